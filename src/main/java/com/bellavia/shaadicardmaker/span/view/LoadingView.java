package com.bellavia.shaadicardmaker.span.view;

/** An MVP view that shows a loading state. */
public interface LoadingView {
    void setLoading(boolean loading);
}
