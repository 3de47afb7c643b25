package com.bellavia.shaadicardmaker.span.view;

/**
 * A view that shows an error message.
 */
public interface ErrorView {
    default void showError(String message) {
    }
}
