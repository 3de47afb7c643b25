/*
 * One city entry: a numeric id and a nullable city name.
 */
package lib.wednicely.matrimony.matrimonyRoot.model

data class CityResult(val id: Int, val city: String?)
