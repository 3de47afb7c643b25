/*
 * One plan: id, title, price text, integer discounted price, popular flag.
 */
package lib.wednicely.matrimony.profile.model

data class GetSubscriptionResponse(
    val id: Int,
    val title: String?,
    val price: String?,
    val discounted_price: Int,
    val is_most_popular: Boolean
)
