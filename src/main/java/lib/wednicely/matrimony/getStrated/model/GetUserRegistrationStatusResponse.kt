/*
 * Response whose "result" is a plain string, unlike GetUserGuestInLinkedInResponse, alongside a
 * "detail" message.
 */
package lib.wednicely.matrimony.getStrated.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class GetUserRegistrationStatusResponse(
        @SerializedName("detail")
        var detail: String,
        @SerializedName("result")
        var result: String
)
