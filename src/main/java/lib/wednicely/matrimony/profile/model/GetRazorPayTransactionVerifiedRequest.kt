/*
 * Payment verification body: order id, signature and payment id.
 */
package lib.wednicely.matrimony.profile.model

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps these camelCase fields to snake_case JSON keys for Gson.
 */
data class GetRazorPayTransactionVerifiedRequest(
    @SerializedName("order_id") val orderId: String,
    @SerializedName("signature") val signature: String,
    @SerializedName("payment_id") val paymentId: String
)
