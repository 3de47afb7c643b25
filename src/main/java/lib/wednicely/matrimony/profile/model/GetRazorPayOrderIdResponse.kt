package lib.wednicely.matrimony.profile.model

/** The checkout key, the order id and its amount. */
data class GetRazorPayOrderIdResponse(val key: String?, val id: String?, val amount: Long, val currency: String?)
