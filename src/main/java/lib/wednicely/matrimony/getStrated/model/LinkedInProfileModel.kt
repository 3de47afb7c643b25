/*
 * Holds a LinkedIn profile as read by Gson: the first and last names each as a StNameResult, the
 * picture through ProfilePictureResult, and the id string.
 */
package lib.wednicely.matrimony.getStrated.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class LinkedInProfileModel (
    @SerializedName("firstName")
    val firstName: StNameResult,
    @SerializedName("lastName")
    val lastName: StNameResult,
    @SerializedName("profilePicture")
    val profilePicture: ProfilePictureResult,
    @SerializedName("id")
    val id: String
)
