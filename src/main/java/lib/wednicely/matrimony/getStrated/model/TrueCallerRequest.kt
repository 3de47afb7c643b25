/*
 * Request body that pairs the isd and mobile strings with guest_id and a raw JSONObject sent as
 * truecaller_json_payload, with each key taken from its SerializedName.
 */
package lib.wednicely.matrimony.getStrated.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

@Keep
data class TrueCallerRequest(
    @SerializedName("isd")
    val isd: String,
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("guest_id")
    val guestId: String,
    @SerializedName("truecaller_json_payload")
    val payload: JSONObject
)
