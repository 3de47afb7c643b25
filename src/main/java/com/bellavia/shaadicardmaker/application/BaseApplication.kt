package com.bellavia.shaadicardmaker.application

import android.app.Application
import android.content.Context
import com.bellavia.shaadicardmaker.di.appModule
import com.bellavia.shaadicardmaker.di.cardsModule
import com.bellavia.shaadicardmaker.di.plannerModule
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.stripe.android.PaymentConfiguration
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import java.io.File
import lib.wednicely.matrimony.di.NetworkModuleKt
import lib.wednicely.matrimony.di.matrimonyModule

/**
 * The app's Application: holds the static instance, starts Koin, gives Stripe its key and owns the one video cache.
 */
class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        startKoin {
            androidContext(this@BaseApplication)
            modules(listOf(NetworkModuleKt.getAppModule(), matrimonyModule, appModule, plannerModule, cardsModule))
        }
        // StripeFactory reads the publishable key from here; this placeholder names no account.
        PaymentConfiguration.init(this, "pk_test_placeholder")
    }

    fun getContext(): Context = applicationContext

    companion object {
        @JvmField
        var instance: BaseApplication? = null

        private var videoCache: SimpleCache? = null

        @JvmStatic
        fun getInstance(): BaseApplication = instance!!

        fun getApplicationContext(): Context = instance!!.applicationContext

        /** The ExoPlayer cache for video cards (at most 100 MB, least recently used dropped). */
        @JvmStatic
        @Synchronized
        fun getCache(): SimpleCache {
            if (videoCache == null) {
                val app = getInstance()
                videoCache = SimpleCache(
                    File(app.cacheDir, "video_cache"),
                    LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024),
                    ExoDatabaseProvider(app)
                )
            }
            return videoCache!!
        }

        @JvmStatic
        fun getVideoCache(): SimpleCache = getCache()
    }
}
