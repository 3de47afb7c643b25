/*
 * Shows a dialog with a WebView that runs LinkedIn's authorization-code sign-in. The init block
 * builds the authorization URL from string resources and a random state, and it creates the
 * LinkedInWebViewClient. onCreate inflates the layout, wipes cookies and loads that URL. The
 * client reads state and mListener from this dialog, so both are internal, and it hands back the
 * code through the listener.
 */
package lib.wednicely.matrimony.linkedin;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.security.SecureRandom;

import lib.wednicely.matrimony.R;

class LinkedInAuthDialog(
    context: Context,
    internal var mListener: OnAuthCodeListener
) : Dialog(context) {

    private val webViewClient: WebViewClient
    private var authUrl = ""
    /**
     * Declared before init, and Kotlin runs initializers in declaration order, so state is set
     * before init puts it into authUrl. The client later compares the redirect's state parameter
     * against it.
     */
    internal val state: String = generateState()

    private fun generateState(): String {
        val bytes = ByteArray(16)
        SecureRandom().nextBytes(bytes)
        // For a negative Byte, %02x prints the unsigned value, so -1 becomes "ff". Each byte
        // therefore yields exactly two characters, and the result is "linkedin" plus 32 hex
        // characters.
        return "linkedin" + bytes.joinToString("") { "%02x".format(it) }
    }

    interface OnAuthCodeListener {
        fun onCodeReceived(code: String)
    }

    /**
     * Removes any stored LinkedIn session so every dialog starts logged out. From API 22 it uses
     * removeAllCookies and flush. Older devices go through the deprecated CookieSyncManager.
     */
    private fun clearCookies() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            val cookieSyncMngr: CookieSyncManager = CookieSyncManager.createInstance(context)
            cookieSyncMngr.startSync()
            val cookieManager: CookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncMngr.stopSync()
            cookieSyncMngr.sync()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadAuthPage() {
        // This must run after setContentView, because the WebView is looked up in the inflated
        // layout.
        val webview = findViewById<WebView>(R.id.webView)
        val settings: WebSettings = webview.settings
        settings.javaScriptEnabled = true
        // Clearing the cache and history together with the cookies keeps an earlier sign-in from
        // being reused.
        webview.clearCache(true)
        webview.clearHistory()
        webview.loadUrl(authUrl)
        webview.webViewClient = webViewClient
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_dialog)
        clearCookies()
        loadAuthPage()
    }

    init {
        webViewClient = LinkedInWebViewClient(context, this)




        // Produces, for example, "<auth
        // url>?response_type=code&client_id=<id>&scope=<scope>&state=linkedin<hex>&redirect_uri=<redirect>".
        authUrl = context.resources.getString(R.string.linkedin_auth_url) +
                "?response_type=code&client_id=" + context.resources.getString(R.string.linkedin_client_id) +
                "&scope=" + context.resources.getString(R.string.linkedin_scope) + "&state=" +
                state + "&redirect_uri=" + context.resources.getString(R.string.linkedin_redirect_url)

    }
}
