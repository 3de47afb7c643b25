/*
 * Fragment that shows one shared video template, found by the shareId it was created with, and
 * plays its video. In onViewCreated it builds the share and template presenters and starts
 * loading. The template presenter then calls back showLoading, showMessage or
 * onTemplateDetailsLoaded, which stores the template id and URL and prepares the host
 * HomeActivity's player. "Get this card" passes the template id to the host's OnActionListener.
 * Share asks SharePresenter for a link, which returns through showShareLink and ends in a send
 * intent. The host must implement OnActionListener and be a HomeActivity. Views are looked up
 * through a per-view cache that onDestroyView clears.
 */
package com.bellavia.shaadicardmaker.ui.templatedetails.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.application.BaseApplication;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.ShareLinkUtils;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.video.templates.model.VideoTemplate;
import com.bellavia.shaadicardmaker.ui.share.listener.ShareListener;
import com.bellavia.shaadicardmaker.ui.share.listener.SharePresenter;
import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;
import com.bellavia.shaadicardmaker.ui.share.remote.ShareRepositoryImpl;
import com.bellavia.shaadicardmaker.ui.share.view.ShareView;
import com.bellavia.shaadicardmaker.ui.templatedetails.model.TemplateDetailsRepositoryImpl;
import com.bellavia.shaadicardmaker.ui.templatedetails.presenter.TemplateDetailsPresenter;
import com.bellavia.shaadicardmaker.ui.templatedetails.presenter.TemplateDetailsPresenterImpl;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TemplateDetailsFragment2 extends Fragment implements ErrorView, LoadingView, ShareView, TemplateDetailsView {

    /**
     * Single static Companion; the null goes to the marker-only constructor.
     */
    public static final TemplateDetailsFragment2.Companion Companion = new TemplateDetailsFragment2.Companion(null);

    /**
     * Maps a view id to the view found for it, filled lazily by findViewCached and emptied in
     * onDestroyView so views from a destroyed layout are not returned.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Created in onViewCreated; it supplies the access token for loading and the token and
     * language for sharing.
     */
    private PreferenceStore session;

    private ProgressDialog progressDialog;
    private ShareListener presenter;

    private TemplateDetailsPresenter templatePresenter;

    /**
     * Read in onCreate: stays null if the fragment has no arguments, and becomes "" if the
     * arguments lack the key.
     */
    private String shareId;
    /**
     * Stays 0 until onTemplateDetailsLoaded runs, so a click on create or share before then sends
     * 0.
     */
    private int templateId;
    private String templateUrl;
    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    private TemplateDetailsFragment2.OnActionListener listener;

    /**
     * Callback to the host activity; this fragment sends action "create_card" with the template id
     * boxed as an Integer.
     */
    public interface OnActionListener {
        void onAction(String action, Object data);
    }

    // Kotlin companion object that builds the fragment with its arguments.
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores shareId under the "shareId" key, which onCreate reads back.
         */
        public final TemplateDetailsFragment2 newInstance(String shareId) {
            Bundle bundle = new Bundle();
            bundle.putString("shareId", shareId);
            TemplateDetailsFragment2 fragment = new TemplateDetailsFragment2();
            fragment.setArguments(bundle);
            return fragment;
        }
    }


    /**
     * Uses the player owned by HomeActivity and attaches it to this view's PlayerView.
     * playWhenReady is set before prepare, so playback starts as soon as the source is ready. A
     * host that is not a HomeActivity makes the cast throw ClassCastException.
     */
    private void initPlayer() {

        SimpleExoPlayer player = ((HomeActivity) getActivity()).getPlayer();
        ((PlayerView) findViewCached(R.id.player_view)).setPlayer(player);


        player.setPlayWhenReady(true);

        MediaSource videoSource = createMediaSource();

        player.prepare(videoSource);


    }

    /**
     * Builds a progressive, single-file media source from templateUrl using default extractors.
     * The data source carries a user agent built from the app's package name when a context is
     * available.
     */
    private MediaSource createMediaSource() {
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        Context context = getContext();

        String userAgent = null;
        if (context != null)
            userAgent = Util.getUserAgent(context, requireContext().getPackageName());

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(),
                userAgent);


        Uri mp4VideoUri = Uri.parse(templateUrl);

        return new ProgressiveMediaSource.Factory(dataSourceFactory,
                extractorsFactory).createMediaSource(MediaItem.fromUri(mp4VideoUri));
    }

    public void onLoadError(IOException error) {
        // Load errors of the video source are ignored.
    }

    /**
     * Static shortcut so Java callers can skip the Companion field.
     */
    public static TemplateDetailsFragment2 newInstance(String shareId) {
        return Companion.newInstance(shareId);
    }

    @Override
    public void onTemplateDetailsLoaded(VideoTemplate templateDetails) {
        // Each call overwrites the stored id and URL and prepares the shared player again with the
        // new source.
        templateId = templateDetails.getId();
        templateUrl = templateDetails.getVideoUrl();

        initPlayer();
    }

    /**
     * Dismisses the progress dialog, then sends the title followed directly by the short link,
     * with no separator, as plain text through ACTION_SEND.
     */
    private static final void shareDynamicLink(TemplateDetailsFragment2 fragment, String dialogTitle, ShortDynamicLink dynamicLink) {
        fragment.showProgressDialog(false);

        Uri shortLink = dynamicLink.getShortLink();

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, dialogTitle + shortLink);
        sendIntent.setType("text/plain");
        // Started from the application context, so a new task is required.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        BaseApplication.Companion.getInstance().startActivity(sendIntent);
    }


    @Override
    public void showMessage(String message) {
        ViewUtils.showToast(getContext(), message);
    }

    @Override
    public void setShareEnabled(boolean enabled) {
        ((TextView) findViewCached(R.id.tvShare)).setEnabled(enabled);
    }

    @Override
    public void showShareLink(ShareLinkResponse videoTemplateShareResponse) {
        // The title is read now, while the fragment is attached, and captured for the later link
        // callback.
        String dialogTitle = getString(R.string.txt_share_video_template);
        // createShortLink hands the resulting ShortDynamicLink to the lambda, which forwards it
        // with the title to shareDynamicLink.
        ShareLinkUtils.createShortLink(videoTemplateShareResponse.getShareLink(),
                it -> shareDynamicLink(TemplateDetailsFragment2.this, dialogTitle, it));
    }

    @Override
    public void showLoading(boolean isLoading) {
        // Does nothing when the progress bar cannot be found, for example before the view exists
        // or after the cache is cleared in onDestroyView.
        View progressView = this.findViewCached(R.id.progressBar);
        if (progressView != null) {
            // Swaps only on a state change. For example, showLoading(true) with the player visible
            // hides the player and shows the bar. A later showLoading(false) reverses that, while
            // a repeated call with the same value changes nothing.
            if (isLoading && ((PlayerView) this.findViewCached(R.id.player_view)).getVisibility() == View.VISIBLE) {
                ((PlayerView) this.findViewCached(R.id.player_view)).setVisibility(View.GONE);
                ((ProgressBar) this.findViewCached(R.id.progressBar)).setVisibility(View.VISIBLE);
            } else if (!isLoading && ((ProgressBar) this.findViewCached(R.id.progressBar)).getVisibility() == View.VISIBLE) {
                ((PlayerView) this.findViewCached(R.id.player_view)).setVisibility(View.VISIBLE);
                ((ProgressBar) this.findViewCached(R.id.progressBar)).setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OnActionListener fails here with a
        // RuntimeException.
        if (context instanceof TemplateDetailsFragment2.OnActionListener) {
            this.listener = (TemplateDetailsFragment2.OnActionListener) context;
        } else {
            throw new RuntimeException(context
                    + " must implement OnActivityDetailInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString with a default returns "" when the arguments exist but lack "shareId".
        if (this.getArguments() != null) {
            shareId = this.requireArguments().getString("shareId", "");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_template_details, container, false);
    }

    @Override
    public void onDestroyView() {
        // The player belongs to HomeActivity and is not released here: it is only paused and
        // unhooked from this view.
        PlayerView playerView = (PlayerView) this.findViewCached(R.id.player_view);
        if (playerView != null) {
            if (playerView.getPlayer() != null) {
                playerView.getPlayer().setPlayWhenReady(false);
            }
            playerView.setPlayer(null);
        }
        super.onDestroyView();
        // Cleared after super.onDestroyView so later lookups search the next view hierarchy
        // instead of returning stale views.
        this.clearViewCache();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    private static final void onCreateCardClicked(TemplateDetailsFragment2 fragment, View it) {
        // Sends the last loaded template id, or 0 if details have not arrived.
        fragment.listener.onAction("create_card", fragment.templateId);
    }

    private static final void onShareClicked(TemplateDetailsFragment2 fragment, View it) {
        ShareListener sharePresenter = fragment.presenter;
        if (sharePresenter != null) {
            // Reads the access token and language from session, which onViewCreated has already
            // set.
            sharePresenter.onShare(fragment.session.getAccessToken(), fragment.templateId, fragment.session.getLanguage());
        }
    }

    private static final void onBackClicked(TemplateDetailsFragment2 fragment, View it) {
        ((HomeActivity) fragment.getContext()).onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be created before loadTemplate below, which reads the access token from it.
        this.session = new PreferenceStore(this.getContext());
        FirebaseAnalytics.getInstance(this.requireContext());

        // A non-cancelable dialog; shareDynamicLink dismisses it once a short link exists.
        this.progressDialog = new ProgressDialog(this.getContext());
        this.progressDialog.setTitle("Loading");
        this.progressDialog.setMessage("please wait...");
        this.progressDialog.setCancelable(false);


        ((ShimmerFrameLayout) this.findViewCached(R.id.shimmerLayout)).startShimmer();
        // This fragment serves as the ShareView, so share results come back through
        // setShareEnabled, showShareLink and showMessage.
        this.presenter = new SharePresenter(this, new ShareRepositoryImpl());

        this.templatePresenter = new TemplateDetailsPresenterImpl(this, new TemplateDetailsRepositoryImpl());
        if (this.templatePresenter != null) {
            // The presenter calls showLoading(true) at once. Later it either passes the template
            // to onTemplateDetailsLoaded or shows a message.
            this.templatePresenter.loadTemplate(this.session.getAccessToken(), this.shareId);
        }


        Button getThisCard = (Button) this.findViewCached(R.id.get_this_card);
        getThisCard.setOnClickListener(v -> onCreateCardClicked(this, v));
        TextView tvShare = (TextView) this.findViewCached(R.id.tvShare);
        tvShare.setOnClickListener(v -> onShareClicked(this, v));
        Toolbar toolbar = (Toolbar) this.findViewCached(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackClicked(this, v));
    }

    /**
     * Requires onViewCreated to have created the dialog first.
     */
    public void showProgressDialog(boolean isShow) {
        if (isShow) {
            this.progressDialog.show();
        } else {
            this.progressDialog.dismiss();
        }

    }

    /**
     * On a cache hit it returns the stored view. On a miss it searches the current root view and
     * caches only a view it actually finds, so a null result is never cached. For example, a call
     * made before onCreateView has produced a view returns null, and the same call later finds and
     * caches the view.
     */
    public View findViewCached(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view;
        if (this.viewCache.get(id) == null) {
            View root = this.getView();
            if (root == null) {
                view = null;
            } else {
                view = root.findViewById(id);
                if (view == null) {
                    return null;
                }

                this.viewCache.put(id, view);
            }

            return view;
        } else {
            view = cache.get(id);
            return view;
        }
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }
}
