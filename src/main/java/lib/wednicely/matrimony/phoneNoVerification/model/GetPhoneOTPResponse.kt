/*
 * Gson maps the OTP-request reply: "detail" fills success, and "result" may be null.
 */
package lib.wednicely.matrimony.phoneNoVerification.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetPhoneOTPResponse(
    @SerializedName("detail")
    val success: String,
    @SerializedName("result")
    val result: String?
)
