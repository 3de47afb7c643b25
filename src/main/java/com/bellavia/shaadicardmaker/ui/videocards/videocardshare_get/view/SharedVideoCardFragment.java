/*
 * Shows a video card that was opened from a share id. When the view is created it asks the
 * share-link presenter for the shared card, and the answers come back through the view callbacks.
 * showDraftCard stores the card id, then either plays the video on the player that HomeActivity
 * owns or shows a waiting ring. Sticky EventBus progress events for that id move the ring, and at
 * 100% they ask the card-action presenter for the card again. onShareLinkReady turns a deep link
 * into a Firebase short dynamic link and opens the share sheet. The host must implement
 * OnFragmentInteractionListener and must also be a HomeActivity.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videocardshare_get.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.application.BaseApplication;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.home.mycards.model.VideoCardDetails;
import com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_post.view.CardShareBottomSheetFragment;
import com.bellavia.shaadicardmaker.ui.video.progress.model.CardProgressEvent;
import com.bellavia.shaadicardmaker.ui.video.progress.presenter.CardActionPresenter;
import com.bellavia.shaadicardmaker.ui.video.progress.presenter.CardActionPresenterImpl;
import com.bellavia.shaadicardmaker.ui.video.progress.provider.CardActionRepository;
import com.bellavia.shaadicardmaker.ui.video.share.view.ShareLinkView;
import com.bellavia.shaadicardmaker.ui.video.share.presenter.ShareLinkPresenter;
import com.bellavia.shaadicardmaker.ui.video.share.presenter.ShareLinkPresenterImpl;
import com.bellavia.shaadicardmaker.ui.video.share.provider.ShareLinkInteractor;
import com.bellavia.shaadicardmaker.ui.videocards.draftcarddetails.view.DraftCardDetailsView;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements three view contracts so that both presenters built in onViewCreated can call back
 * into it. Every callback touches bound views, so the callbacks need the view to exist.
 */
public class SharedVideoCardFragment extends Fragment implements LoadingView, DraftCardDetailsView, ShareLinkView {

    /**
     * ButterKnife.bind in onViewCreated fills these bound fields, and the binding's unbind sets
     * them back to null.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.player_view)
    PlayerView playerView;
    @BindView(R.id.llWaitingStatus)
    RelativeLayout llWaitingStatus;
    @BindView(R.id.progressBarPercentage)
    CircleProgressView circleProgressView;
    @BindView(R.id.get_this_card)
    Button getThisCard;
    @BindView(R.id.bottom_bar)
    LinearLayout bottomBar;
    @BindView(R.id.tvEdit)
    TextView tvEdit;
    @BindView(R.id.tvShare)
    TextView tvShare;
    /**
     * Set in onViewCreated from getContext(), not in onAttach, so buildMediaSource and the message
     * callbacks need the view to have been created.
     */
    private Context context;
    private ProgressDialog loadingDialog;
    /**
     * The last card passed to showDraftCard; buildMediaSource reads its video URL.
     */
    private VideoCardDetails cardDetails;
    /**
     * Read in onCreate from the "share_id" argument, or an empty string if it is absent, and sent
     * to getSharedCard.
     */
    private String shareId;
    /**
     * Filled by the short-link success callback and handed to the share bottom sheet.
     */
    private String shareLink;
    /**
     * Written by onShareLinkReady just before createShareLink reads it.
     */
    private String deepLink;
    private PreferenceStore session;
    private CardActionPresenter cardActionPresenter;
    private ShareLinkPresenter shareLinkPresenter;
    /**
     * Stays 0 until showDraftCard runs; progress events are matched against it.
     */
    private int cardId;

    private OnFragmentInteractionListener listener;

