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
import butterknife.b.a;

import com.google.android.exoplayer2.ui.PlayerView;

import lib.wednicely.utils.R;

public class SharedVideoCardFragment_ViewBinding implements Unbinder {
    public SharedVideoCardFragment_ViewBinding(SharedVideoCardFragment target, View source) {
        target.toolbar = a.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.getThisCard = a.c(source, com.bellavia.shaadicardmaker.R.id.btnGetThisCard, "field 'getThisCard'", Button.class);
        target.bottomBar = a.c(source, com.bellavia.shaadicardmaker.R.id.bottomBar, "field 'bottomBar'", LinearLayout.class);
        target.progressBar = a.c(source, lib.wednicely.matrimony.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.playerView = a.c(source, com.bellavia.shaadicardmaker.R.id.playerView, "field 'playerView'", PlayerView.class);
        target.llWaitingStatus = a.c(source, com.bellavia.shaadicardmaker.R.id.ll_waiting_status, "field 'llWaitingStatus'", RelativeLayout.class);
        target.circleProgressView = a.c(source, com.bellavia.shaadicardmaker.R.id.circle_progress_view, "field 'circleProgressView'", CircleProgressView.class);
        target.tvEdit = a.c(source, com.bellavia.shaadicardmaker.R.id.tvEdit, "field 'tvEdit'", TextView.class);
        target.tvShare = a.c(source, com.bellavia.shaadicardmaker.R.id.tvSend, "field 'tvShare'", TextView.class);
    }

    /**
     * Does nothing, so the fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
