package lib.wednicely.utils.resource

/**
 * A call's outcome: status, the data on success, the message (error-body text) on failure.
 */
data class Resource<out T>(val status: ResultStatus, val data: T?, val message: String?) {
    val error: String? get() = message

    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(ResultStatus.SUCCESS, data, null)
        fun <T> error(message: String?, data: T? = null): Resource<T> = Resource(ResultStatus.ERROR, data, message)
        fun <T> loading(data: T?): Resource<T> = Resource(ResultStatus.LOADING, data, null)
        fun <T> idle(data: T?): Resource<T> = Resource(ResultStatus.IDLE, data, null)
    }
}
