package lib.wednicely.matrimony.phoneNoVerification.model

import androidx.annotation.Keep
import g.b.c.y.c

/**
 * Either token may be null, so check both before storing them.
 */
@Keep
data class GetUserAuthTokenResult(
    @c("access_token")
    val accessToken: String?,
    @c("refresh_token")
    val refreshToken: String?
)
