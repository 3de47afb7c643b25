/*
 * One FAQ entry: an id with a nullable title and content.
 */
package lib.wednicely.matrimony.profile.model

data class GetFaqsResponse(val id: Int, val title: String?, val content: String?)
