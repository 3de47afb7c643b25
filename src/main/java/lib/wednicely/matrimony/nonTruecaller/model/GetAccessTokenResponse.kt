/*
 * Parsed token reply whose fields are nullable, so callers must handle a missing access_token or
 * user_id.
 */
package lib.wednicely.matrimony.nonTruecaller.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetAccessTokenResponse(
        @SerializedName("access_token")
        val token: String?,
        @SerializedName("user_id")
        val id: String?
)
