/*
 * Connects SharedVideoCardFragment's view fields to the views of an inflated layout. The
 * constructor looks up each id in the source view and assigns the typed view, and unbind sets the
 * same fields to null. A missing id or a view of the wrong type makes the lookup throw. The
 * binding holds the fragment until unbind, which works only once.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videocardshare_get.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;

import lib.wednicely.utils.R;

public class SharedVideoCardFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; a null value marks the binding as already
     * cleared.
     */
    private SharedVideoCardFragment target;

    public SharedVideoCardFragment_ViewBinding(SharedVideoCardFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has
        // the wrong class; the quoted field description appears in that message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.getThisCard = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.get_this_card, "field 'getThisCard'", Button.class);
        target.bottomBar = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.bottom_bar, "field 'bottomBar'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, lib.wednicely.matrimony.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.playerView = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.player_view, "field 'playerView'", PlayerView.class);
        target.llWaitingStatus = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.llWaitingStatus, "field 'llWaitingStatus'", RelativeLayout.class);
        target.circleProgressView = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.progressBarPercentage, "field 'circleProgressView'", CircleProgressView.class);
        target.tvEdit = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.tvEdit, "field 'tvEdit'", TextView.class);
        target.tvShare = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.tvShare, "field 'tvShare'", TextView.class);
    }

    /**
     * Clears the bound view fields so the views are no longer referenced after unbind.
     */
    @Override
    public void unbind() {
        SharedVideoCardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a second unbind call hits the check above.
        this.target = null;

        // After this, fragment code that touches these fields gets a NullPointerException, so view
        // callbacks must not run after unbind.
        target.toolbar = null;
        target.getThisCard = null;
        target.bottomBar = null;
        target.progressBar = null;
        target.playerView = null;
        target.llWaitingStatus = null;
        target.circleProgressView = null;
        target.tvEdit = null;
        target.tvShare = null;
    }
}
