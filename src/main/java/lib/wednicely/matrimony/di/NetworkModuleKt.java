/*
 * Holds the app's Koin module and the functions its definitions call to build the network stack.
 * The module is created once, when this class is initialized, by running AppModuleDefinitions on a
 * new Module. The HTTP client definition calls createOkHttpClient, which adds the logging
 * interceptor from createLoggingInterceptor. Every service definition calls createRetrofit with a
 * client, and createRetrofit in turn calls createGson.
 */
package lib.wednicely.matrimony.di;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializer;

import java.util.concurrent.TimeUnit;

import com.chuckerteam.chucker.api.ChuckerCollector;
import com.chuckerteam.chucker.api.ChuckerInterceptor;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import lib.wednicely.matrimony.config.AppConfig;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;
import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class NetworkModuleKt {
    /**
     * Built when this class is loaded; all definitions are registered during this call, but no
     * bean is created until Koin is started with the module and something requests one.
     */
    private static final Module appModule = ModuleKt.module(false, false, AppModuleDefinitions.INSTANCE);

    public static final Module getAppModule() {
        return appModule;
    }

    public static final Retrofit createRetrofit(OkHttpClient okHttpClient) {
        Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit rejects a base URL that cannot be parsed or whose path does not end in a slash,
        // so a bad AppConfig.baseUrl fails here when the first service is created.
        builder.baseUrl(AppConfig.baseUrl);
        builder.client(okHttpClient);
        // Converter order matters: Retrofit asks factories in the order added, so strings and
        // primitives are handled by the scalars converter and all other types fall through to
        // Gson.
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create(createGson()));
        Retrofit retrofit = builder.build();
        Intrinsics.checkNotNullExpressionValue(retrofit, "Builder()\n        .baseU…nLib()))\n        .build()");
        return retrofit;
    }

    public static final OkHttpClient createOkHttpClient(AuthInterceptor authInterceptorLib, Context context) {
        Intrinsics.checkNotNullParameter(authInterceptorLib, "authInterceptorLib");
        Intrinsics.checkNotNullParameter(context, "context");
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        // Application interceptors run in the order added: AuthInterceptor first, then logging,
        // then Chucker, so the last two see the request after AuthInterceptor has handled it.
        okHttpBuilder.addInterceptor(authInterceptorLib);
        okHttpBuilder.addInterceptor(createLoggingInterceptor());
        // Chucker records the HTTP traffic for in-app inspection
        ChuckerInterceptor.Builder chuckerBuilder = new ChuckerInterceptor.Builder(context);
        chuckerBuilder.collector(new ChuckerCollector(context));
        // Bodies longer than 250000 bytes are truncated in Chucker's record.
        chuckerBuilder.maxContentLength(250000L);
        chuckerBuilder.redactHeaders(SetsKt.emptySet());
        // With false, Chucker records a response body only when the app itself reads it.
        chuckerBuilder.alwaysReadResponseBody(false);
        okHttpBuilder.addInterceptor(chuckerBuilder.build());
        // The connect and read limits are both five minutes; no write timeout is set, so OkHttp's
        // default applies.
        okHttpBuilder.connectTimeout(5L, TimeUnit.MINUTES);
        okHttpBuilder.readTimeout(5L, TimeUnit.MINUTES);
        return okHttpBuilder.build();
    }

    public static final HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, with no headers or bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return loggingInterceptor;
    }

    public static final Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lenient mode lets Gson accept JSON that its strict reader would reject.
        gsonBuilder.setLenient();
        // A JSONObject field (the sign-in payloads) is written as the JSON it holds, not as the
        // object's internal map.
        gsonBuilder.registerTypeAdapter(JSONObject.class, (JsonSerializer<JSONObject>) (src, type, context) -> JsonParser.parseString(src.toString()));
        Gson gson = gsonBuilder.create();
        Intrinsics.checkNotNullExpressionValue(gson, "GsonBuilder()\n        .s…nient()\n        .create()");
        return gson;
    }
}
