package com.bellavia.shaadicardmaker.span.view;

/**
 * A view that shows a loading state.
 */
public interface LoadingView {
    default void setLoading(boolean loading) {
    }

    default void showLoading(boolean loading) {
    }

    default void showProgress(boolean show) {
    }

    default void showProgressBar(boolean show) {
    }
}
