/*
 * Holds the fields of an authorization-code token request, which Gson writes under snake_case JSON
 * keys such as client_id and redirect_uri.
 */
package lib.wednicely.matrimony.nonTruecaller.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetAccessTokenRequest(
        @SerializedName("client_id")
        val id: String,
        @SerializedName("client_secret")
        val secret: String,
        @SerializedName("grant_type")
        val type: String,
        @SerializedName("redirect_uri")
        val uri: String,
        @SerializedName("code")
        val code: String

)
