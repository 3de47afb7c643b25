/*
 * Shows the blog page at ApiConstants.BASE_URL plus "blogs/" in a WebView inside a host that must
 * implement OnIdeasInteractionListener. The WebViewClient shows the progress bar when a page
 * starts and hides it when the page finishes, and tells the host the same state through
 * onSwipeRefresh(true) and onSwipeRefresh(false). Each link the WebView would follow is started in
 * WebviewActivity instead. The host can call handleBackPress to move back through the WebView's
 * history before it closes the screen itself.
 */
package com.bellavia.shaadicardmaker.ui.misc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.config.ApiConstants;
import com.bellavia.shaadicardmaker.ui.home.WebviewActivity;

/**
 * The "Ideas" tab: the wedding ideas blog in a WebView. An article opens full screen in
 * WebviewActivity; Back first goes back inside the blog.
 */
public class IdeasFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach. The page callbacks check it for null because a load
     * can finish after the fragment has left its host.
     */
    private OnIdeasInteractionListener listener;
    /**
     * Stays null until onViewCreated runs, and handleBackPress checks for that.
     */
    private WebView webView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnIdeasInteractionListener) {
            listener = (OnIdeasInteractionListener) context;
        } else {
            // Fails at attach time, so a host without the interface is caught at once and not at
            // the first page load.
            throw new RuntimeException(context + " must implement OnIdeasInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ideas, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ProgressBar progressBar = view.findViewById(R.id.progressBarIdea);
        webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView v, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                if (listener != null) listener.onSwipeRefresh(true);
            }

            @Override
            public void onPageFinished(WebView v, String url) {
                progressBar.setVisibility(View.GONE);
                if (listener != null) listener.onSwipeRefresh(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String url) {
                // Returning true keeps this WebView on its current page, and the tapped URL goes
                // to WebviewActivity under the "link" extra.
                startActivity(new Intent(getContext(), WebviewActivity.class).putExtra("link", url));
                return true;
            }
        });
        // Runs each time the view is created, so a re-created view starts again at the blog's
        // first page.
        webView.loadUrl(ApiConstants.BASE_URL + "blogs/");
    }

    /**
     * True when Back was used inside the blog, so the host does not pop the screen.
     */
    public boolean handleBackPress() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface OnIdeasInteractionListener {
        void onSwipeRefresh(boolean currentStatus);
    }
}
