/*
 * Fills the six view fields of a purchase-history row holder by looking up each id under the row's
 * root view. ButterKnife.bind in the holder's constructor reaches this class through its name.
 */
package com.bellavia.shaadicardmaker.ui.master.purchasehistory.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class PurchaseHistoryAdapter$PurchasedHistoryViewHolder_ViewBinding implements Unbinder {
  public PurchaseHistoryAdapter$PurchasedHistoryViewHolder_ViewBinding(
      PurchaseHistoryAdapter.PurchasedHistoryViewHolder target,
      View source) {
    // Each lookup throws, quoting the given field text, when the id is absent or holds another
    // widget type, so the row layout must contain all six ids.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.cardType = Utils.findRequiredViewAsType(source, R.id.cardType, "field 'cardType'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
  }
}
