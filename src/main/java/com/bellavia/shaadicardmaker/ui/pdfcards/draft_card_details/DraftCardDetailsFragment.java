/*
 * Shows one card's preview and lets the user edit, share, get it free, or pay for it. The host
 * activity must implement DetailInteractionListener, which gets onReady and every outward
 * CardAction. When the view is created, the fragment builds its presenters and loads the details.
 * The draft-card presenter answers through onCardLoaded, which sets the pay button label, wires
 * its click and, for non-draft cards, loads the web preview. Payment goes through the buy-card
 * presenter, whose InitiatePaymentResponse is routed in onTemplateSelected to Google Play billing,
 * Razorpay checkout or the host's Stripe flow. Sharing fetches a share URL, shortens it into a
 * Firebase Dynamic Link and shows a bottom sheet.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.application.BaseApplication;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.span.network.NetworkUtils;
import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.common.AppState;
import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.home.mycards.model.CardDetails;
import com.bellavia.shaadicardmaker.ui.login.PurchaseSheet;
import com.bellavia.shaadicardmaker.ui.login.SendForFreeSheet;
import com.bellavia.shaadicardmaker.ui.payment.buycard.interactor.BuyCardInteractor;
import com.bellavia.shaadicardmaker.ui.payment.initiate.model.InitiatePaymentResponse;
import com.bellavia.shaadicardmaker.ui.payment.buycard.presenter.BuyCardPresenter;
import com.bellavia.shaadicardmaker.ui.payment.buycard.presenter.BuyCardPresenterImpl;
import com.bellavia.shaadicardmaker.ui.callback.TemplateSelectionListener;
import com.bellavia.shaadicardmaker.ui.purchase.freecard.provider.FreeCardServiceImpl;
import com.bellavia.shaadicardmaker.ui.purchase.freecard.presenter.FreeCardPurchaser;
import com.bellavia.shaadicardmaker.ui.purchase.freecard.presenter.FreeCardPurchaserImpl;
import com.bellavia.shaadicardmaker.ui.purchase.freecard.view.FreeCardView;
import com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_post.view.CardShareBottomSheetFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_post.view.CardShareView;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.repository.DraftCardRepositoryImpl;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.presenter.DraftCardPresenter;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.presenter.DraftCardPresenterImpl;
import com.bellavia.shaadicardmaker.ui.share.card.interactor.ShareCardInteractorImpl;
import com.bellavia.shaadicardmaker.ui.share.card.presenter.ShareCardPresenter;
import com.bellavia.shaadicardmaker.ui.share.card.presenter.ShareCardPresenterImpl;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.razorpay.Checkout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several view and sheet callbacks so that the presenters and bottom sheets built here
 * can all call back into this one object.
 */