    /**
     * Builds a dynamic link around deepLink, with social tags taken from the app name and tag
     * line, then asks for a short link. The request is asynchronous, so the share sheet only
     * appears once the success listener runs.
     */
    private void createShareLink() {
        final DynamicLink.Builder builder = FirebaseDynamicLinks.getInstance().createDynamicLink();

        builder.setLink(Uri.parse(deepLink));
        builder.setDomainUriPrefix("https://links.example");
        builder.setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build());
        builder.setIosParameters(new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID").build());
        DynamicLink.SocialMetaTagParameters.Builder socialParams = new DynamicLink.SocialMetaTagParameters.Builder();
        socialParams.setTitle(BaseApplication.Companion.getInstance().getString(R.string.app_name));
        socialParams.setDescription(BaseApplication.Companion.getInstance().getString(R.string.app_tag_line));
        socialParams.setImageUrl(Uri.parse("https://cdn.example/media/logo.png"));
        builder.setSocialMetaTagParameters(socialParams.build());

        builder.buildShortDynamicLink().addOnSuccessListener(shortDynamicLink -> {
            Uri shortLink = shortDynamicLink.getShortLink();
            shareLink = shortLink.toString();
            CardShareBottomSheetFragment cardShareBottomSheetFragment = CardShareBottomSheetFragment.newInstance(shareLink);
            // The success callback can arrive after the fragment has been detached, so the sheet
            // is shown on the child fragment manager only while the fragment is still added.
            if (isAdded())
                cardShareBottomSheetFragment
                        .show(getChildFragmentManager(), CardShareBottomSheetFragment.class.getName());
        });
    }

