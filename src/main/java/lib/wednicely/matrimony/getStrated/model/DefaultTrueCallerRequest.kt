/*
 * Request body that pairs an ISD code and a mobile number with a Truecaller JSON payload, each
 * under a fixed snake_case key.
 */
package lib.wednicely.matrimony.getStrated.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

@Keep
data class DefaultTrueCallerRequest(
        @SerializedName("isd")
        val isd:String,
        @SerializedName("mobile")
        val mobile:String,
        @SerializedName("truecaller_json_payload")
        val payload: JSONObject
)