public class DraftCardDetailsFragment extends Fragment implements ErrorView, DraftCardDetailsContract, FreeCardView,
        TemplateSelectionListener, CardShareView, CardShareBottomSheetFragment.ShareSheetParentListener,
        PurchaseSheet.PurchaseListener, SendForFreeSheet.Listener {

    /**
     * Argument keys read in onCreate; the bundle must carry a status string, because later code
     * calls status.equals without a null check.
     */
    private static final String ARG_PARAM4 = "card_table_id";
    private static final String ARG_PARAM2 = "calledFrom";
    private static final String ARG_PARAM3 = "status";
    private Context context;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pdfView)
    PDFView detailsPdfView;
    @BindView(R.id.getThisCard)
    Button getThisCard;
    @BindView(R.id.btn_save_edit_template)
    Button btnSaveEditTemplate;
    @BindView(R.id.shimmerFrameLayout)
    ShimmerFrameLayout shimmerFrameLayout;
    @BindView(R.id.bottomBar)
    LinearLayout bottomBar;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.imageShare)
    ImageView imgShare;

    /**
     * Host activity, set in onAttach and set back to null in onDetach, so it is null between a
     * detach and the next attach.
     */
    private DetailInteractionListener detailListener;
    /**
     * Set only by onCardLoaded; the Stripe branch and both purchase sheets read it, so they need
     * the details to have loaded first.
     */
    private CardDetails card;
    /**
     * Holds -1 when the card_table_id argument is missing.
     */
    private int cardTableId;
    private PreferenceStore userSession;
    private FreeCardPurchaser freeCardPresenter;
    private FirebaseAnalytics analytics;
    /**
     * Long URL from the share presenter, which createShareLink turns into a short link.
     */
    private String shareUrl;
    private ProgressDialog progressDialog;
    private BuyCardPresenter paymentPresenter;
    private String status;
    private String htmlUrl;
    private String shareLink;
    private ShareCardPresenter shareCardPresenter;
    private DraftCardPresenter draftCardPresenter;
    private BillingClient billingClient;
    /**
     * Play product whose SKU matches the card's product id, found by the SKU query in
     * onCardLoaded; it stays null until that query returns a match, and while it is null the
     * in-app payment path does nothing.
     */
    private SkuDetails purchaseDetails;

    public DraftCardDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the URL before calling createShareLink, because that method reads the field rather
     * than taking a parameter.
     */
    @Override
    public void onShareUrlReceived(String shareUrl) {
        this.shareUrl = shareUrl;
        createShareLink();
    }


    /**
     * Rejects any host that does not implement DetailInteractionListener, so the failure shows at
     * attach time and not at the first card action.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DetailInteractionListener) {
            this.detailListener = (DetailInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnActivityDetailInteractionListener");
        }
    }

    /**
     * Attaches an empty argument bundle; the card id, status and html_url that onCreate reads must
     * be put into the arguments before onCreate runs.
     */
    public static DraftCardDetailsFragment newInstance() {
        Bundle fragmentBundle = new Bundle();

        DraftCardDetailsFragment fragment = new DraftCardDetailsFragment();
        fragment.setArguments(fragmentBundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id defaults to -1; status decides the draft layout in onViewCreated and
        // whether onCardLoaded replaces the preview URL.
        cardTableId = getArguments().getInt(ARG_PARAM4, -1);
        htmlUrl = getArguments().getString("html_url");
        System.out.println("htmlurl==" + htmlUrl);
        status = getArguments().getString(ARG_PARAM3);
        getArguments().getString(ARG_PARAM2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_draft_card_details, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        detailListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        context = getContext();
        userSession = new PreferenceStore(context);
        // Binding has to happen before any of the view fields below are touched.
        ButterKnife.bind(this, view);
        analytics = FirebaseAnalytics.getInstance(context);

        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading . .");
        progressDialog.setMessage("Please wait . .");
        ViewUtils.hideKeyboard(view);

        // The presenters are built before loadCardDetails, which calls draftCardPresenter straight
        // away.
        freeCardPresenter = new FreeCardPurchaserImpl(this,
                new FreeCardServiceImpl());
        paymentPresenter = new BuyCardPresenterImpl(this, new BuyCardInteractor());
        draftCardPresenter = new DraftCardPresenterImpl(this, new DraftCardRepositoryImpl());
        shareCardPresenter = new ShareCardPresenterImpl(this, new ShareCardInteractorImpl());
        // The host is told the fragment is ready before the card load starts.
        detailListener.onReady();
        loadCardDetails();
        // Draft cards get the edit action and the buy button with a running shimmer, and the
        // bottom bar is hidden.
        if (status.equals("draft")) {
            Bundle mBundle = new Bundle();
            mBundle.putString("view_preview_wedding_card", "success");
            analytics.logEvent("view_preview_wedding_card", mBundle); //view edit preview card
            tvEdit.setOnClickListener(view1 -> detailListener.onCardAction(CardAction.EDIT_CARD, cardTableId));
            getThisCard.setVisibility(View.VISIBLE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmer();
            bottomBar.setVisibility(View.GONE);
        }
        imgShare.setOnClickListener(v -> {
            // With no link yet, the share presenter is asked for a URL; the sheet then opens later
            // through onShareUrlReceived and createShareLink.
            if (shareLink == null)
                shareCardPresenter.fetchShareUrl(userSession.getAccessToken(), cardTableId);
            else showShareSheet(shareLink);
        });
        // Casts the context to HomeActivity, so this screen assumes that host.
        toolbar.setNavigationOnClickListener(v -> ((HomeActivity) context).onBackPressed());
    }


    /**
     * Routes the initiate-payment reply three ways. With in-app purchase on, it uses Play billing
     * with the SKU matched earlier. Otherwise, any gateway other than "stripe" opens Razorpay when
     * payment is enabled, and "stripe" goes to the host as STRIP_PAYMENT. With in-app purchase on
     * but no matched SKU, or with Razorpay and payment disabled, nothing happens.
     */
    @Override
    public void onTemplateSelected(InitiatePaymentResponse initiatePaymentResponse) {
        Log.d("initiatePaymentResponse", initiatePaymentResponse.getGateway());
        if (userSession.isUseInAppPurchase()) {
            if (purchaseDetails != null) {
                int transactionId = initiatePaymentResponse.getTransactionId();
                JSONObject obj = new JSONObject();
                try {
                    obj.put("transaction_id", transactionId);
                    obj.put("amount", purchaseDetails.getPrice());
                    // Stores the card type and id in the static AppState before the Play flow
                    // takes over the screen.
                    AppState.cardType = CardType2.PDF_CARD;
                    AppState.cardTableId = cardTableId;
                    BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
                    flowParamsBuilder.setSkuDetails(purchaseDetails);
                    flowParamsBuilder.setObfuscatedAccountId(obj.toString());
                    BillingFlowParams billingFlowParams = flowParamsBuilder.build();
                    // Casts getContext() to Activity, because launching the billing flow needs the
                    // host activity.
                    billingClient.launchBillingFlow((Activity) getContext(), billingFlowParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (!initiatePaymentResponse.getGateway().equals("stripe")) {
                int transactionId = initiatePaymentResponse.getTransactionId();

                if (initiatePaymentResponse.isPaymentEnabled()) {
                    startRazorpayCheckout(initiatePaymentResponse.getAmount(), transactionId, initiatePaymentResponse.getCurrency());
                }
            } else {

                AppState.cardType = CardType2.PDF_CARD;
                AppState.cardTableId = cardTableId;
                Map<String, Object> map = new HashMap<>();
                map.put("response", initiatePaymentResponse);
                // Falls back to an empty symbol when the card's price has none; card must already
                // be set by onCardLoaded at this point.
                String currencyCode = "";
                if (card.getPrice().getCurrencySymbol() != null)
                    currencyCode = card.getPrice().getCurrencySymbol();
                map.put("symbol", currencyCode);
                detailListener.onCardAction(CardAction.STRIP_PAYMENT, map);
            }
        }
    }

    /**
     * Opens Razorpay checkout for the transaction; any exception while building the options or
     * opening checkout is logged and swallowed, and no checkout appears.
     */
    private void startRazorpayCheckout(float amount, int transactionId, String currency) {
        AppState.cardType = CardType2.PDF_CARD;
        AppState.cardTableId = cardTableId;
        final Checkout co = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", "CardStudio");
            options.put("description", "Template Charges");
            options.put("currency", currency);
            // amount is sent in the smallest currency unit
            String payment = String.valueOf(amount * 100.0f);
            // For an amount of 250.0 this sends String.valueOf(25000.0f), which is "25000.0", as a
            // string.
            options.put("amount", payment);
            JSONObject notes = new JSONObject();
            // The transaction id goes inside notes, so the payment carries the id of the
            // transaction that was initiated.
            notes.put("transaction_id", transactionId);
            options.put("notes", notes);
            // Prefill fields are added only when the stored email or mobile is non-empty; neither
            // getter may return null here, because isEmpty is called on the result.
            if (!userSession.getEmail().isEmpty())
                options.put("prefill.email", userSession.getEmail());
            if (!userSession.getMobile().isEmpty())
                options.put("prefill.contact", userSession.getMobile());
            co.open(getActivity(), options);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Payment Error", "" + e);
        }
    }

    @Override
    public void showMessage(String msg) {
        ViewUtils.showToast(context, msg);
    }

    /**
     * Called from the send-for-free sheet: "buy_now" starts payment for the given id, and any
     * other choice shares the free-send message as plain text.
     */
    @Override
    public void onOptionSelected(String msg, String sendForFreeMessage, int cardTableId) {
        if (msg.equals("buy_now")) {
            startPaymentForCard(cardTableId);
        } else {
            Log.d("FreeSend", "true  " + sendForFreeMessage);
            shareText(sendForFreeMessage);
        }
    }



    /**
     * A free purchase succeeded; the host gets FREE_PURCHASED_CARD with the card id.
     */
    @Override
    public void showSuccess() {

        progressBar.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        detailListener.onCardAction(CardAction.FREE_PURCHASED_CARD, cardTableId);
    }

    @Override
    public void setShareEnabled(boolean enableSwitch) {
        imgShare.setEnabled(enableSwitch);
        imgShare.setClickable(enableSwitch);
    }


    /**
     * Stores the details, then for priced cards shows the buy button and fills in its label. The
     * click handler is set for every card, free or priced. Non-draft cards take htmlUrl from the
     * details and reload the preview.
     */
    @Override
    public void onCardLoaded(CardDetails cardDetails) {
        card = cardDetails;

        // A zero amount means a free card: the label is left as laid out, and the click path below
        // claims the card for free.
        if (cardDetails.getPrice().getAmount() != 0.0f)
        {
            getThisCard.setVisibility(View.VISIBLE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmer();

            if (userSession.isUseInAppPurchase()) {
                // The billing client comes from HomeActivity and may be null when it is not ready;
                // then only a toast appears and the label is left unset.
                billingClient = ((HomeActivity) context).getBillingClientIfReady();
                if (billingClient != null) {
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(Arrays.asList(cardDetails.getPrice().getProductId()));
                    params.setType(BillingClient.SkuType.INAPP);
                    SkuDetailsParams details = params.build();
                    // The query is async, and its callback sets both the label and
                    // purchaseDetails, so a payment started before it returns finds
                    // purchaseDetails null.
                    billingClient.querySkuDetailsAsync(details, new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                            String payButton = "";
                            // Only an OK response with a non-empty list changes the label; the
                            // last matching SKU wins, and if none matches, payButton stays empty
                            // and the button text becomes empty.
                            if ((billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && !list.isEmpty()) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getSku().equals(cardDetails.getPrice().getProductId())) {
                                        String amount = list.get(i).getPrice();
                                        payButton = context.getString(R.string.PAY)
                                                + " " + amount + " " + context.getString(R.string.AND_DOWNLOAD);
                                        purchaseDetails = list.get(i);

                                    }
                                }
                                getThisCard.setText(payButton);
                            }
                        }
                    });
                } else ViewUtils.showToast(context, "billing client is null");
            } else {
                // Example: symbol "₹" and amount 250 give the PAY string, then "₹ " plus
                // formatPrice(250), then the AND_DOWNLOAD string, joined by spaces.
                String amount = cardDetails.getPrice().getCurrencySymbol() + " " + ViewUtils.formatPrice(cardDetails.getPrice().getAmount());
                String payButtonString = context.getString(R.string.PAY) + " " + amount + " " + context.getString(R.string.AND_DOWNLOAD);
                getThisCard.setText(payButtonString);
            }
        }
        getThisCard.setOnClickListener(v -> {
            analytics.logEvent("click_payment_get_this_card", null);
            // Priced cards open the send-for-free sheet when the price allows it and the purchase
            // sheet otherwise; free cards go straight to the free-card presenter.
            if (cardDetails.getPrice().getAmount() != 0.0f) {
                if (cardDetails.getPrice().isSendForFree()) {
                    showInvitesSheet();
                } else {
                showPurchaseSheet();
                }
            } else {
                analytics.logEvent("click_payment_get_this_free_card", null);
                freeCardPresenter.purchase(userSession.getAccessToken(), CardType2.PDF_CARD, cardTableId);
            }
        });
        // Non-draft cards replace the argument URL with the card's own URL and load again; draft
        // cards keep the preview that loadCardDetails started.
        if (!status.equals("draft")) {
            htmlUrl = cardDetails.getHtmlUrl();
            loadWebPreview();
        }
    }

    /**
     * Shared by the purchase sheet and the buy option of the send-for-free sheet; it logs the
     * event before initiating a PDF-card payment.
     */
    public void startPaymentForCard(int cardTableId) {
        analytics.logEvent("click_payment_buy_now", null);
        paymentPresenter.initiatePayment(userSession.getAccessToken(), CardType2.PDF_CARD, cardTableId);
    }

    /**
     * The web view stays visible in both states and only the progress bar toggles, so the page can
     * draw while it loads.
     */
    @Override
    public void showLoading(boolean b) {
        if (b) {
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Must run after htmlUrl is set; loadCardDetails calls it with the argument URL, and
     * onCardLoaded calls it again for non-draft cards.
     */
    public void loadWebPreview(){
        showLoading(true);
        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        // Scale 1 with overview mode and a wide viewport makes the page open zoomed out to the
        // screen width; pinch zoom works, but the on-screen zoom buttons are hidden.
        webView.setInitialScale(1);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        webView.setWebViewClient(new WebViewClient() {
            // Hides the progress bar once the page finishes loading.
            @Override
            public void onPageFinished(WebView view, String url) {
                showLoading(false);
            }
        });
        webView.loadUrl(htmlUrl);
    }

    /**
     * Builds a short Firebase Dynamic Link around shareUrl, with Android and iOS parameters and
     * social preview tags taken from app resources. On success it opens the share sheet with the
     * short link, on failure it shows the error title, and both paths dismiss the progress dialog.
     */
    private void createShareLink() {
        DynamicLink.Builder shortLinkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink();
        shortLinkBuilder.setLink(Uri.parse(shareUrl));
        shortLinkBuilder.setDomainUriPrefix("https://cardlinks.example");
        shortLinkBuilder.setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build());
        shortLinkBuilder.setIosParameters(new DynamicLink.IosParameters.Builder("com.example.cardapp").build());

        DynamicLink.SocialMetaTagParameters.Builder socialMeta = new DynamicLink.SocialMetaTagParameters.Builder();

        socialMeta.setTitle(BaseApplication.instance.getContext().getString(R.string.app_name));
        socialMeta.setDescription(BaseApplication.instance.getContext().getString(R.string.app_tag_line));
        socialMeta.setImageUrl(Uri.parse("https://media.example/manual/favicon.png"));
        shortLinkBuilder.setSocialMetaTagParameters(socialMeta.build());
        shortLinkBuilder.buildShortDynamicLink().addOnSuccessListener(task -> {
            showProgressDialog(false);
            showShareSheet(task.getShortLink().toString());
        }).addOnFailureListener(e -> {
            showProgressDialog(false);
            showMessage(context.getString(R.string.TITLE_ERROR));
        });
    }

    /**
     * Shows nothing when the fragment is not added, since the child fragment manager cannot be
     * used then and async link callbacks can arrive after the fragment has left.
     */
    private void showShareSheet(String url) {


        CardShareBottomSheetFragment shareBottomSheetFragment = CardShareBottomSheetFragment.newInstance(url);
        if (isAdded())
            shareBottomSheetFragment.show(getChildFragmentManager(), CardShareBottomSheetFragment.class.getName());
    }


    @Override
    public void showProgressDialog(boolean b) {
        if (b) {
            progressDialog.show();
        } else progressDialog.dismiss();
    }

    /**
     * When online, it requests the details and at once loads the preview from the argument URL.
     * When offline, it stops the loading visuals, hides the buy button and shows an alert whose
     * retry runs this whole check again.
     */
    private void loadCardDetails() {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            Log.d("Network Status=","network-true");
            draftCardPresenter.loadDraftCard(userSession.getAccessToken(), cardTableId);
            loadWebPreview();
        } else {
            Log.d("Network Status=","network-false");
            showLoading(false);
            getThisCard.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmer();
            shimmerFrameLayout.setVisibility(View.GONE);
            ViewUtils.showAlertDialog(getContext(), requireContext().getString(R.string.TITLE_ERROR),
                    requireContext().getString(R.string.NO_INTERNET),
                    requireContext().getString(R.string.ACTION_RETRY), (dialog, which) -> {
                        dialog.dismiss();
                        loadCardDetails();
                    }, false);
        }
    }

    @Override
    public void onPurchase(String msg, int cardTableId) {
        startPaymentForCard(cardTableId);
    }

    /**
     * Any error while creating or showing the sheet is logged and swallowed, and the sheet is
     * shown only while the fragment is attached.
     */
    private void showPurchaseSheet() {
        try {
            PurchaseSheet purchase = PurchaseSheet.newInstance(card, CardType2.PDF_CARD);
            if (isAdded())
                purchase.show(getChildFragmentManager(), "purchaseBottomSheet");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule as the purchase sheet: errors are logged and swallowed, and the sheet is shown
     * only while attached.
     */
    private void showInvitesSheet() {
        try {
            SendForFreeSheet sendForFree = SendForFreeSheet.newInstance(card, CardType2.PDF_CARD);
            if (isAdded())
                sendForFree.show(getChildFragmentManager(), "sendInvitesBottomSheet");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Payloads sent to the host: EDIT_CARD and FREE_PURCHASED_CARD carry the card id as an
     * Integer, and STRIP_PAYMENT carries a map with "response" and "symbol".
     */
    public enum CardAction {
        EDIT_CARD, FREE_PURCHASED_CARD, STRIP_PAYMENT
    }

    /**
     * Host contract checked in onAttach: onReady fires from onViewCreated before loading starts,
     * and onCardAction receives every outward action.
     */
    public interface DetailInteractionListener {
        void onCardAction(CardAction action, Object data);

        void onReady();
    }

    /**
     * Sends the share-card text resource and the message, joined by a newline, as a plain-text
     * ACTION_SEND started directly, without a chooser.
     */
    private void shareText(String msg) {
        Log.d("willsendforFree", "true  " + msg);
        String shareBody = getString(R.string.txt_share_card);
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n" + msg);
        sharingIntent.setType("text/plain");
        context.startActivity(sharingIntent);
    }


}
