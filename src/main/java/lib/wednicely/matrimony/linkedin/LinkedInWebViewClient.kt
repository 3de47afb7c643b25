/*
 * Watches navigation in the auth dialog's WebView. Any URL that starts with the redirect resource
 * is handled here and not loaded. A code is passed to the dialog's listener only when the state
 * matches, and a cancelled login is passed on as a marker. Two overrides apply the same logic, one
 * for the WebResourceRequest API and one for the older String API.
 */
package lib.wednicely.matrimony.linkedin;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lib.wednicely.matrimony.R;

class LinkedInWebViewClient(
    private val context: Context,
    private val dialog: LinkedInAuthDialog
) : WebViewClient() {

    // Passes the authorization code, or a cancelled-login marker, to the listener.
    private fun handleRedirect(url: String) {
        val uri: Uri = Uri.parse(url)
        when {
            // The code branch is tested first. For "…?code=abc&state=linkedin1f…", "abc" is
            // delivered only when state equals dialog.state; otherwise nothing is sent.
            url.contains("code") -> {
                val code: String = uri.getQueryParameter("code") ?: ""
                if (uri.getQueryParameter("state") == dialog.state)
                    dialog.mListener.onCodeReceived(code)
            }
            url.contains("error") -> {
                val error: String = uri.getQueryParameter("error") ?: ""
                println("error--" + error)
                // Only this error reaches the listener, as a literal in place of a code, so the
                // listener must check for it.
                if (error == "user_cancelled_login")
                    dialog.mListener.onCodeReceived("user_cancelled_login")
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {

        // If request is null, the string becomes "null", the prefix test fails and the WebView
        // loads the URL itself.
        if (request?.url.toString()
                .startsWith(context.resources.getString(R.string.linkedin_redirect_url))
        ) {
            handleRedirect(request?.url.toString())
            // A redirect is always intercepted. The dialog is dismissed only when "code=" or
            // "error=" is the first query parameter, so "…?state=x&code=y" stays open.
            if (request?.url.toString().contains("?code=")
                || request?.url.toString().contains("?error=")
            ) dialog.dismiss()
            return true
        }
        return false
    }

    /**
     * The older String overload, kept for API levels without WebResourceRequest.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String
    ): Boolean {
        if (url.startsWith(context.resources.getString(R.string.linkedin_redirect_url))) {
            handleRedirect(url)
            if (url.contains("?code=") || url.contains("?error=")) dialog.dismiss()
            return true
        }
        return false
    }
}
