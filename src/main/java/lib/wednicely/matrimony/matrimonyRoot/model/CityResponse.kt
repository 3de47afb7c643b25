/*
 * Envelope holding a detail message and a nullable list of CityResult entries.
 */
package lib.wednicely.matrimony.matrimonyRoot.model

data class CityResponse(val detail: String?, val result: ArrayList<CityResult>?)
