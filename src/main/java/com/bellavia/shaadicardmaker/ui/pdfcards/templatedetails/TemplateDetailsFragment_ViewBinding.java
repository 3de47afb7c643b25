/*
 * Looks up each view the fragment uses by id in the inflated layout and assigns it to the matching
 * field. The lookup fails with an error naming the field when a view is missing or has the wrong
 * type. Ids are taken from several R classes, so each id must exist in the layout that is actually
 * inflated.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatedetails;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;

import lib.wednicely.utils.R;

public class TemplateDetailsFragment_ViewBinding implements Unbinder {
  public TemplateDetailsFragment_ViewBinding(TemplateDetailsFragment target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvShare = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.tv_share, "field 'tvShare'", TextView.class);
    target.detailsPdfView = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.pdfView, "field 'detailsPdfView'", PDFView.class);
    target.getThisCard = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.getThisCard, "field 'getThisCard'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, lib.wednicely.matrimony.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, com.bellavia.shaadicardmaker.R.id.webView, "field 'webView'", WebView.class);
  }

  /**
   * Does nothing, so the fragment's fields keep their view references after unbind.
   */
  @Override
  public void unbind() {
  }
}
