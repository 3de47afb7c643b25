/*
 * Fills the vertical adapter TemplatesViewHolder's image, bookmark and price fields from a row
 * view. Each field is found by its resource id and cast to its widget type, and unbind does
 * nothing.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;
import com.varunest.sparkbutton.SparkButton;

public class VideoTemplatesRecyclerViewAdapter$TemplatesViewHolder_ViewBinding implements Unbinder {

  public VideoTemplatesRecyclerViewAdapter$TemplatesViewHolder_ViewBinding(
      VideoTemplatesRecyclerViewAdapter.TemplatesViewHolder target, View source) {
    // A missing id makes findRequiredViewAsType throw, and the quoted field name appears in that
    // error message.
    target.template_image = Utils.findRequiredViewAsType(source, R.id.template_image, "field 'template_image'",
        ImageView.class);
    target.bookmark = Utils.findRequiredViewAsType(source, R.id.bookmark_button, "field 'bookmark'", SparkButton.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
