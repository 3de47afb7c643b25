/*
 * Envelope with a detail message and a nullable HighestEducationResult list.
 */
package lib.wednicely.matrimony.matrimonyRoot.model

data class HighestEducationResponse(val detail: String?, val result: ArrayList<HighestEducationResult>?)
