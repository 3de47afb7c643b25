/*
 * Fills the image, bookmark button and price text fields of a template card holder from ids in the
 * given root view. Each lookup throws, naming the field, if its view is absent or of another type.
 * unbind releases the holder and nulls those fields, and does nothing once already unbound.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.childfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;
import com.varunest.sparkbutton.SparkButton;

public class TemplatesRecyclerViewAdapter$TemplatesViewHolder_ViewBinding implements Unbinder {
  private TemplatesRecyclerViewAdapter.TemplatesViewHolder target;

  public TemplatesRecyclerViewAdapter$TemplatesViewHolder_ViewBinding(
      TemplatesRecyclerViewAdapter.TemplatesViewHolder target, View source) {
    this.target = target;
    target.template_image = Utils.findRequiredViewAsType(source, R.id.template_image, "field 'template_image'", ImageView.class);
    target.bookmark = Utils.findRequiredViewAsType(source, R.id.bookmark_button, "field 'bookmark'", SparkButton.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    TemplatesRecyclerViewAdapter.TemplatesViewHolder target = this.target;
    if (target == null) {
      return;
    }
    // Dropping the holder first makes the next unbind stop at the null check.
    this.target = null;
    target.template_image = null;
    target.bookmark = null;
    target.tvPrice = null;
  }
}
