/*
 * Binds a TemplatesViewHolder's card image, bookmark SparkButton and price text by looking up each
 * required id in the row view and checking its type. onBindViewHolder uses all three, and a
 * missing or mistyped view raises an error that names the field.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;
import com.varunest.sparkbutton.SparkButton;

public class BookmarkVerticalRVAdapter$TemplatesViewHolder_ViewBinding implements Unbinder {
  public BookmarkVerticalRVAdapter$TemplatesViewHolder_ViewBinding(
      BookmarkVerticalRVAdapter.TemplatesViewHolder target, View source) {
    target.ivTemplate = Utils.findRequiredViewAsType(source, R.id.img_card, "field 'ivTemplate'", ImageView.class);
    target.bookmark = Utils.findRequiredViewAsType(source, R.id.bookmark_button, "field 'bookmark'", SparkButton.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
