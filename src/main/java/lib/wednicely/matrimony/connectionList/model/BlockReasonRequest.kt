/*
 * Request body carrying an optional block reason under the JSON key reason.
 */
package lib.wednicely.matrimony.connectionList.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class BlockReasonRequest(
	@SerializedName("reason")var reason: String?,
)
