/*
 * Gson-mapped record of one user photo, an id plus nullable image and blurred_image strings; @Keep
 * stops shrinking from renaming the fields that reflection-based parsing relies on.
 */
package lib.wednicely.matrimony.uploadPhotoAtRegistration.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class UserPhotosResponse(
    @SerializedName("id")
    val id: Int,
    @SerializedName("image")
    val image: String?,
    @SerializedName("blurred_image")
    val blurred_image: String?
    ): Serializable
