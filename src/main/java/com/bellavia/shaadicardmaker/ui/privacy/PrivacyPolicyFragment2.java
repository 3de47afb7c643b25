/*
 * Shows a web page in a WebView under a toolbar titled "Blogs". onViewCreated binds views, sends
 * the toolbar's back tap to the host's BackPressedListener and calls loadPrivacyPolicy. That
 * method loads the page only when NetworkUtils reports a connection. Otherwise it shows an alert
 * whose retry button dismisses it and calls loadPrivacyPolicy again, so connectivity is checked
 * anew on each retry. The view cache behind getViewById is cleared in onDestroyView.
 */
package com.bellavia.shaadicardmaker.ui.privacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.span.network.NetworkUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PrivacyPolicyFragment2 extends Fragment {
   public Map<Integer, View> viewCache = new LinkedHashMap();
   private PrivacyPolicyFragment2.BackPressedListener listener;

   private static final void onNavigationClick(PrivacyPolicyFragment2 fragment, View view) {
      fragment.listener.onBackPressed();
   }

   /**
    * Runs on every retry as well as on first display, so the WebView settings and client are
    * applied again each time a load happens.
    */
   @SuppressLint({"SetJavaScriptEnabled"})
   private final void loadPrivacyPolicy() {
      if (NetworkUtils.isNetworkAvailable(this.requireContext())) {
         WebView webView = (WebView)this.getViewById(R.id.privacyPolicyWebView);
         webView.getSettings().setJavaScriptEnabled(true);
         webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
         webView.getSettings().setBuiltInZoomControls(true);
         // A wide viewport with overview mode scales the page to the screen width. Built-in zoom
         // is on but the on-screen zoom buttons are hidden, which leaves pinch zoom.
         webView.getSettings().setUseWideViewPort(true);
         webView.getSettings().setLoadWithOverviewMode(true);
         webView.getSettings().setDisplayZoomControls(false);
         webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
               // Load errors appear only as a short toast with the WebView's description; nothing
               // is retried.
               Toast.makeText(PrivacyPolicyFragment2.this.getContext(), "Error:" + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
               // Keeps every link inside this WebView instead of handing it to an external
               // browser; returning true tells the WebView the navigation was handled here.
               view.loadUrl(url);
               return true;
            }
         });
         webView.loadUrl("https://blogs.cardstudio.example/");
      } else {
         Log.d("Network Status=", "network-false");
         String title = this.requireContext().getString(R.string.TITLE_ERROR);
         String message = this.requireContext().getString(R.string.NO_INTERNET);
         // Tapping retry calls loadPrivacyPolicy, which shows a new dialog if the network is still
         // unavailable.
         ViewUtils.showAlertDialog(this.getContext(), title, message, this.requireContext().getString(R.string.ACTION_RETRY), (dialog, which) -> onRetryClicked(this, dialog, which), false);
      }

   }

   private static final void onRetryClicked(PrivacyPolicyFragment2 fragment, DialogInterface dialog, int which) {
      dialog.dismiss();
      fragment.loadPrivacyPolicy();
   }

   public void clearViews() {
      this.viewCache.clear();
   }

   // Finds a view in the fragment's layout once and caches it by id.
   public View getViewById(int id) {
      // On a miss this searches the root view and stores only non-null results, so it returns null
      // before the view exists or after it is destroyed.
      Map cache = this.viewCache;
      Integer key = id;
      View cached = (View)cache.get(key);
      Object result = cached;
      if (cached == null) {
         View root = this.getView();
         result = cached;
         if (root != null) {
            root = root.findViewById(id);
            result = root;
            if (root != null) {
               cache.put(key, root);
               result = root;
            }
         }
      }

      return (View)result;
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // Requires the host to implement the listener, so the toolbar back tap always has a target
      // while the fragment is attached.
      if (context instanceof PrivacyPolicyFragment2.BackPressedListener) {
         this.listener = (PrivacyPolicyFragment2.BackPressedListener)context;
      } else {
         throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_privacy_policy, container, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Drops views from the destroyed layout so a recreated view is searched afresh.
      this.clearViews();
   }

   @Override
   public void onDetach() {
      super.onDetach();
      this.listener = null;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Binds any ButterKnife-annotated members against the inflated view before the toolbar and
      // WebView lookups below.
      ButterKnife.bind(this, view);
      ((Toolbar)this.getViewById(R.id.privacyPolicyToolbar)).setNavigationOnClickListener((clicked) -> onNavigationClick(this, clicked));
      ((Toolbar)this.getViewById(R.id.privacyPolicyToolbar)).setTitle("Blogs");
      this.loadPrivacyPolicy();
   }

   public interface BackPressedListener {
      void onBackPressed();
   }
}
