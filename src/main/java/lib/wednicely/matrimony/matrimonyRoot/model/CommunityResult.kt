/*
 * One community option: a numeric id and a nullable name.
 */
package lib.wednicely.matrimony.matrimonyRoot.model

data class CommunityResult(val id: Int, val name: String?)
