/*
 * Copies the three views of a horizontal template row into the holder's fields, looking each one
 * up by id in the given root view. A missing or wrongly typed view makes the lookup throw, and the
 * error names the field. unbind nulls those fields and the stored holder, so any later call
 * returns at once.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.childfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;
import com.varunest.sparkbutton.SparkButton;

public class TemplatesHorizontalRecyclerViewAdapter$TemplatesViewHolder_ViewBinding implements Unbinder {
  private TemplatesHorizontalRecyclerViewAdapter.TemplatesViewHolder target;

  public TemplatesHorizontalRecyclerViewAdapter$TemplatesViewHolder_ViewBinding(
      TemplatesHorizontalRecyclerViewAdapter.TemplatesViewHolder target, View source) {
    this.target = target;
    target.template_image = Utils.findRequiredViewAsType(source, R.id.template_image, "field 'template_image'", ImageView.class);
    target.bookmark = Utils.findRequiredViewAsType(source, R.id.bookmark_button, "field 'bookmark'", SparkButton.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    TemplatesHorizontalRecyclerViewAdapter.TemplatesViewHolder target = this.target;
    if (target == null) {
      return;
    }
    // Cleared before the fields so that a repeated unbind stops at the null check above.
    this.target = null;
    target.template_image = null;
    target.bookmark = null;
    target.tvPrice = null;
  }
}
