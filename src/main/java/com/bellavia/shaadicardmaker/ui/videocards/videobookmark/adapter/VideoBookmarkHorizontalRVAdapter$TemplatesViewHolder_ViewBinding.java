/*
 * Binds the three views of a horizontal bookmark card holder by finding each id in the inflated
 * item view and casting it to the field's type. A missing or wrongly typed view throws during
 * lookup, and the message names the field.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videobookmark.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;
import com.varunest.sparkbutton.SparkButton;

public class VideoBookmarkHorizontalRVAdapter$TemplatesViewHolder_ViewBinding implements Unbinder {
  public VideoBookmarkHorizontalRVAdapter$TemplatesViewHolder_ViewBinding(
      VideoBookmarkHorizontalRVAdapter.TemplatesViewHolder target, View source) {
    target.ivTemplate = Utils.findRequiredViewAsType(source, R.id.iv_template, "field 'ivTemplate'", ImageView.class);
    target.bookmark = Utils.findRequiredViewAsType(source, R.id.bookmark_button, "field 'bookmark'", SparkButton.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  /**
   * Does nothing, so the holder keeps its view references after unbinding.
   */
  @Override
  public void unbind() {
  }
}
