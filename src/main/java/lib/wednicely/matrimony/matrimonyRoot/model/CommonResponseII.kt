package lib.wednicely.matrimony.matrimonyRoot.model

/** Envelope whose result may be missing. */
data class CommonResponseII<T>(val detail: String?, val result: T?)
