/*
 * SettleDown option: id, nullable name and icon defaulting to null.
 */
package lib.wednicely.matrimony.matrimonyRoot.model

data class SettleDownResult(val id: Int, val name: String?, val icon: String? = null)
