/*
 * Error body pairing an optional detail message with a required ErrorMessageInGson result.
 */
package lib.wednicely.matrimony.connectionList.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ErrorMessageResponse(
	@SerializedName("detail") var detail: String?,
	@SerializedName("result") var result: ErrorMessageInGson,
)
