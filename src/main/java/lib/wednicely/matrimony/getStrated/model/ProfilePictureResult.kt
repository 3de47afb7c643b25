/*
 * Binds the JSON key displayImage~, tilde included, to displayImage, so a key without the tilde is
 * not read.
 */
package lib.wednicely.matrimony.getStrated.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ProfilePictureResult (
    @SerializedName("displayImage~")
    val displayImage: DisplayImageResult
)
