/*
 * Assigns the bottom sheet's four bound view fields by id from its inflated layout when
 * ButterKnife.bind runs in onViewCreated; a missing or mistyped view makes the lookup throw.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_post.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class CardShareBottomSheetFragment_ViewBinding implements Unbinder {
  public CardShareBottomSheetFragment_ViewBinding(CardShareBottomSheetFragment target,
      View source) {
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.rvAppList = Utils.findRequiredViewAsType(source, R.id.rvAppList, "field 'rvAppList'", RecyclerView.class);
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tvCopy, "field 'tvCopy'", TextView.class);
    target.rbViewCard = Utils.findRequiredViewAsType(source, R.id.rbViewCard, "field 'rbViewCard'", RadioButton.class);
  }

  /**
   * Leaves the target's fields as they are.
   */
  @Override
  public void unbind() {
  }
}
