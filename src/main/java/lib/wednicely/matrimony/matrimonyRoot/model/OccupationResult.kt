/*
 * One occupation option: a numeric id and a nullable name.
 */
package lib.wednicely.matrimony.matrimonyRoot.model

data class OccupationResult(val id: Int, val name: String?)
