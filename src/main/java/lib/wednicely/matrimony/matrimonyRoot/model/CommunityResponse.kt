/*
 * Envelope with a detail message and a nullable list of CommunityResult entries.
 */
package lib.wednicely.matrimony.matrimonyRoot.model

data class CommunityResponse(val detail: String?, val result: ArrayList<CommunityResult>?)
