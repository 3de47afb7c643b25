/*
 * Wraps one phone number string, which can be changed after parsing because it is a var.
 */
package lib.wednicely.matrimony.getStrated.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class PhoneNumberLinkedInResult(
    @SerializedName("number")
    var number: String
)
