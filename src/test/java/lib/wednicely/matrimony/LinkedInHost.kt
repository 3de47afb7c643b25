package lib.wednicely.matrimony

import lib.wednicely.matrimony.di.NetworkModuleKt
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

/**
 * LinkedIn is an outside host: what a DNS entry would do on a test network, this does for LIB's
 * client, so its calls to *.linkedin.com reach the stand-in's "linkedin/" pages
 * (standIn: the backend stand-in's url()). Call before the
 * first screen asks for a service (the services keep the client they were built with).
 */
object LinkedInHost {
    @JvmStatic
    fun at(standIn: String) = loadKoinModules(module(override = true) {
        factory<OkHttpClient> {
            NetworkModuleKt.createOkHttpClient(get(), get()).newBuilder().addInterceptor { chain ->
                val url = chain.request().url
                if (!url.host.endsWith("linkedin.com")) chain.proceed(chain.request())
                else chain.proceed(chain.request().newBuilder().url(standIn.toHttpUrl().newBuilder()
                    .addPathSegment("linkedin").addEncodedPathSegments(url.encodedPath.drop(1))
                    .encodedQuery(url.encodedQuery).build()).build())
            }.build()
        }
    })
}
