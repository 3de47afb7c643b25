/*
 * Attaches an Authorization header to outgoing OkHttp requests using tokens stored in
 * PreferenceRepository. It reads both token flows synchronously, picks a "Key" or "Bearer" scheme
 * by URL, and passes the rebuilt request on.
 */
package lib.wednicely.matrimony.di

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import lib.wednicely.matrimony.datastore.PreferenceRepository
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(
    private val preferenceRepository: PreferenceRepository
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url
        var token: String? = null
        var token1: String? = null

        // intercept is not a suspending function, so runBlocking waits on the calling thread for
        // the first value each flow emits.
        runBlocking {
            token = preferenceRepository.accessTokenFlow.first()
            token1 = preferenceRepository.authAccessTokenFlow.first()
        }
        val newRequest = request.newBuilder()
        // OTP validation uses the "Key" token; without one it falls back to the bearer token
        if (url.toString().contains("user/validate_otp/") && !token1.isNullOrEmpty()) {
            newRequest.header("Authorization", "Key $token1")
            newRequest.url(url)
            return chain.proceed(newRequest.build())
        }
        // If there is no usable token, the request goes on without any Authorization header.
        if (!token.isNullOrEmpty()) {
            newRequest.header("Authorization", "Bearer $token")
        }
        newRequest.url(url)
        return chain.proceed(newRequest.build())
    }
}
