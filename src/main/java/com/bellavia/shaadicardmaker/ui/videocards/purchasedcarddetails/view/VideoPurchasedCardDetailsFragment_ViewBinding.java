/*
 * Fills the fragment's six view fields from its inflated layout. The constructor looks up each
 * view by id with Utils.findRequiredViewAsType, which fails if the view is absent or of another
 * type, and assigns it to the matching field. As a result, the fragment's toolbar, button layouts,
 * bottom bar, progress bar and player view are all set before its click listeners are installed.
 * The ids are taken from several R classes, so each one must exist in the layout that is passed
 * in.
 */
package com.bellavia.shaadicardmaker.ui.videocards.purchasedcarddetails.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;

import lib.wednicely.utils.R;

public class VideoPurchasedCardDetailsFragment_ViewBinding implements Unbinder {
    public VideoPurchasedCardDetailsFragment_ViewBinding(VideoPurchasedCardDetailsFragment videoPurchasedCard,
                                                         View view) {
        videoPurchasedCard.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar,
                "field 'toolbar'", Toolbar.class);
        videoPurchasedCard.downloadLayout = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.download_layout,
                "field 'downloadLayout'", LinearLayout.class);
        videoPurchasedCard.shareLayout = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.share_layout,
                "field 'shareLayout'", RelativeLayout.class);
        videoPurchasedCard.bottomBar = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.bottomBar,
                "field 'bottomBar'", LinearLayout.class);
        // The progress bar's id comes from the lib.wednicely.matrimony R class, while the
        // toolbar's comes from lib.wednicely.utils.
        videoPurchasedCard.progressBar = Utils.findRequiredViewAsType(view, lib.wednicely.matrimony.R.id.progressBar,
                "field 'progressBar'", ProgressBar.class);

        videoPurchasedCard.playerView = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.playerView,
                "field 'playerView'", PlayerView.class);


    }

    /**
     * Unbinding does nothing here, so the fields keep their views after unbind is called.
     */
    @Override
    public void unbind() {
    }
}
