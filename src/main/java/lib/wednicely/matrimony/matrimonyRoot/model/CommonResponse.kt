package lib.wednicely.matrimony.matrimonyRoot.model

/** The backend's usual envelope: a detail message and the result. */
data class CommonResponse<T>(val detail: String?, val result: T)
