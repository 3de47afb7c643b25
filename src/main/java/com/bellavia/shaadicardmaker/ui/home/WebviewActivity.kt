/*
 * Shows a web page whose address arrives in the launching intent, in a WebView with JavaScript,
 * zoom and a zoomed-out wide-viewport start. onCreate shows the progress bar and reads the
 * address, then setupWebView configures the view and loads it. The client's onPageFinished hides
 * the bar again. The cache mode starts at LOAD_DEFAULT and switches to cache-first when
 * NetworkUtils reports no network.
 */
package com.bellavia.shaadicardmaker.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.span.network.NetworkUtils

@SuppressLint("SetJavaScriptEnabled")
class WebviewActivity : AppCompatActivity() {

    /**
     * Starts empty and is filled in onCreate before setupWebView runs, which the final loadUrl
     * depends on.
     */
    private var url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        findViewById<ProgressBar>(R.id.progressBarIdea)?.visibility = View.VISIBLE
        // The launching intent must carry a String extra under "link"; if it is missing, the cast
        // of null to String throws.
        url = intent.extras?.get("link") as String

        setupWebView()
    }

    private fun setupWebView() {
        findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            // An initial scale of 1 percent, together with overview mode and the wide viewport,
            // opens the page zoomed out to fit the screen width.
            setInitialScale(1)
            settings.loadWithOverviewMode = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.useWideViewPort = true
            settings.setSupportZoom(true)
            // Pinch zoom stays on while the on-screen zoom buttons are hidden by the next line.
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    // Hiding a bar that is already gone changes nothing, so repeated finish
                    // callbacks are harmless.
                    this@WebviewActivity.findViewById<ProgressBar>(R.id.progressBarIdea)?.visibility = View.GONE
                }
            }

            // Fall back to cached content when offline
            if (!NetworkUtils.isNetworkAvailable(applicationContext)) {
                settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            }

            // This runs after the cache-mode check, so an offline first load already reads from
            // cache.
            // Inside apply, a bare "url" is the WebView's own (still null) getUrl().
            loadUrl(this@WebviewActivity.url)
        }
    }
}
