/*
 * Shows a purchased card: a WebView renders the card's HTML page, and a bottom bar offers Download
 * and Share. onViewCreated binds the views, builds the presenter and asks it for card details; the
 * presenter answers through onCardDetailsLoaded, onCardFileReady, showError and the progress
 * callbacks. Download and Share first pick a permission flow by SDK level; each flow either
 * enqueues a DownloadManager job, shares the saved pdfFile, or asks the presenter to fetch the
 * file. The hosting activity must implement ActivityDetailListener, and several calls also cast
 * the context to HomeActivity.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.purchased_card_details.view;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.config.ApiConstants;
import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.FileShareHelper;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.span.file.FileSaver;
import com.bellavia.shaadicardmaker.span.network.NetworkUtils;
import com.bellavia.shaadicardmaker.permissions.StoragePermissions;
import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.ui.card.purchase.presenter.PurchasedCardPresenter;
import com.bellavia.shaadicardmaker.ui.card.purchase.presenter.PurchasedCardPresenterImpl;
import com.bellavia.shaadicardmaker.ui.card.purchase.provider.PurchasedCardProviderImpl;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.home.mycards.model.CardDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

public class PurchasedCardDetailsFragment extends Fragment implements ErrorView, PurchasedCardDetailsView {

    private static final String ARG_PAGE_TYPE = "page_type";
    @BindView(R.id.bottom_bar)
    LinearLayout bottomBar;
    private CardDetails cardDetails;
    @BindView(R.id.download_layout)
    LinearLayout downloadLayout;
    private File pdfFile;
    private FirebaseAnalytics analytics;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.share_layout)
    RelativeLayout shareLayout;
    private ActivityDetailListener listener;
    @BindView(R.id.webview)
    WebView webView;
    /**
     * Starts empty; onCreate replaces it with the "html_url" argument, and onCardDetailsLoaded
     * fills it from the details only if it is still null or empty.
     */
    private String htmlUrl = "";
    private String cardTitle;

    private PreferenceStore session;
    private Context context;
    private ProgressDialog progressDialog;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Only guestId starts at -1 here; cardId is 0 until onCreate reads "card_table_id", whose
     * default is also -1. A guestId of -1 is the no-guest case: it hides the invite row and still
     * goes into download URLs as card_guest_table_id=-1.
     */
    private int cardId, guestId = -1;
    private PurchasedCardPresenter presenter;
    @BindView(R.id.rlInviteGuest)
    RelativeLayout rlInviteGuest;
    /**
     * Defaults to false, and both assignments in this class also set false, so
     * updateInviteGuestVisibility applies GONE in the shown paths.
     */
    private boolean showInviteGuest;

    /**
     * Hands the URL to the system DownloadManager, which shows a notification during the download
     * and after it finishes. The file is written to the public Downloads folder as cardTitle +
     * ".pdf"; for example, a title of "A_weds_B" gives Downloads/A_weds_B.pdf.
     */
    private void startDownload(String pdfUrl) {
        DownloadManager downloadManager = (DownloadManager) requireActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdfUrl));
        request.setTitle(cardTitle);
        request.setDescription("Downloading PDF...");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, cardTitle + ".pdf");
        downloadManager.enqueue(request);
    }

    /**
     * onCreate reads back only card_table_id, html_url and card_details; it also looks for
     * "guest_id", which this factory does not put, so a fragment built here keeps guestId at -1.
     */
    public static PurchasedCardDetailsFragment newInstance(int card_type, int card_table_id, String template_pdf_url, String htmlUrl, CardDetails cardDetails, String status) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_TYPE, card_type);
        args.putInt("card_table_id", card_table_id);
        args.putString("template_pdf_url", template_pdf_url);
        args.putString("html_url", htmlUrl);
        args.putSerializable("card_details", cardDetails);
        args.putString("status", status);

        PurchasedCardDetailsFragment fragment = new PurchasedCardDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Flow for SDK 29 and below. It differs from requestStoragePermission in the Download branch:
     * instead of a DownloadManager job, it asks the presenter for the file with requestType 1, and
     * the result comes back through onCardFileReady.
     */
    private void requestLegacyStoragePermission(final Context context, final String action) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Dexter.withActivity((HomeActivity) context).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Continues straight to the system prompt without showing any rationale of its
                // own.
                permissionToken.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if(multiplePermissionsReport.areAllPermissionsGranted()) {
                    firebaseAnalytics.logEvent("storage_permission_granted", null);
                    Log.d("TAG", "CARDID" + String.valueOf(cardId));
                    PurchasedCardPresenter cardPresenter;
                    String accessToken;
                    int guestTableId;
                    int cardTableId;
                    int requestType;
                    // For Share with a file already saved, the file is shared at once. With no
                    // file yet, the presenter is asked to fetch it with requestType 2, so the user
                    // taps Share again once onCardFileReady has stored it in pdfFile.
                    if(action.equals("Share")) {
                        File file = pdfFile;
                        if(file != null) {
                            String extensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(file.getName());
                            Log.d("DOWNLOAD", "SHARE BUTTON ONLY " + pdfFile.toString() + " " + pdfFile.getName() + "  " + extensionFromUrl);
                            firebaseAnalytics.logEvent("share_wedding_card", null);
                            // getFileExtensionFromUrl on a name such as "card.png" gives "png",
                            // which shares with the "image" type; any other extension, including
                            // "pdf", uses "application".
                            if(extensionFromUrl.equals("png")) {
                                FileShareHelper.shareFile(context, pdfFile, CardType2.PDF_CARD, "image");
                                return;
                            } else {
                                FileShareHelper.shareFile(context, pdfFile, CardType2.PDF_CARD, "application");
                                return;
                            }
                        } else {
                            cardPresenter = presenter;
                            accessToken = session.getAccessToken();
                            cardTableId = cardId;
                            guestTableId = guestId;
                            requestType = 2;
                        }
                    } else {
                        cardPresenter = presenter;
                        accessToken = session.getAccessToken();
                        cardTableId = cardId;
                        guestTableId = guestId;
                        requestType = 1;
                    }
                    // Reached only when permission was granted and no share returned early;
                    // requestType is 1 for Download and 2 for Share with no saved file.
                    cardPresenter.downloadCard(accessToken, cardTableId, guestTableId, requestType);
                    return;
                }
                firebaseAnalytics.logEvent("storage_permission_rejected", null);
                // Any denied permission in the set leads here, even when others were granted.
                StoragePermissions.showSettingsDialog(context);
            }
        }).withErrorListener(error -> Toast.makeText(context, "Error occurred! ", Toast.LENGTH_SHORT).show()).onSameThread().check();
    }

    /**
     * Flow for SDK 30 to 32. It requests the same two storage permissions as the legacy flow, but
     * a granted Download goes straight to DownloadManager instead of through the presenter.
     */
    private void requestStoragePermission(Context context, String action) {
        final Context permissionContext = context;
        final String requestedAction = action;
        FirebaseAnalytics analyticsInstance = FirebaseAnalytics.getInstance(context);
        final FirebaseAnalytics firebaseAnalytics = analyticsInstance;
        Dexter.withActivity((HomeActivity) context).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if(multiplePermissionsReport.areAllPermissionsGranted()) {
                    firebaseAnalytics.logEvent("storage_permission_granted", null);
                    Log.d("TAG", "CARDID" + String.valueOf(cardId));
                    if(requestedAction.equals("Share")) {
                        File file = pdfFile;
                        if(file != null) {
                            String extensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(file.getName());
                            Log.d("DOWNLOAD", "SHARE BUTTON ONLY " + pdfFile.toString() + " " + pdfFile.getName() + "  " + extensionFromUrl);
                            firebaseAnalytics.logEvent("share_wedding_card", null);
                            if(extensionFromUrl.equals("png")) {
                                FileShareHelper.shareFile(permissionContext, pdfFile, CardType2.PDF_CARD, "image");
                                return;
                            } else {
                                FileShareHelper.shareFile(permissionContext, pdfFile, CardType2.PDF_CARD, "application");
                                return;
                            }
                        } else {
                            presenter.downloadCard(session.getAccessToken(), cardId, guestId, 2);
                            return;
                        }
                    } else {
                        // The download URL is built from the base URL plus the access token, card
                        // id and guest id as query parameters. Taps on the SDK 34 and above path
                        // in onViewCreated build the same string.
                        startDownload(ApiConstants.getBaseUrl() + "card/download/?access_token=" + session.getAccessToken() + "&card_table_id=" + cardId + "&card_guest_table_id=" + guestId);
                        return;
                    }
                } else {
                    firebaseAnalytics.logEvent("storage_permission_rejected", null);
                    StoragePermissions.showSettingsDialog(permissionContext);
                }
            }
        }).withErrorListener(error -> Toast.makeText(context, "Error occurred! ", Toast.LENGTH_SHORT).show()).onSameThread().check();
    }

    /**
     * Flow for SDK 33 exactly. It asks for the media and notification permissions in place of
     * storage ones, then follows the same Share and Download branches as requestStoragePermission.
     */
    private void requestMediaPermissions(Context context, String action) {
        final Context permissionContext = context;
        final String requestedAction = action;
        FirebaseAnalytics analyticsInstance = FirebaseAnalytics.getInstance(context);
        final FirebaseAnalytics firebaseAnalytics = analyticsInstance;
        // All four permissions must be granted; a denied POST_NOTIFICATIONS alone sends the user
        // to the settings dialog.
        Dexter.withActivity((HomeActivity) context).withPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO", "android.permission.POST_NOTIFICATIONS").withListener(new MultiplePermissionsListener() {

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if(multiplePermissionsReport.areAllPermissionsGranted()) {
                    firebaseAnalytics.logEvent("storage_permission_granted", null);
                    Log.d("TAG", "CARDID" + String.valueOf(cardId));
                    if(requestedAction.equals("Share")) {
                        File file = pdfFile;
                        if(file != null) {
                            String extensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(file.getName());
                            Log.d("DOWNLOAD", "SHARE BUTTON ONLY " + pdfFile.toString() + " " + pdfFile.getName() + "  " + extensionFromUrl);
                            firebaseAnalytics.logEvent("share_wedding_card", null);
                            if(extensionFromUrl.equals("png")) {
                                FileShareHelper.shareFile(permissionContext, pdfFile, CardType2.PDF_CARD, "image");
                                return;
                            } else {
                                FileShareHelper.shareFile(permissionContext, pdfFile, CardType2.PDF_CARD, "application");
                                return;
                            }
                        } else {
                            presenter.downloadCard(session.getAccessToken(), cardId, guestId, 2);
                            return;
                        }
                    } else {
                        startDownload(ApiConstants.getBaseUrl() + "card/download/?access_token=" + session.getAccessToken() + "&card_table_id=" + cardId + "&card_guest_table_id=" + guestId);
                        return;
                    }
                } else {
                    firebaseAnalytics.logEvent("storage_permission_rejected", null);
                    StoragePermissions.showSettingsDialog(permissionContext);
                }
            }
        }).withErrorListener(error -> Toast.makeText(context, "Error occurred! ", Toast.LENGTH_SHORT).show()).onSameThread().check();
    }

    private void updateInviteGuestVisibility() {
        rlInviteGuest.setVisibility(showInviteGuest ? View.VISIBLE : View.GONE);
    }

    /**
     * Receives the body fetched by presenter.downloadCard. FileSaver stores it and returns a File
     * that later Share taps reuse; requestType is passed through so the saver knows which request
     * produced it. A null body is ignored.
     */
    @Override
    public void onCardFileReady(ResponseBody cardFile, int requestType) {
        if(cardFile != null) {
            // Only PDF and PNG responses are saved
            if(cardFile.contentType().subtype().equals("pdf") || cardFile.contentType().subtype().equals("png")) {
                pdfFile = FileSaver.saveCardFile(cardFile, context, "" + cardId, cardTitle, requestType, CardType2.PDF_CARD);
            } else {
                // Content types other than PDF or PNG leave pdfFile unchanged.
                ViewUtils.showMessage(context, "Please update app with latest version");
            }
        }
    }

    /**
     * showLoading(true) runs before the network check, so both branches must hide the progress bar
     * again: onPageFinished does it on success, and the offline branch hides it directly.
     */
    public void loadWebPage() {
        showLoading(true);
        if(NetworkUtils.isNetworkAvailable(requireContext())) {
            Log.d("Network Status=", "network-true");
            this.webView.getSettings().setJavaScriptEnabled(true);
            // Scale 1, overview mode and a wide viewport together make the page open zoomed out to
            // fit the screen width; pinch zoom stays on while the on-screen zoom buttons are
            // hidden.
            this.webView.setInitialScale(1);
            this.webView.getSettings().setLoadWithOverviewMode(true);
            this.webView.getSettings().setUseWideViewPort(true);
            this.webView.getSettings().setSupportZoom(true);
            this.webView.getSettings().setBuiltInZoomControls(true);
            this.webView.getSettings().setDisplayZoomControls(false);
            this.webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    showLoading(false);
                }
            });
            this.webView.loadUrl(this.htmlUrl);
            return;
        }
        Log.d("Network Status=", "network-false");
        showLoading(false);
        // Retry dismisses the dialog and calls loadWebPage again, so each failed attempt while
        // offline shows a new dialog.
        ViewUtils.showAlertDialog(getContext(), requireContext().getString(R.string.TITLE_ERROR), requireContext().getString(R.string.NO_INTERNET), requireContext().getString(R.string.ACTION_RETRY), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                loadWebPage();
            }
        }, false);
    }

    /**
     * Implemented by the host activity (checked in onAttach). onDetailsReady fires once the view
     * is set up, and onActionRequested carries UI actions such as "add_guest" with the card id as
     * data.
     */
    public interface ActivityDetailListener {
        void onActionRequested(String action, Object data);

        void onDetailsReady();
    }

    @Override
    public void showError(String message) {
        ViewUtils.showMessage(context, message);
    }

    @Override
    public void onCardDetailsLoaded(CardDetails loadedCardDetails) {
        // The details can arrive after the user has left this screen (its view is gone then).
        if (getView() == null) return;
        cardDetails = loadedCardDetails;
        // Only the no-guest case changes the invite row here.
        if(guestId == -1) {
            showInviteGuest = false;
            updateInviteGuestVisibility();
        }
        // The side field picks which name comes first. For example, side "bride" with bride "A"
        // and groom "B" gives "A_weds_B"; any other side gives "B_weds_A". This title names the
        // DownloadManager job and its file.
        if(loadedCardDetails.getCardSide().equals("bride")) {
            cardTitle = loadedCardDetails.getBride().getName() + "_weds_" + loadedCardDetails.getGroom().getName();
        } else {
            cardTitle = loadedCardDetails.getGroom().getName() + "_weds_" + loadedCardDetails.getBride().getName();
        }
        if(this.htmlUrl == null || this.htmlUrl.isEmpty()) {
            this.htmlUrl = loadedCardDetails.getHtmlUrl();
        }
        // The page may already have loaded from onViewCreated; this call loads htmlUrl again, now
        // possibly taken from the details.
        if(NetworkUtils.isNetworkAvailable(context)) {
            loadWebPage();
        }
    }

    /**
     * The WebView stays visible in both states; only the progress bar toggles.
     */
    @Override
    public void showLoading(boolean show) {
        int visibility = View.VISIBLE;
        if(show) {
            this.webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            return;
        }
        this.webView.setVisibility(View.VISIBLE);
        if(!show) {
            visibility = View.GONE;
        }
        this.progressBar.setVisibility(visibility);
    }

    /**
     * Fails fast if the host does not implement ActivityDetailListener, because onViewCreated and
     * the invite row click call it without a null check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof ActivityDetailListener) {
            this.listener = (ActivityDetailListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement OnActivityDetailInteractionListener");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if(getArguments() != null) {
            cardId = getArguments().getInt("card_table_id", -1);
            // Defaults to -1, the no-guest value, when the argument is absent.
            guestId = getArguments().getInt("guest_id", -1);
            htmlUrl = getArguments().getString("html_url");
            cardDetails = (CardDetails) getArguments().getSerializable("card_details");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_purchased_card_details, viewGroup, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    /**
     * Order matters: context and session are set before anything reads the token, and
     * ButterKnife.bind must run before any bound view is touched. The progress dialog is created
     * here, so showProgress works only after this method has run.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        context = getContext();
        session = new PreferenceStore(context);
        ButterKnife.bind(this, view);
        analytics = FirebaseAnalytics.getInstance(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading . .");
        progressDialog.setMessage("Please wait . .");
        ViewUtils.hideKeyboard(view);
        listener.onDetailsReady();
        if(cardDetails != null) {
            showInviteGuest = false;
        }
        updateInviteGuestVisibility();
        // The click passes cardId as the action's data.
        rlInviteGuest.setOnClickListener(v -> listener.onActionRequested("add_guest", cardId));
        this.presenter = new PurchasedCardPresenterImpl(this, new PurchasedCardProviderImpl());
        // Fetching details runs alongside the first loadWebPage call below; onCardDetailsLoaded
        // returns early if the view is already gone.
        this.presenter.requestCardDetails(session.getAccessToken(), cardId);
        if(NetworkUtils.isNetworkAvailable(context)) {
            loadWebPage();
        }
        Bundle eventParams = new Bundle();
        eventParams.putString("view_purchased_wedding_card", "success");
        analytics.logEvent("view_purchased_wedding_card", eventParams);
        bottomBar.setVisibility(View.VISIBLE);
        toolbar.setNavigationOnClickListener(v -> ((HomeActivity) context).onBackPressed());
        // SDK above 33 downloads with no permission request. Exactly 33 uses media permissions, 30
        // to 32 use the storage flow, and 29 or lower use the legacy flow. For example, SDK 31
        // goes to requestStoragePermission with "Download".
        downloadLayout.setOnClickListener(v -> {
            Log.d("DOWNLOAD", "DOWNLOAD BUTTON ONLY");
            // Pick the permission flow for the running SDK level
            if(Build.VERSION.SDK_INT > 33) {
                startDownload(ApiConstants.getBaseUrl() + "card/download/?access_token=" + session.getAccessToken() + "&card_table_id=" + cardId + "&card_guest_table_id=" + guestId);
            } else if(Build.VERSION.SDK_INT >= 33) {
                requestMediaPermissions(context, "Download");
            } else if(Build.VERSION.SDK_INT > 29) {
                requestStoragePermission(context, "Download");
            } else {
                requestLegacyStoragePermission(context, "Download");
            }
        });
        // Same SDK split as Download. On SDK 34 and above, sharing needs no permission: a saved
        // file is shared at once, and otherwise the presenter fetches it with requestType 2.
        shareLayout.setOnClickListener(v -> {
            Log.d("SHARE", "SHARE BUTTON ONLY");
            int sdkInt = Build.VERSION.SDK_INT;
            if(sdkInt > 33) {
                File file = pdfFile;
                if(file != null) {
                    String extensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(file.getName());
                    Log.d("DOWNLOAD", "SHARE BUTTON ONLY " + pdfFile.toString() + " " + pdfFile.getName() + "  " + extensionFromUrl);
                    analytics.logEvent("share_wedding_card", null);
                    String shareType;
                    if(extensionFromUrl.equals("png")) {
                        shareType = "image";
                    } else {
                        shareType = "application";
                    }
                    FileShareHelper.shareFile(context, pdfFile, CardType2.PDF_CARD, shareType);
                    return;
                }
                presenter.downloadCard(session.getAccessToken(), cardId, guestId, 2);
            } else if(sdkInt >= 33) {
                requestMediaPermissions(context, "Share");
            } else if(sdkInt > 29) {
                requestStoragePermission(context, "Share");
            } else {
                requestLegacyStoragePermission(context, "Share");
            }
        });
    }

    /**
     * Backed by the dialog created in onViewCreated. It is not cancelable, so it stays until
     * showProgress(false) is called.
     */
    @Override
    public void showProgress(boolean show) {
        if(show) {
            this.progressDialog.show();
        } else {
            this.progressDialog.dismiss();
        }
    }
}
