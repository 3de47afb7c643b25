/*
 * Shows one card template as a web page inside a fragment, with buttons to start a card from it
 * and to share it. onCreate reads the template id and page URL from the arguments. onAttach
 * requires the host to implement OnCardActionListener, which receives the create-card action.
 * onViewCreated binds the views, builds the progress dialog and presenter, logs view events and
 * loads the page, offering a retry dialog when offline. Sharing goes through the presenter, and
 * shareTemplate shortens the returned link before sending it out as text.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatedetails;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.application.BaseApplication;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.ShareLinkUtils;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.span.network.NetworkUtils;
import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;
import com.bellavia.shaadicardmaker.ui.templates.share.presenter.SharePresenter;
import com.bellavia.shaadicardmaker.ui.templates.share.presenter.SharePresenterImpl;
import com.bellavia.shaadicardmaker.ui.templates.share.provider.ShareInteractor;
import com.bellavia.shaadicardmaker.ui.templates.share.view.ShareView;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.facebook.appevents.AppEventsLogger;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class TemplateDetailsFragment extends Fragment implements ErrorView, LoadingView, ShareView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.pdfView)
    PDFView detailsPdfView;
    @BindView(R.id.getThisCard)
    Button getThisCard;
    TemplateLoadTask task;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.webView)
    WebView webView;

    private Context context;
    /**
     * Becomes -1 when the arguments lack template_id, and stays 0 when there are no arguments at
     * all.
     */
    private int templateId;
    private String templateHtmlUrl;
    /**
     * Set in onAttach and cleared in onDetach, so the click handlers that call it depend on the
     * fragment still being attached.
     */
    private OnCardActionListener listener;
    private FirebaseAnalytics analytics;
    private PreferenceStore session;
    /**
     * Shown and hidden only through showProgress; it is built in onViewCreated, so showProgress
     * called before then would hit a null dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Assigned after the share click listener is installed; this works because the listener reads
     * the field only when clicked, not when it is created.
     */
    SharePresenter presenter;

    public TemplateDetailsFragment() {
        // Required empty public constructor
    }


    /**
     * Fails at once with a RuntimeException when the host does not implement OnCardActionListener,
     * so later calls on listener can rely on the cast having succeeded.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCardActionListener) {
            listener = (OnCardActionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement " +
                    "OnActivityDetailInteractionListener");
        }
    }

    /**
     * A missing template_html_url leaves templateHtmlUrl null, and loadTemplateHtml passes that
     * value to the web view as it is.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            templateId = getArguments().getInt("template_id", -1);
            templateHtmlUrl = getArguments().getString("template_html_url");
            String templateJsonUrl = getArguments().getString("template_pdf_url");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_template_details, container, false);
    }


    /**
     * Clearing the listener stops a detached fragment from calling into its former host; any load
     * task is cancelled with interruption allowed.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        if (task != null)
            task.cancel(true);
    }

    /**
     * Order matters here: ButterKnife.bind must run before setLoading and loadTemplateHtml touch
     * the bound views, and context must be set before the preference store, analytics and dialog
     * are built from it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        session = new PreferenceStore(context);
        analytics = FirebaseAnalytics.getInstance(context);
        ButterKnife.bind(this, view);
        setLoading(true);
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("please wait...");
        progressDialog.setCancelable(false);


        AppEventsLogger analyticsLogger = AppEventsLogger.newLogger(context);
        analyticsLogger.logEvent("PDF Template View");

        loadTemplateHtml();
        analytics.logEvent("open_template_details", null);


        getThisCard.setOnClickListener(v -> {
            analyticsLogger.logEvent("Click - Try this PDF Card");
            // Passes the template id, autoboxed to an Integer, to the host, which decides how to
            // start a new card from it.
            listener.onCardAction("create_card", templateId);
        });

        // Requests a share link using the stored access token and language; shareTemplate is the
        // ShareView callback that acts on the link.
        tvShare.setOnClickListener(view1 -> presenter.requestShareLink(session.getAccessToken(),templateId,session.getLanguage()));


        presenter = new SharePresenterImpl(this, new ShareInteractor());

        // Cancels any task and then hands off to the host's back handling; the cast throws
        // ClassCastException if the host is not a HomeActivity.
        toolbar.setNavigationOnClickListener(v -> {
            if (task != null)
                task.cancel(true);
            ((HomeActivity) context).onBackPressed();
        });
    }

    /**
     * When online, it configures the web view and hides the spinner once the page finishes
     * loading. When offline, it hides the spinner and shows a retry dialog whose action calls this
     * method again, so retries continue until the network returns.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadTemplateHtml() {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            Log.d("Network Status=", "network-true");
            webView.getSettings().setJavaScriptEnabled(true);
            // A scale of 1 together with overview mode and a wide viewport makes the page open
            // zoomed out to its full width; pinch zoom still works while the on-screen zoom
            // buttons stay hidden.
            webView.setInitialScale(1);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    setLoading(false);
                }
            });

            webView.loadUrl(templateHtmlUrl);
        } else {
            Log.d("Network Status=", "network-false");
            setLoading(false);
            ViewUtils.showDialog(getContext(), requireContext().getString(R.string.TITLE_ERROR), requireContext().getString(R.string.NO_INTERNET), requireContext().getString(R.string.ACTION_RETRY), (dialog, which) -> {
                progressDialog.dismiss();
                loadTemplateHtml();
            }, false);


        }
    }


    /**
     * The short link arrives asynchronously; its callback hides the progress dialog and sends the
     * share text with the short URL appended directly after it, with no separator between them.
     */
    @Override
    public void shareTemplate(ShareLinkResponse shareLink) {

        String shareBody = getString(R.string.txt_share_template);
        ShareLinkUtils.createShortLink(shareLink.getShareLink(), shortDynamicLink -> {
            {
                showProgress(false);
                Uri shortUrl = shortDynamicLink.getShortLink();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // NEW_TASK is needed because the intent is started from the application context,
                // which is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody + shortUrl);
                intent.setType("text/plain");
                BaseApplication.Companion.getApplicationContext().startActivity(intent);
            }
        });
    }

    public void showToast(String message) {
        ViewUtils.showToast(context, message);
    }

    @Override
    public void setShareEnabled(boolean show) {
        tvShare.setEnabled(show);
    }

    /**
     * Only the progress bar changes between the two states; the web view is made visible in both.
     */
    @Override
    public void setLoading(boolean show) {
        if (show) {
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }


    private class TemplateLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {
            throw new AbstractMethodError();
        }
    }

    /**
     * Implemented by the host activity: actionTag names the action and arg carries its data, which
     * here is the template id.
     */
    public interface OnCardActionListener {
        void onCardAction(String actionTag, Object arg);
    }

    /**
     * shareTemplate calls this with false once the short link is ready.
     */
    @Override
    public void showProgress(boolean show) {
        if (show)
            progressDialog.show();
        else
            progressDialog.dismiss();

    }
}
