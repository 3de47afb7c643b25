package lib.wednicely.matrimony.phoneNoVerification.model

import androidx.annotation.Keep
import g.b.c.y.c

/**
 * All three fields are non-null; guestId is sent under "guest_id".
 */
@Keep
data class GetUserValidateOtpRequest(
    @c("mobile")
    val mobile: String,
    @c("otp")
    val otp: String,
    @c("guest_id")
    val guestId: String
)
