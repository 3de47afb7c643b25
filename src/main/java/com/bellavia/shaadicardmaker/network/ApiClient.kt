package com.bellavia.shaadicardmaker.network

import android.os.Handler
import android.os.Looper
import com.bellavia.shaadicardmaker.config.ApiConstants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's one Retrofit client, built for ApiConstants.getBaseUrl(); it is built again when that
 * setting changes.
 */
class ApiClient {
    fun retrofit(): Retrofit = getRetrofit()

    fun <T> create(service: Class<T>): T = getRetrofit().create(service)

    companion object {
        @JvmField
        val instance = ApiClient()

        @JvmField
        val retrofitObject = instance

        private var retrofit: Retrofit? = null

        @JvmStatic
        fun getInstance(): ApiClient = instance

        @JvmStatic
        @Synchronized
        fun getRetrofit(): Retrofit {
            val baseUrl = ApiConstants.getBaseUrl()
            if (retrofit == null || retrofit!!.baseUrl().toString() != baseUrl) {
                retrofit = forBaseUrl(baseUrl)
            }
            return retrofit!!
        }

        @JvmStatic
        fun createRetrofit(): Retrofit = getRetrofit()

        @JvmStatic
        fun getClient(): Retrofit = getRetrofit()

        @JvmStatic
        fun forBaseUrl(baseUrl: String): Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient())
            // Replies reach the callbacks on the main thread, as Retrofit does on a device.
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
