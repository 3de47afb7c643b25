/*
 * Object read from the "handle~" key of ElementEmailLinkedInResult, holding an email address and a
 * PhoneNumberLinkedInResult.
 */
package lib.wednicely.matrimony.getStrated.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class HandleLinkedInResult(
        @SerializedName("emailAddress")
        val emailAddress: String,

        @SerializedName("phoneNumber")
        var phoneNumber: PhoneNumberLinkedInResult
)
