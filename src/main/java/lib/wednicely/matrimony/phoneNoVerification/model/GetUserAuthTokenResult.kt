/*
 * Holds both tokens read from the reply's "result" object; each may be null.
 */
package lib.wednicely.matrimony.phoneNoVerification.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetUserAuthTokenResult(
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("refresh_token")
    val refreshToken: String?
)
