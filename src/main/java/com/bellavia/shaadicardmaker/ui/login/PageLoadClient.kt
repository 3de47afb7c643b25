package com.bellavia.shaadicardmaker.ui.login

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Setting any WebViewClient keeps link navigation inside the WebView.
 */
internal class PageLoadClient() : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        // Nothing to do once the page has loaded
    }
}
