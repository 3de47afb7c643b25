package lib.wednicely.matrimony.di;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import lib.wednicely.matrimony.config.AppConfig;

import m.c0;

import p.s;
import p.x.b.k_2;

import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModuleKt {
    /**
     * Built once when the class loads, so every getAppModule call returns this same module.
     */
    private static final o.c.a.i.a appModule = o.c.b.a.b(false, false, AppModuleDefinitions.INSTANCE, 3, null);

    public static final o.c.a.i.a getAppModule() {
        return appModule;
    }

    /**
     * Each call builds a new Retrofit over the given client, using AppConfig.baseUrl as the base
     * URL.
     */
    public static final s createRetrofit(c0 okHttpClient) {
        Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
        s.b builder = new s.b();
        builder.b(AppConfig.baseUrl);
        builder.f(okHttpClient);
        builder.a(k_2.f());
        // The converter uses the lenient Gson from createGson.
        builder.a(GsonConverterFactory.create(createGson()));
        s retrofit = builder.d();
        Intrinsics.checkNotNullExpressionValue(retrofit, "Builder()\n        .baseU…nLib()))\n        .build()");
        return retrofit;
    }

    public static final c0 createOkHttpClient(AuthInterceptor authInterceptorLib, Context context) {
        Intrinsics.checkNotNullParameter(authInterceptorLib, "authInterceptorLib");
        Intrinsics.checkNotNullParameter(context, "context");
        c0.a okHttpBuilder = new c0.a();
        // Interceptors run in the order they are added, so logging and Chucker see each request
        // after the auth interceptor has handled it.
        okHttpBuilder.a(authInterceptorLib);
        okHttpBuilder.a(createLoggingInterceptor());
        // Chucker records the HTTP traffic for in-app inspection
        com.chuckerteam.chucker.a.b.a chuckerBuilder = new com.chuckerteam.chucker.a.b.a(context);
        chuckerBuilder.c(new com.chuckerteam.chucker.a.a(context, false, null, 6, null));
        chuckerBuilder.d(250000L);
        chuckerBuilder.e(SetsKt.emptySet());
        chuckerBuilder.a(false);
        okHttpBuilder.a(chuckerBuilder.b());
        // Both limits are five minutes, so a stalled call can hang that long before it fails.
        okHttpBuilder.d(5L, TimeUnit.MINUTES);
        okHttpBuilder.I(5L, TimeUnit.MINUTES);
        return okHttpBuilder.b();
    }

    public static final m.l0.a createLoggingInterceptor() {
        m.l0.a loggingInterceptor = new m.l0.a(null, 1, null);
        loggingInterceptor.c(m.l0.a.a_2.BODY);
        return loggingInterceptor;
    }

    public static final Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lenient parsing accepts JSON that strict mode rejects, such as unquoted names.
        gsonBuilder.setLenient();
        Gson gson = gsonBuilder.create();
        Intrinsics.checkNotNullExpressionValue(gson, "GsonBuilder()\n        .s…nient()\n        .create()");
        return gson;
    }
}
