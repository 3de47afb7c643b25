package lib.wednicely.matrimony.phoneNoVerification.model

import androidx.annotation.Keep
import g.b.c.y.c

/**
 * The property success is filled from the "detail" key; result may be null.
 */
@Keep
data class GetPhoneOTPResponse(
    @c("detail")
    val success: String,
    @c("result")
    val result: String?
)
