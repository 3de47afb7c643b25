package com.bellavia.shaadicardmaker.span.callback;

/**
 * Result of one network call: a body, a server error (HTTP code and message) or a failure with no
 * reply (no network, conversion error).
 */
public interface ApiCallback<T> {
    default void onSuccess(T t) {
    }

    default void onError(int code, String message) {
    }

    default void onFailure() {
    }
}
