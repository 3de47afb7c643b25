/*
 * One religion option: a numeric id and a nullable name.
 */
package lib.wednicely.matrimony.matrimonyRoot.model

data class ReligionResult(val id: Int, val name: String?)
