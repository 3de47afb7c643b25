/*
 * Holds a connected person's id, name and image, plus acceptance and verification flags, as Gson
 * reads them from snake_case JSON keys.
 */
package lib.wednicely.matrimony.chat.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implementing Serializable lets an instance be stored or passed as serialized bytes.
 */
@Keep
data class GetConnectedUserResponse(
    @SerializedName("id")
    var id: Int,
    @SerializedName("connected_person_name")
    var name: String?,
    @SerializedName("connected_person_image")
    var image: String?,
    @SerializedName("does_accepted_by_me")
    var acceptedByMe: Boolean,
    @SerializedName("i_am_verified")
    var iAmVerified: Boolean
): Serializable
