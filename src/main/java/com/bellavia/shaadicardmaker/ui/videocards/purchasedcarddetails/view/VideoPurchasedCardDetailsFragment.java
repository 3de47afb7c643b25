/*
 * Shows one purchased video card. On view creation it asks a presenter for the card's details
 * using the stored access token and the card table id from the arguments. When showDraftCard
 * receives them, it builds a file base name from the couple's names, plays the video URL through
 * the player owned by HomeActivity, and reveals the download and share buttons. Both buttons
 * disable themselves and call downloadOrShareVideo, which checks storage permissions with Dexter
 * and then either shares a file already downloaded or enqueues a DownloadManager job. The
 * download-complete receiver is registered in onViewCreated and unregistered in onDestroyView; it
 * matches the enqueued id, re-enables the buttons, records success and resumes a pending share.
 */
package com.bellavia.shaadicardmaker.ui.videocards.purchasedcarddetails.view;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.FileShareHelper;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.span.permission.PermissionHelper;
import com.bellavia.shaadicardmaker.span.view.BaseView;
import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.ui.video.progress.provider.CardActionRepository;
import com.bellavia.shaadicardmaker.ui.video.progress.presenter.CardActionPresenter;
import com.bellavia.shaadicardmaker.ui.video.progress.presenter.CardActionPresenterImpl;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.home.mycards.model.VideoCardDetails;
import com.bellavia.shaadicardmaker.ui.videocards.draftcarddetails.view.DraftCardDetailsView;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VideoPurchasedCardDetailsFragment extends Fragment implements ErrorView, DraftCardDetailsView, LoadingView, BaseView {
    /**
     * Stays null until a download started here completes successfully, then becomes "success"; the
     * share path treats any non-null value as proof the file is on disk.
     */
    private String downloadStatus;
    /**
     * Set to "Share" or "Download" just before a download is enqueued; the receiver acts on it
     * only when it is "Share".
     */
    private String pendingAction;
    private DetailInteractionListener listener;
    private Context context;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.download_layout)
    LinearLayout downloadLayout;
    @BindView(R.id.share_layout)
    RelativeLayout shareLayout;
    @BindView(R.id.bottomBar)
    LinearLayout bottomBar;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.playerView)
    PlayerView playerView;
    private ProgressDialog progressDialog;
    /**
     * Read from the "card_table_id" argument, falling back to -1 if the key is missing; it stays 0
     * if there is no arguments bundle at all.
     */
    private int cardTableId;
    /**
     * Holds only the most recent enqueued id, so completions of earlier downloads are ignored by
     * the receiver.
     */
    private long downloadId;
    /**
     * Set in showDraftCard and joined with the card id and ".mp4" to name the downloaded file.
     */
    private String fileBaseName;
    private FirebaseAnalytics analytics;

    private CardActionPresenter presenter;
    private VideoCardDetails cardDetails;
    private PreferenceStore preferences;


    /**
     * Builds a progressive, single-file source for the card's video URL. It reads cardDetails, so
     * it is only valid after showDraftCard has stored the details.
     */
    private MediaSource createMediaSource() {
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        String userAgent = Util.getUserAgent(context, context.getPackageName());
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
        return new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(cardDetails.getVideoUrl())));
    }

    /**
     * Reuses the activity's SimpleExoPlayer instead of creating one, so the host must be a
     * HomeActivity. Playback starts as soon as the source is ready, with the controller hidden.
     */
    private void initPlayer() {
        SimpleExoPlayer player = ((HomeActivity) getActivity()).getPlayer();
        playerView.setPlayer(player);
        playerView.hideController();
        player.prepare(createMediaSource());
        player.setPlayWhenReady(true);
    }

    public void onLoadError(IOException error) {

    }

    /**
     * The id is stored under the same "card_table_id" key that onCreate reads back.
     */
    public static VideoPurchasedCardDetailsFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("card_table_id", id);
        VideoPurchasedCardDetailsFragment fragment = new VideoPurchasedCardDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private BroadcastReceiver
            downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Completion broadcasts arrive for every download on the device; only the one whose id
            // equals downloadId is handled.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == referenceId) {
                DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(referenceId));
                boolean succeeded = false;
                // The broadcast itself carries no outcome, so the row's status is read. A null
                // cursor or an empty row counts as failure.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        succeeded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
                    }
                    cursor.close();
                }
                // The buttons are re-enabled on both outcomes, undoing the disabling done by the
                // click handlers.
                downloadLayout.setEnabled(true);
                shareLayout.setEnabled(true);
                if (!succeeded) {
                    Toast.makeText(getContext(), "Download Failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getContext(), "Download Completed", Toast.LENGTH_SHORT).show();
                downloadStatus = "success";
                // Calling back with "Share" now takes the share branch, because downloadStatus was
                // just set, so the file is not downloaded a second time.
                if (pendingAction.equals("Share")) {
                    downloadOrShareVideo(context, pendingAction);
                }
            }
        }
    };

    /**
     * Paired with the unregister in onDestroyView, so a download that finishes while the fragment
     * is stopped is still seen.
     */
    private void registerDownloadReceiver() {
        Log.d("DOWNLOAD_FILE", "registerBroadcastReceiver");
        context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Any type other than "Share" downloads. For example, base name "A_weds_B" and card id 42 give
     * "A_weds_B_42.mp4". The cast means ctx must be the HomeActivity.
     */
    private void downloadOrShareVideo(Context ctx, final String type) {
        Log.d("VideoPurchasedCardDetai", "requestStoragePermissionNew2: " + cardDetails.getVideoUrl());

        String extension = ".mp4";
        String fileName = fileBaseName + "_" + cardDetails.getCardId() + extension;
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);

        Dexter.withActivity((HomeActivity) ctx)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {

                if (report.areAllPermissionsGranted()) {
                    mFirebaseAnalytics.logEvent("storage_permission_granted", null);
                    if (type.equals("Share")) {
                        // The file is looked up in the app-specific Downloads directory, the same
                        // path startDownload writes to. If it no longer exists, nothing is shared,
                        // but the buttons are still re-enabled.
                        if (downloadStatus != null) {
                            downloadLayout.setEnabled(true);
                            shareLayout.setEnabled(true);
                            Log.d("DOWNLOAD", "SHARE BUTTON ONLY");
                            mFirebaseAnalytics.logEvent("share_video_card", null);
                            File downloadRef;
                            downloadRef = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
                            if (downloadRef.exists()) {
                                FileShareHelper.shareFile(ctx, downloadRef, CardType2.VIDEO_CARD, null);
                            }

                        } else {
                            // No finished download yet, so the file is fetched first and the
                            // receiver completes the share when it arrives.
                            pendingAction = "Share";
                            startDownload(cardDetails.getVideoUrl(), fileName);
                            onTextChanged("Download Started");
                        }
                    } else {
                        pendingAction = "Download";
                        startDownload(cardDetails.getVideoUrl(), fileName);
                        onTextChanged("Download Started");
                    }

                } else {
                    mFirebaseAnalytics.logEvent("storage_permission_rejected", null);
                    // let the user try again after a rejection
                    downloadLayout.setEnabled(true);
                    shareLayout.setEnabled(true);
                    PermissionHelper.handlePermissionDenied(ctx);
                }

            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissionRequests, final PermissionToken token) {
                // The request simply continues without showing any rationale to the user.
                token.continuePermissionRequest();
            }

        }).withErrorListener(error -> {
            Toast.makeText(ctx, "Error occurred! ", Toast.LENGTH_SHORT).show();
        })
                .onSameThread()
                .check();
    }

    /**
     * The request's destination is the app-specific Downloads directory, matching the path the
     * share branch checks. A system notification stays visible while the download runs and after
     * it completes.
     */
    public void startDownload(String downloadUrl, final String fileName) {
        File docsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        docsFolder.mkdirs();
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDescription("Download file...");

        File downloadRef;
        downloadRef = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        request.setDestinationUri(Uri.fromFile(downloadRef));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Overwrites any earlier id, so only this download's completion will be matched.
        downloadId = downloadManager.enqueue(request);

    }

    @Override
    public void onTextChanged(String message) {
        ViewUtils.showMessage(context, message);
    }

    @Override
    public void onFlagChanged(boolean loading) {
        // While loading, the progress bar replaces the player; the two views are never shown
        // together.
        if (loading) {
            playerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            playerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement DetailInteractionListener, or attaching fails at once with an
        // exception.
        if (context instanceof DetailInteractionListener) {
            listener = (DetailInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() +
                    " must implement OnActivityDetailInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            cardTableId = getArguments().getInt("card_table_id", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_purchased_card_details, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no callback reaches a host this fragment has left.
        listener = null;
    }

    @Override
    public void onDestroyView() {
        // The shared player is paused and detached; HomeActivity still owns it.
        if (playerView.getPlayer() != null) {
            playerView.getPlayer().setPlayWhenReady(false);
            playerView.setPlayer(null);
        }
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so each view lifetime holds exactly one
        // registration.
        context.unregisterReceiver(downloadReceiver);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context is first set here, before the receiver is registered and before any click.
        context = getContext();
        registerDownloadReceiver();
        preferences = new PreferenceStore(context);
        // Binding fills the view fields used by the listener setup and button handlers that follow
        // in this method.
        ButterKnife.bind(this, view);
        analytics = FirebaseAnalytics.getInstance(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading . .");
        progressDialog.setMessage("Please wait . .");

        ViewUtils.setupView(view);
        listener.onViewReady();
        presenter = new CardActionPresenterImpl(this, new CardActionRepository());
        // cardDetails, which both buttons need, is set only in showDraftCard, so the buttons are
        // hidden below until it runs.
        presenter.requestCardDetails(preferences.getAccessToken(), cardTableId);
        analytics.logEvent("view_video_purchased_wedding_card", null);
        bottomBar.setVisibility(View.VISIBLE);

        toolbar.setNavigationOnClickListener(v -> {
            listener.onBackPressed();
        });
        downloadLayout.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
        downloadLayout.setOnClickListener(v-> {
            listener.logEvent("release_media_player", null);
            Log.d("DOWNLOAD", "DOWNLOAD BUTTON ONLY");
            // Both buttons are disabled to block repeat taps during the permission check and
            // download. They are re-enabled by the receiver, by a permission denial or by the
            // share branch.
            downloadLayout.setEnabled(false);
            shareLayout.setEnabled(false);
            downloadOrShareVideo(context, "Download");

        });
        shareLayout.setOnClickListener(v -> {
            listener.logEvent("release_media_player", null);
            Log.d("SHARE", "SHARE BUTTON ONLY");
            downloadLayout.setEnabled(false);
            shareLayout.setEnabled(false);
            downloadOrShareVideo(context, "Share");
        });
    }

    /**
     * The dialog is built in onViewCreated, so this works only after the view has been created.
     */
    public void showProgressDialog(boolean state) {
        if (state) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showDraftCard(VideoCardDetails details) {
        // The details can arrive after the user has left this screen (its view is gone then).
        if (getView() == null) return;
        this.cardDetails = details;
        // The side "bride" puts the bride's name first; any other value puts the groom's first.
        // For example, side "bride" with bride "A" and groom "B" gives "A_weds_B".
        if (details.getSide().equals("bride")) {
            fileBaseName = details.getBrideDetails().getName() + "_weds_" + details.getGroomDetails().getName();
        } else {
            fileBaseName = details.getGroomDetails().getName() + "_weds_" + details.getBrideDetails().getName();
        }
        playerView.setVisibility(View.VISIBLE);
        initPlayer();

        downloadLayout.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Callbacks the host activity must provide. onViewReady fires once per view creation, and both
     * buttons log "release_media_player" through logEvent.
     */
    public interface DetailInteractionListener {
        void onViewReady();

        void onBackPressed();

        void logEvent(String event, Object param);

    }
}
