/*
 * Request body naming a plan and a currency for an order.
 */
package lib.wednicely.matrimony.profile.model

data class GetRazorPayOrderIdRequest(val plan: String, val currency: String)
