package lib.wednicely.utils.resource

import retrofit2.HttpException

/**
 * Wraps a response as SUCCESS, or an exception as ERROR whose message is the HTTP error body
 * (JSON the screens parse) or else the exception message.
 */
class ResponseHandlerUtils {
    fun <T> handleSuccess(data: T): Resource<T> = Resource.success(data)

    fun <T> handleResponse(data: T): Resource<T> = handleSuccess(data)

    fun <T> handleException(e: Exception): Resource<T> {
        val body = (e as? HttpException)?.response()?.errorBody()?.string()
        return Resource.error(if (body.isNullOrEmpty()) e.message else body)
    }
}
