/*
 * Shows a privacy policy web page inside a fragment with a toolbar. Once the view exists,
 * onViewCreated binds the views with ButterKnife, sends toolbar navigation clicks to the host's
 * OnBackPressedListener, and calls loadPolicy. With a network, loadPolicy sets up the WebView and
 * loads the page behind a progress dialog. Without one, it shows a retry alert whose button calls
 * loadPolicy again. The host Context must implement OnBackPressedListener, or onAttach throws.
 */
package com.bellavia.shaadicardmaker.ui.master.privacypolicy;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.config.ApiConstants;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.span.network.NetworkUtils;

public class PrivacyPolicyFragment extends Fragment {

  /**
   * Set in onAttach and cleared in onDetach, so the toolbar click only works while the fragment is
   * attached.
   */
  private OnBackPressedListener listener;
  /**
   * A new dialog is made on each load that has a network, and only onPageFinished dismisses it.
   */
  private ProgressDialog loadingDialog;
  @BindView(R.id.privacyPolicyToolbar)
  Toolbar privacyPolicyToolbar;
  @BindView(R.id.privacyPolicyWebView)
  WebView privacyPolicyWebView;

  @SuppressLint("SetJavaScriptEnabled")
  private void loadPolicy() {

    // The retry button re-enters here, so every retry checks the network again before the WebView
    // is touched.
    if (NetworkUtils.isNetworkAvailable(requireContext())) {

      privacyPolicyWebView.getSettings().setJavaScriptEnabled(true);
      privacyPolicyWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

      privacyPolicyWebView.getSettings().setBuiltInZoomControls(true);

      privacyPolicyWebView.getSettings().setUseWideViewPort(true);
      privacyPolicyWebView.getSettings().setLoadWithOverviewMode(true);
      loadingDialog = new ProgressDialog(getContext());
      loadingDialog.setMessage("Loading...");
      loadingDialog.show();
      privacyPolicyWebView.setWebViewClient(new WebViewClient() {
        // Loading the URL in the same view and returning true keeps link navigation inside this
        // WebView.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          view.loadUrl(url);
          return true;
        }

        public void onPageFinished(WebView view, String url) {
          // The isShowing check makes a repeated page-finished callback harmless once the dialog
          // is gone.
          if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
          }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
          // The dialog is not dismissed here, so it stays open until onPageFinished runs.
          ViewUtils.showMessage(getContext(), "Error:" + description);
        }
      });

      // The page address is ApiConstants.BASE_URL with "privacy_policy/" appended.
      privacyPolicyWebView.loadUrl(ApiConstants.BASE_URL + "privacy_policy/");

    } else {
      Log.d("Network Status=", "network-false");

      ViewUtils.showAlertDialog(
          getContext(),
          requireContext().getString(R.string.TITLE_ERROR),
          requireContext().getString(R.string.NO_INTERNET),
          requireContext().getString(R.string.ACTION_RETRY),
          (dialog, which) -> {
            dialog.dismiss();
            // If the device is still offline, this call shows another alert, so the user can retry
            // as often as needed.
            loadPolicy();
          },
          false
      );

    }

  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Any host that does not implement the interface fails fast here with a RuntimeException.
    if (context instanceof OnBackPressedListener) {
      listener = (OnBackPressedListener) context;
    } else {
      throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_privacy_policy, container, false);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Dropping the reference stops the fragment from holding on to the host after it detaches.
    listener = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding must come first, because the toolbar and loadPolicy both use the bound fields.
    ButterKnife.bind(this, view);
    privacyPolicyToolbar.setNavigationOnClickListener(v -> listener.onBackPressed());
    privacyPolicyToolbar.setTitle("Privacy Policy");
    loadPolicy();
  }

  /**
   * The host activity implements this so the toolbar's navigation button can leave the screen.
   */
  public interface OnBackPressedListener {
    void onBackPressed();
  }
}
