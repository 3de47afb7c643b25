/*
 * Mother tongue option: id, nullable name, icon defaulting to null.
 */
package lib.wednicely.matrimony.matrimonyRoot.model

data class MotherTongueResult(val id: Int, val name: String?, val icon: String? = null)
