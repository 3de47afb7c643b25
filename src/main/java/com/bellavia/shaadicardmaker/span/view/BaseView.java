package com.bellavia.shaadicardmaker.span.view;

/**
 * A view that shows a plain message.
 */
public interface BaseView {
    default void showMessage(String message) {
    }
}
