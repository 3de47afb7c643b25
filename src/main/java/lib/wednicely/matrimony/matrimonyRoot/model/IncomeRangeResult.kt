/*
 * One income range option: a numeric id and a nullable name.
 */
package lib.wednicely.matrimony.matrimonyRoot.model

data class IncomeRangeResult(val id: Int, val name: String?)
