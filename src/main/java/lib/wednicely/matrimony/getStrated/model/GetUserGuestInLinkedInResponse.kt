/*
 * Response that pairs a "detail" message with the GetUserGuestInLinkedInResult object parsed from
 * "result".
 */
package lib.wednicely.matrimony.getStrated.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class GetUserGuestInLinkedInResponse(
    @SerializedName("detail")
    var detail: String,
    @SerializedName("result")
    var result: GetUserGuestInLinkedInResult
)
