package com.bellavia.shaadicardmaker.di

import com.bellavia.shaadicardmaker.network.ApiClient
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * What the app's screens and modules inject: the preferences and the app's Retrofit client.
 */
val appModule = module {
    single { PreferenceStore(androidContext()) }
    single { ApiClient.getRetrofit() }
}
