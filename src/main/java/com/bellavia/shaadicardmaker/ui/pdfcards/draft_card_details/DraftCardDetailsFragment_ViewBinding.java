/*
 * Connects the fragment's view fields to views in an inflated layout and clears them again on
 * teardown. The constructor looks up each id in the source view, requires that it exists and casts
 * it to the field's type. unbind then sets each of those fields and the stored target to null.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.barteksc.pdfviewer.PDFView;

import lib.wednicely.utils.R;

public class DraftCardDetailsFragment_ViewBinding implements Unbinder {

  private DraftCardDetailsFragment target;

  /**
   * Each lookup throws if the id is missing or has the wrong view type, naming the field in the
   * message, so a layout change shows up at bind time.
   */
  public DraftCardDetailsFragment_ViewBinding(DraftCardDetailsFragment target, View source) {
    this.target = target;

    // The toolbar and progress bar ids come from library R classes, and those ids must still be
    // present in the layout passed in as source.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.detailsPdfView = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.pdfView, "field 'detailsPdfView'", PDFView.class);
    target.getThisCard = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.getThisCard, "field 'getThisCard'", Button.class);
    target.btnSaveEditTemplate = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.btn_save_edit_template, "field 'btnSaveEditTemplate'", Button.class);
    target.shimmerFrameLayout = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.shimmerFrameLayout, "field 'shimmerFrameLayout'", ShimmerFrameLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.bottomBar, "field 'bottomBar'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, lib.wednicely.matrimony.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.webView, "field 'webView'", WebView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.tv_share, "field 'tvShare'", TextView.class);
    target.imgShare = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.imageShare, "field 'imgShare'", ImageView.class);
  }

  /**
   * Clearing target first makes a second call throw instead of clearing the fields twice; after
   * this, the fragment's view fields are null and must not be used.
   */
  @Override
  public void unbind() {
    DraftCardDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.detailsPdfView = null;
    target.getThisCard = null;
    target.btnSaveEditTemplate = null;
    target.shimmerFrameLayout = null;
    target.bottomBar = null;
    target.progressBar = null;
    target.webView = null;
    target.tvEdit = null;
    target.tvShare = null;
    target.imgShare = null;
  }
}
