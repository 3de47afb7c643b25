/*
 * Binds the fragment's view fields to views found by id in its inflated layout, and clears them
 * again in unbind. The constructor fills each field with Utils.findRequiredViewAsType, which fails
 * with the field's name when a view is missing or of the wrong type. unbind clears target before
 * nulling the fields, so a second call returns early.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videotemplatedetails;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

import lib.wednicely.utils.R;

public class VideoTemplateDetailsListFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; null after unbind.
   */
  private VideoTemplateDetailsListFragment target;

  /**
   * Expects the root view of the inflated layout as source, so it must run after the layout is
   * inflated.
   */
  public VideoTemplateDetailsListFragment_ViewBinding(VideoTemplateDetailsListFragment target,
      View source) {
    this.target = target;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar,
        "field 'toolbar'", Toolbar.class);
    target.ivShare = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.imageShare,
        "field 'ivShare'", ImageView.class);
    target.ivLanguage = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.imageLanguage,
        "field 'ivLanguage'", ImageView.class);
    target.previous = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.groupPrev,
        "field 'previous'", Group.class);
    target.next = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.groupNext,
        "field 'next'", Group.class);
    target.getThisCard = Utils.findRequiredViewAsType(source, R.id.get_this_card,
        "field 'getThisCard'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, lib.wednicely.matrimony.R.id.progressBar,
        "field 'progressBar'", ProgressBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager,
        "field 'viewPager'", ViewPager.class);
    target.shimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.customFileSheet,
        "field 'shimmerFrameLayout'", ShimmerFrameLayout.class);
  }

  /**
   * Clears the bound view fields, so the fragment drops its view references after this call.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies and clears target before nulling the fields, so repeat calls do nothing.
    VideoTemplateDetailsListFragment target = this.target;
    if (target == null) return;
    this.target = null;

    target.toolbar = null;
    target.ivShare = null;
    target.ivLanguage = null;
    target.previous = null;
    target.next = null;
    target.getThisCard = null;
    target.progressBar = null;
    target.viewPager = null;
    target.shimmerFrameLayout = null;
  }
}
