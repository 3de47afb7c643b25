/*
 * Interest option: id, nullable name and icon_unicode defaulting to null.
 */
package lib.wednicely.matrimony.matrimonyRoot.model

data class InterestResult(val id: Int, val name: String?, val icon_unicode: String? = null)
