/*
 * Gson maps the auth-token reply, where "result" nests the access and refresh token pair.
 */
package lib.wednicely.matrimony.phoneNoVerification.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetUserAuthTokenResponse(
    @SerializedName("detail")
    var detail: String?,
    @SerializedName("result")
    var result: GetUserAuthTokenResult
)
