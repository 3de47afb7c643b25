// Stand-in for Chucker (com.chuckerteam.chucker:library), which is not served here.
// Like Chucker's own no-op build, requests pass through unrecorded.
package com.chuckerteam.chucker.api;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ChuckerInterceptor implements Interceptor {
    private ChuckerInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    /**
     * This builder drops every setting it is given, while Chucker's real builder applies them and
     * its interceptor records each request and response.
     */
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder collector(ChuckerCollector collector) {
            return this;
        }

        public Builder maxContentLength(long length) {
            return this;
        }

        public Builder redactHeaders(Iterable<String> headerNames) {
            return this;
        }

        public Builder alwaysReadResponseBody(boolean enable) {
            return this;
        }

        public ChuckerInterceptor build() {
            return new ChuckerInterceptor();
        }
    }
}
