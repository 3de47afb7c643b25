/*
 * Assigns each of SharedCardDetailsFragment's six bound view fields by looking up its id in the
 * inflated layout; ButterKnife.bind creates this with the fragment as target and the root view as
 * source.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_get.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class SharedCardDetailsFragment_ViewBinding implements Unbinder {
  /**
   * findRequiredViewAsType throws when an id is absent or the view has a different type, naming
   * the field in its message.
   */
  public SharedCardDetailsFragment_ViewBinding(SharedCardDetailsFragment target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.imageShare, "field 'imgShare'", ImageView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tvEdit, "field 'tvEdit'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  /**
   * Leaves the target's fields as they are.
   */
  @Override
  public void unbind() {
  }
}
