package com.bellavia.shaadicardmaker.span.callback;

/**
 * Result of one REST call: a body, a server error (code and message), or a failure with no
 * answer (no network and the like).
 */
public interface ApiCallback<T> {
    default void onSuccess(T t) {
    }

    default void onError(int code, String message) {
    }

    default void onFailure() {
    }
}
