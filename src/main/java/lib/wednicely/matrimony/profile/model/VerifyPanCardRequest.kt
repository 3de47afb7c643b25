/*
 * Carries a name and PAN card number, which Gson writes as full_name and pancard_number.
 */
package lib.wednicely.matrimony.profile.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class VerifyPanCardRequest(
    @SerializedName("full_name") val name: String,
    @SerializedName("pancard_number") val number: String
)
