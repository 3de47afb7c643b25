package lib.wednicely.matrimony.phoneNoVerification.model

import androidx.annotation.Keep
import g.b.c.y.c

/**
 * detail may be null, but result is declared non-null.
 */
@Keep
data class GetUserAuthTokenResponse(
    @c("detail")
    var detail: String?,
    @c("result")
    var result: GetUserAuthTokenResult
)
