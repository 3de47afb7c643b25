/*
 * Shows an OAuth authorization page in a dialog's WebView and hands the returned authorization
 * code to an AuthListener. The constructor builds the authorize URL from string resources and
 * prepares the WebViewClient; onCreate inflates the layout, clears cookies, then loads the URL.
 * The client watches finished pages for a redirect carrying a code parameter, raises redirectCount
 * from 0 to 1, calls the listener and dismisses; an error page also dismisses. Once the count is
 * 1, any further navigation is blocked and closes the dialog.
 */
package lib.wednicely.matrimony.authdialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import lib.wednicely.matrimony.R;

public final class AuthDialog extends Dialog {
    public interface AuthListener {
        void onCodeReceived(String code);
    }

    private String authUrl;
    private AuthListener listener;
    /**
     * Stays 0 until a code has been delivered, then becomes 1; both client callbacks branch on it.
     */
    private int redirectCount;
    private String redirectUrl;
    private WebViewClient webViewClient;

    public AuthDialog(Context context, AuthListener listener) {
        super(context);

        authUrl = "";
        redirectUrl = "";
        this.listener = listener;

        redirectUrl = context.getString(R.string.redirect_url);

        // Yields base_url + "oauth/authorize/?client_id=" + client_id + "&redirect_uri=" +
        // redirect_url, then the scope and response_type=code parameters, so the provider answers
        // by redirecting with a code query parameter.
        authUrl = context.getResources().getString(R.string.base_url)
                + "oauth/authorize/?client_id=" + (context.getResources().getString(R.string.client_id)
                + "&redirect_uri=" + redirectUrl)
                + "&scope=user_profile,user_media&response_type=code&display=touch";


        webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                System.out.println(Intrinsics.stringPlus("URL--", url));
                System.out.println(Intrinsics.stringPlus("URI==", Uri.parse(url)));
                // While no code has been delivered, a finished page matching the fixed code prefix
                // delivers the code, and one containing "?error" is logged; both cases fall
                // through to dismiss. Any other page returns early and leaves the dialog open.
                if (getRedirectCount(AuthDialog.this) == 0) {
                    if (StringsKt.contains(url, "https://matrimony-app.example/?code=", false)) {
                        Uri uri = Uri.parse(url);
                        String accessToken = uri.getQueryParameter("code");
                        // Throws if the redirect matches the prefix but has no code parameter, so
                        // the listener is never given null.
                        Intrinsics.checkNotNull(accessToken);
                        System.out.println("access_token received");

                        // The count is raised before the listener runs, so
                        // shouldOverrideUrlLoading dismisses on any navigation that follows.
                        setRedirectCount(AuthDialog.this, getRedirectCount(AuthDialog.this) + 1);
                        getListener(AuthDialog.this).onCodeReceived(accessToken);

                    } else if (StringsKt.contains(url, "?error", false)) {
                        System.out.println("access_token---getting error fetching access token");
                    } else {
                        return;
                    }
                } else {
                    if (StringsKt.contains(url, "?error", false)) {
                        System.out.println("access_token---getting error fetching access token");
                    } else {
                        return;
                    }
                }

                dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println(Intrinsics.stringPlus("New_URL---", url));
                // the code has already been delivered, so any further navigation closes the dialog
                if (getRedirectCount(AuthDialog.this) == 1) {
                    dismiss();
                    return true;
                }
                // Returning false lets the WebView load the URL itself.
                return false;
            }
        };
    }

    /**
     * Removes stored cookies so that no earlier session cookie is sent to the authorize page. API
     * 22 and later use removeAllCookies plus flush, while older versions go through
     * CookieSyncManager.
     */
    private final void clearCookies() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
            return;
        }
        CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(getContext());
        cookieSyncMngr.startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        cookieSyncMngr.stopSync();
        cookieSyncMngr.sync();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private final void setupWebView() {
        // Needs the auth_dialog layout, which is why onCreate calls setContentView first.
        final WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadUrl(authUrl);
        webView.setWebViewClient(webViewClient);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_dialog);
        clearCookies();
        setupWebView();
    }

    public static final int getRedirectCount(AuthDialog dialog) {
        return dialog.redirectCount;
    }

    public static final AuthListener getListener(AuthDialog dialog) {
        return dialog.listener;
    }

    public static final void setRedirectCount(AuthDialog dialog, int count) {
        dialog.redirectCount = count;
    }
}
