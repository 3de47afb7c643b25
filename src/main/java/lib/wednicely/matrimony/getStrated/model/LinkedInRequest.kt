/*
 * Pairs an email with a raw JSONObject, which Gson writes under the key linkedin_json_payload.
 */
package lib.wednicely.matrimony.getStrated.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

@Keep
data class LinkedInRequest(
    @SerializedName("email")
    val email: String,
    @SerializedName("linkedin_json_payload")
    val payload: JSONObject
)