    /**
     * Needs context and a cardDetails with a non-empty video URL. Passing this fragment as the
     * listener routes load failures to onLoadError.
     */
    private MediaSource buildMediaSource() {
        DefaultExtractorsFactory extractorFactory = new DefaultExtractorsFactory();
        // The user agent is built from the package name. DefaultDataSourceFactory serves http(s)
        // URLs as well as local file and content URIs.
        String userAgent = Util.getUserAgent(context, context.getPackageName());
        DefaultDataSourceFactory mediaDataSourceFactory =
                new DefaultDataSourceFactory(context, userAgent);
        // A progressive source plays a single media file rather than an adaptive stream; the
        // extractors factory detects the container format from the data.
        return new ProgressiveMediaSource.Factory(mediaDataSourceFactory, extractorFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(cardDetails.getVideoUrl())));
    }

    private void preparePlayer() {
        // Reuses the player that the activity owns instead of creating one. The cast throws
        // ClassCastException if the host is not a HomeActivity.
        SimpleExoPlayer player = ((HomeActivity) getActivity()).getPlayer();

        playerView.setPlayer(player);
        MediaSource mediaSource = buildMediaSource();
        playerView.hideController();
        // Preparing replaces whatever the shared player held before, and setPlayWhenReady(true)
        // starts playback as soon as enough data is buffered.
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
    }


    /**
     * Keeps the id in the arguments Bundle so it survives fragment recreation; onCreate reads it
     * back under the same key.
     */
    public static SharedVideoCardFragment newInstance(String shareId) {
        Bundle args = new Bundle();
        args.putString("share_id", shareId);
        SharedVideoCardFragment fragment = new SharedVideoCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows a fixed message whatever the exception is; the exception itself is not logged.
     */
    public void onLoadError(IOException e) {
        ViewUtils.showMessage(context, "Unable to load the video.");
    }

    /**
     * Shows the text from the presenter directly to the user.
     */
    @Override
    public void onTextChanged(String msg) {
        ViewUtils.showMessage(context, msg);
    }

    /**
     * Sets both enabled and clickable, so a disabled share button also ignores taps.
     */
    @Override
    public void setShareEnabled(boolean isEnabled) {
        tvShare.setEnabled(isEnabled);
        tvShare.setClickable(isEnabled);
    }

    /**
     * Swaps the player for the inline progress bar while loading is true. This is separate from
     * the modal dialog that showProgress controls.
     */
    @Override
    public void onFlagChanged(boolean loading) {
        if (loading) {
            playerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            playerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShareLinkReady(String link) {
        // The field must be set before createShareLink runs, because that method reads deepLink
        // rather than taking a parameter.
        deepLink = link;
        createShareLink();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast if the host lacks the listener, which lets onViewCreated call
        // listener.onViewReady without a null check.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newInstance; without arguments getArguments()
        // returns null and this line throws.
        shareId = getArguments().getString("share_id", "");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout without attaching it, because the fragment manager adds it to the
        // container; views are bound later in onViewCreated.
        return inflater.inflate(R.layout.fragment_video_draft_card_details, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the detached fragment does not keep the host alive.
        listener = null;
    }

    @Override
    public void onDestroyView() {
        // The shared player is stopped and detached here; the activity still owns it.
        if (playerView != null && playerView.getPlayer() != null) {
            playerView.getPlayer().stop();
            playerView.setPlayer(null);
        }
        // Dismissing here stops a dialog that is still showing from outliving the fragment's view
        // and leaking its window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with unregister in onStop; EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * This handler is sticky, so the last posted progress is delivered as soon as the fragment
     * registers. Events for other card ids are ignored, and cardId stays 0 until showDraftCard
     * runs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onVideoPercentageChangeEvent(CardProgressEvent cardProgressEvent) {
        // This runs for every event, including events for other cards, before the id check.
        circleProgressView.setShowTextWhileSpinning(true); // Show text while spinning

        // Example: after showDraftCard sets cardId to 42, an event with id 42 at 60% animates the
        // ring to 60, while an event with id 7 changes nothing further.
        if (this.cardId == cardProgressEvent.getCardId()) {
            circleProgressView.setUnit("%");
            circleProgressView.setValueAnimated(cardProgressEvent.getPercentage());
            // Processing finished: load the card again
            if (cardProgressEvent.getPercentage() == 100) {
                // At 100% the card is fetched again, which calls showDraftCard and switches to
                // the player if the status is now READY. A retained 100% event repeats this fetch
                // on each start.
                cardActionPresenter.getCardDetails(session.getAccessToken(), cardId);
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.context = getContext();
        session = new PreferenceStore(context);
        // Binding must come before any use of a bound view, including the toolbar listener below
        // and presenter callbacks.
        ButterKnife.bind(this, view);

        FirebaseAnalytics.getInstance(context);
        // The dialog cannot be cancelled, so the user cannot dismiss it while a request is
        // running; showProgress shows and hides it.
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setIndeterminate(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setTitle("Loading . .");
        loadingDialog.setMessage("Please wait . .");
        ViewUtils.setUpView(view);
        // listener is non-null here because onAttach either set it or threw.
        listener.onViewReady();

        // Built here, before onStart registers with EventBus, so the 100% branch of the progress
        // handler finds the presenter already in place.
        cardActionPresenter = new CardActionPresenterImpl(this, new CardActionRepository());
        shareLinkPresenter = new ShareLinkPresenterImpl(this, new ShareLinkInteractor());
        Log.d("VideoDraftCardDetailsFr", "onViewCreated: ");
        // Starts the fetch using the stored access token and the share id; results arrive through
        // this fragment's view callbacks.
        shareLinkPresenter.getSharedCard(session.getAccessToken(), shareId);
        getThisCard.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);

        // Back navigation goes through HomeActivity, so it relies on the same host type as
        // preparePlayer.
        toolbar.setNavigationOnClickListener(v -> ((HomeActivity) context).onBackPressed());
    }

    @Override
    public void showProgress(boolean isShowing) {
        // Relies on loadingDialog, which only exists once onViewCreated has run.
        if (isShowing) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showDraftCard(VideoCardDetails card) {
        // cardId is set first, so progress events for this card are accepted from now on.
        this.cardId = card.getId();
        Log.d("VideoDraftCardDetailsFr", "setCardDetails() called with: cardDetails = [" + card + "]");
        this.cardDetails = card;
        // The status match ignores case, so "ready" and "READY" both show the player. Any other
        // status, such as "PROCESSING", shows the waiting ring. A null status throws here.
        if (cardDetails.getStatus().equalsIgnoreCase("READY")) {
            llWaitingStatus.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            getThisCard.setVisibility(View.VISIBLE);
            // The player is prepared only for a non-empty URL, which is what buildMediaSource
            // needs.
            if (cardDetails.getVideoUrl() != null && !cardDetails.getVideoUrl().isEmpty()) {
                preparePlayer();
            }

        } else {
            // Starts the ring at 0% until a matching progress event moves it.
            circleProgressView.setValueAnimated(0);
            circleProgressView.setUnit("%");
            llWaitingStatus.setVisibility(View.VISIBLE);
            getThisCard.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);
        }
        //Make all the action buttons not visible
        tvShare.setVisibility(View.GONE);
        tvEdit.setVisibility(View.GONE);
        getThisCard.setVisibility(View.GONE);

    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called from onViewCreated after the views are bound and the loading dialog is built,
         * once for each time the view is created.
         */
        void onViewReady();
    }
}
