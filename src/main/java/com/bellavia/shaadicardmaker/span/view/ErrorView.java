package com.bellavia.shaadicardmaker.span.view;

/** An MVP view that shows an error message. */
public interface ErrorView {
    void showError(String message);
}
