/*
 * Request body for OTP validation; Gson writes mobile, otp and guest_id under these JSON keys.
 */
package lib.wednicely.matrimony.phoneNoVerification.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetUserValidateOtpRequest(
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("otp")
    val otp: String,
    @SerializedName("guest_id")
    val guestId: String
)
