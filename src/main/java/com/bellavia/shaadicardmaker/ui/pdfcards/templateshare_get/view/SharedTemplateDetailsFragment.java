/*
 * Shows a template that was opened from a share id, and lets the user share it or start a card
 * from it. onViewCreated binds the views, starts the shimmer and asks a details presenter for the
 * template, using the stored access token and the share id. onTemplateLoaded, the
 * SharedTemplateView callback, loads the template's URL into the WebView and wires up the
 * create-card, share and back actions. Sharing goes through a share presenter, whose shareTemplate
 * callback turns the returned link into a Firebase short dynamic link and hands it to the system
 * share sheet.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templateshare_get.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.span.network.NetworkUtils;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.model.TemplateDetails;
import com.bellavia.shaadicardmaker.ui.templates.loader.contract.DetailsInteractor;
import com.bellavia.shaadicardmaker.ui.templates.loader.contract.DetailsPresenter;
import com.bellavia.shaadicardmaker.ui.templates.loader.impl.DetailsPresenterImpl;
import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;
import com.bellavia.shaadicardmaker.ui.templates.share.presenter.SharePresenter;
import com.bellavia.shaadicardmaker.ui.templates.share.presenter.SharePresenterImpl;
import com.bellavia.shaadicardmaker.ui.templates.share.provider.ShareInteractor;
import com.bellavia.shaadicardmaker.ui.templates.share.view.ShareView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

public class SharedTemplateDetailsFragment extends Fragment implements ErrorView, LoadingView, ShareView, SharedTemplateView {

    /**
     * Read from the "share_id" argument in onCreate. It stays null if the fragment was created
     * without arguments.
     */
    private String shareId;
    private DetailsPresenter detailsPresenter;
    private DetailInteractionListener listener;
    private PreferenceStore prefs;
    private SharePresenter sharePresenter;
    private FirebaseAnalytics analytics;
    private Context context;
    /**
     * Modal, non-cancelable dialog driven by showProgress. The offline retry action and
     * shareTemplate dismiss it.
     */
    private ProgressDialog progressDialog;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.getThisCard)
    Button getThisCard;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.pdfView)
    PDFView detailsPdfView;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerFrameLayout;
    TemplateLoadTask loadTask;

    public void showToast(String message) {
        ViewUtils.showToast(context, message);
    }

    /**
     * The host activity must implement this; onAttach rejects any other host.
     */
    public interface DetailInteractionListener {
        void logEvent(String string, Object bundle);

        void onDetailsLoaded();
    }

    /**
     * Use this instead of the constructor, so that the share id survives fragment re-creation
     * through the arguments Bundle.
     */
    public static SharedTemplateDetailsFragment newInstance(String shareId) {
        Bundle args = new Bundle();
        args.putString("share_id", shareId);
        SharedTemplateDetailsFragment fragment = new SharedTemplateDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DetailInteractionListener) {
            this.listener = (DetailInteractionListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement OnActivityDetailInteractionListener");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.shareId = getArguments().getString("share_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_template_details, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.context = getContext();
        this.prefs = new PreferenceStore(this.context);
        this.analytics = FirebaseAnalytics.getInstance(this.context);
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setTitle("Loading");
        this.progressDialog.setMessage("please wait...");
        this.progressDialog.setCancelable(false);
        ButterKnife.bind(this, view);
        this.shimmerFrameLayout.startShimmer();
        this.detailsPresenter = new DetailsPresenterImpl(this, new DetailsInteractor());
        // Only starts the request. The template arrives later through onTemplateLoaded.
        this.detailsPresenter.loadDetails(this.prefs.getAccessToken(), this.shareId);
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            this.progressDialog.show();
            return;
        }
        this.progressDialog.dismiss();
    }

    @Override
    public void showLoading(boolean show) {
        int visibility = View.VISIBLE;
        if (show) {
            this.webView.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            return;
        }
        this.webView.setVisibility(View.VISIBLE);
        if (!show) {
            visibility = View.GONE;
        }
        this.progressBar.setVisibility(visibility);
    }

    /**
     * Online, this configures the WebView and loads the URL. Offline, it hides the spinner and
     * shows a retry alert whose action calls loadPage again with the same URL, so every retry
     * checks the network afresh.
     */
    private void loadPage(String url) {
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            Log.d("came=", "network-true");
            this.webView.getSettings().setJavaScriptEnabled(true);
            // An initial scale of 1 together with overview mode and a wide viewport makes the page
            // open fully zoomed out, fitted to the screen width.
            this.webView.setInitialScale(1);
            this.webView.getSettings().setLoadWithOverviewMode(true);
            this.webView.getSettings().setUseWideViewPort(true);
            this.webView.getSettings().setSupportZoom(true);
            // Pinch zoom stays available while the on-screen zoom buttons are hidden.
            this.webView.getSettings().setBuiltInZoomControls(true);
            this.webView.getSettings().setDisplayZoomControls(false);
            this.webView.setWebViewClient(new WebViewClient() {
                // Hides the spinner once the page has finished loading.
                @Override
                public void onPageFinished(WebView view, String url) {
                    SharedTemplateDetailsFragment.this.showLoading(false);
                }
            });
            this.webView.loadUrl(url);
            return;
        }

        Log.d("came=", "network-false");
        showLoading(false);
        ViewUtils.showAlertDialog(getContext(),
                requireContext().getString(R.string.TITLE_ERROR),
                requireContext().getString(R.string.NO_INTERNET),
                requireContext().getString(R.string.ACTION_RETRY),
                (DialogInterface.OnClickListener) (dialog, which) -> {
                    SharedTemplateDetailsFragment.this.progressDialog.dismiss();
                    SharedTemplateDetailsFragment.this.loadPage(url);
                }, false);
    }

    /**
     * The given string becomes the deep link of the dynamic link, which is also given Android and
     * iOS parameters and social preview tags built from the app name, the tagline and a logo
     * image. The short link is built asynchronously. Only a success listener is attached, so a
     * failed build opens no share sheet.
     */
    private void createShareLink(String templateID) {
        DynamicLink.Builder shareLinkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink();
        shareLinkBuilder.setLink(Uri.parse(templateID));
        shareLinkBuilder.setDomainUriPrefix("https://invite.example");
        shareLinkBuilder.setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build());
        shareLinkBuilder.setIosParameters(new DynamicLink.IosParameters.Builder("com.example.cards").build());
        DynamicLink.SocialMetaTagParameters.Builder builder = new DynamicLink.SocialMetaTagParameters.Builder();
        builder.setTitle(getString(R.string.app_name));
        builder.setDescription(getString(R.string.app_tag_line));
        builder.setImageUrl(Uri.parse("https://cdn.example/media/manual/logo.png"));
        shareLinkBuilder.setSocialMetaTagParameters(builder.build());
        shareLinkBuilder.buildShortDynamicLink().addOnSuccessListener(dynamicLinkResult -> {
            Uri shortLink = dynamicLinkResult.getShortLink();
            Intent sendIntent = new Intent();
            sendIntent.setAction("android.intent.action.SEND");
            // Sends plain text through the system's ACTION_SEND chooser, with the short link
            // appended to a fixed message.
            sendIntent.putExtra("android.intent.extra.TEXT", " Hey check out the amazing wedding invitation design at: " + shortLink);
            sendIntent.setType("text/plain");
            SharedTemplateDetailsFragment.this.startActivity(sendIntent);
        });
    }

    @Override
    public void shareTemplate(ShareLinkResponse shareLinkResponse) {
        createShareLink(shareLinkResponse.getShareLink());
        showProgress(false);
    }

    @Override
    public void setShareEnabled(boolean enabled) {
        this.tvShare.setEnabled(enabled);
    }

    @Override
    public void onTemplateLoaded(TemplateDetails details) {
        this.showLoading(true);
        Log.d("came=", "inside share template");
        loadPage(details.getUrl());
        this.analytics.logEvent("open_template_details" ,null);
        this.getThisCard.setOnClickListener((view) -> this.listener.logEvent("create_card", details.getId()));
        this.listener.onDetailsLoaded();
        this.sharePresenter = new SharePresenterImpl(this, new ShareInteractor());
        this.tvShare.setOnClickListener((view) ->
                sharePresenter.requestShareLink(prefs.getAccessToken(), details.getId(), prefs.getLanguage()));
        this.toolbar.setNavigationOnClickListener((view) -> {
            if (SharedTemplateDetailsFragment.this.loadTask != null) {
                SharedTemplateDetailsFragment.this.loadTask.cancel(true);
            }
            ((HomeActivity) context).onBackPressed();

        });
    }

    private class TemplateLoadTask extends AsyncTask<String, Void, String> {
        private TemplateLoadTask() {
        }

        @Override
        protected String doInBackground(String... strings) {
            throw new AbstractMethodError();
        }
    }
}
