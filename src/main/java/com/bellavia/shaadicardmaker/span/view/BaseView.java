package com.bellavia.shaadicardmaker.span.view;

/** Marker for the app's MVP views. */
public interface BaseView {
}
