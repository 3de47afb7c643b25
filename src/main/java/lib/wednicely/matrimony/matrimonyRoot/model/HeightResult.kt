/*
 * One height option: a numeric id and a nullable name.
 */
package lib.wednicely.matrimony.matrimonyRoot.model

data class HeightResult(val id: Int, val name: String?)
