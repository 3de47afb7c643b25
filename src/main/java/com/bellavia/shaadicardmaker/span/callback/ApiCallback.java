package com.bellavia.shaadicardmaker.span.callback;

/**
 * Result of one REST call: exactly one of the three methods is called.
 */
public interface ApiCallback<T> {
    /** The server answered with a body. */
    default void onSuccess(T t) {
    }

    /** The server answered with an error code. */
    default void onError(int code, String message) {
    }

    /** No answer: no network, or the call failed. */
    default void onFailure() {
    }
}
