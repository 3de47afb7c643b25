/*
 * Shows a shared card: the fragment reads a share id from its arguments, asks a
 * SharedCardPresenter for the card using the stored access token, and renders the card's HTML URL
 * in a WebView. The steps run in lifecycle order. onAttach takes the host as
 * DetailInteractionListener, onCreate reads the id, and onViewCreated binds views and starts the
 * request. The presenter is given this fragment as its view, and showCardDetails stores the link
 * and calls loadCardUrl. onFlagChanged switches the progress bar while a page loads, onTextChanged
 * shows messages as toasts, and the share and edit controls are hidden.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_get.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.home.mycards.model.CardDetails;
import com.bellavia.shaadicardmaker.ui.cards.sharedcard.presenter.SharedCardPresenter;
import com.bellavia.shaadicardmaker.ui.cards.sharedcard.presenter.SharedCardPresenterImpl;
import com.bellavia.shaadicardmaker.ui.cards.sharedcard.repository.SharedCardRepositoryImpl;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.callbacks.TextListener;
import com.bellavia.shaadicardmaker.span.network.NetworkUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SharedCardDetailsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SharedCardDetailsFragment extends Fragment implements TextListener,SharedCardDetailsView {

    /**
     * Bound views, filled by ButterKnife.bind in onViewCreated; they are null before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.imageShare)
    ImageView imgShare;
    @BindView(R.id.tvEdit)
    TextView tvEdit;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.webView)
    WebView webView;


    private String shareId;
    /**
     * Null until showCardDetails stores the card's HTML URL.
     */
    private String cardLink;
    /**
     * Captured in onViewCreated, and loadCardUrl depends on it, so a card can only be loaded after
     * the view exists.
     */
    private Context context;
    private PreferenceStore storage;
    private ProgressDialog progressDialog;
    private SharedCardPresenter presenter;
    /**
     * Set in onAttach and cleared in onDetach; the toolbar click and onViewCreated call it in
     * between.
     */
    private DetailInteractionListener listener;
    
    public SharedCardDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the id under "share_id", the same key onCreate reads back, so the id survives
     * fragment recreation.
     */
    public static SharedCardDetailsFragment newInstance(String cardId) {
        SharedCardDetailsFragment fragment = new SharedCardDetailsFragment();
        Bundle args = new Bundle();
        args.putString("share_id",cardId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the progress bar, then loads cardLink if the device is online; offline it hides the
     * bar and offers a retry that calls this method again, repeating until a connection is found.
     */
    public void loadCardUrl() {
        onFlagChanged(true);
        if (NetworkUtils.isConnected(context)) {
            Log.d("Network Status=", "network-true");
            webView.getSettings().setJavaScriptEnabled(true);
            // Initial scale 1 together with overview mode and a wide viewport makes the page start
            // zoomed out to fit its width, while pinch zoom stays available without on-screen zoom
            // buttons.
            webView.setInitialScale(1);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            // The client hides the progress bar once the page finishes, which ends the loading
            // state that the first line of this method started.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    onFlagChanged(false);
                }
            });
            webView.loadUrl(cardLink);
        } else {
            Log.d("Network Status=", "network-false");
            onFlagChanged(false);
            // The retry handler dismisses the dialog before it calls loadCardUrl again, so a
            // second failure opens a fresh dialog.
            ViewUtils.showAlertDialog(getContext(),context.getString(R.string.TITLE_ERROR),context.getString(R.string.NO_INTERNET),context.getString(R.string.ACTION_RETRY),(dialog, which) -> {
                dialog.dismiss();
                loadCardUrl();
            },false);
        }
    }

    @Override
    public void onTextChanged(String message) {
        Log.d("SharedCardDetailsFragme", "showMessage() called with: message = [" + message + "]");
        ViewUtils.showToast(context, message);
    }

    @Override
    public void showCardDetails(CardDetails cardDetails) {
        Log.d("SharedCardDetailsFragme", "setCardDetails() called with: cardDetails = [" + cardDetails + "]");
        int cardId = cardDetails.getId();
        // The card's HTML URL becomes the page shown; loadCardUrl uses context, so this must run
        // after onViewCreated.
        cardLink = cardDetails.getHtmlUrl();
        loadCardUrl();
    }

    @Override
    public void onFlagChanged(boolean flag) {
        if(flag){
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }else{
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement DetailInteractionListener fails here with a
        // RuntimeException, before any view is created.
        if (context instanceof DetailInteractionListener) {
            listener = (DetailInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnActivityDetailInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments shareId stays null and that null is passed to the presenter.
        if (getArguments() != null) {
            shareId = getArguments().getString("share_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_draft_card_details, container, false);
        return view;
    }



    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;        
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context must be set before PreferenceStore, the presenter and any loadCardUrl call use
        // it, and ButterKnife.bind must run before the views are touched below.
        context = getContext();
        storage = new PreferenceStore(context);
        ButterKnife.bind(this, view);
        tvEdit.setVisibility(View.GONE);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading . .");
        progressDialog.setMessage("Please wait . .");
        ViewUtils.hideKeyboard(view);
        // The presenter receives this fragment as its view and is asked for the card matching
        // shareId with the saved access token.
        presenter = new SharedCardPresenterImpl(this,new SharedCardRepositoryImpl());
        presenter.loadSharedCard(storage.getAccessToken(),shareId);
        // The host is notified as soon as the request starts, not when the card arrives.
        listener.onDetailsLoaded();

        // cardLink is only non-null here when the fragment instance kept it from an earlier view,
        // so the page is reloaded without waiting for the presenter.
        if(cardLink != null && NetworkUtils.isConnected(context)){
            loadCardUrl();
        }

        // Back navigation is handed to the host through the listener.
        toolbar.setNavigationOnClickListener(v -> listener.onBackPressed());

        tvShare.setVisibility(View.GONE);
        imgShare.setVisibility(View.GONE);


    }

    public interface DetailInteractionListener {
        void onDetailsLoaded();
        void onBackPressed();
    }
}
