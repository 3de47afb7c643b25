/*
 * A WebView client whose page-finished callback only rejects a null view or URL and otherwise
 * leaves the loaded page alone.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatedetails;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;

public final class PageFinishedClient extends WebViewClient {
  PageFinishedClient() {}

  @Override public void onPageFinished(WebView view, String url) {
    Intrinsics.checkNotNullParameter(view, "view");
    Intrinsics.checkNotNullParameter(url, "url");
  }
}
