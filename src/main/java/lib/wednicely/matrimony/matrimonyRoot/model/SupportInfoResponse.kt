/*
 * Envelope whose result is a non-null SupportInfoResult, not a list.
 */
package lib.wednicely.matrimony.matrimonyRoot.model

data class SupportInfoResponse(val detail: String?, val result: SupportInfoResult)
