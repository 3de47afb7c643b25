/*
 * Education option: id, nullable name and an icon that defaults to null.
 */
package lib.wednicely.matrimony.matrimonyRoot.model

data class HighestEducationResult(val id: Int, val name: String?, val icon: String? = null)
