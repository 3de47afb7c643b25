/*
 * Result carrying a required guest id and nullable access and refresh tokens, so either token may
 * come back absent.
 */
package lib.wednicely.matrimony.getStrated.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class GetUserGuestInLinkedInResult(
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("refresh_token")
    val refreshToken: String?,
    @SerializedName("guest_id")
    val guestId: String
)
