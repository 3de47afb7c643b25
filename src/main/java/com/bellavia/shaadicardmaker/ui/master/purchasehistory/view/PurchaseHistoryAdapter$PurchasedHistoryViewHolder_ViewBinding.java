package com.bellavia.shaadicardmaker.ui.master.purchasehistory.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.a;

import com.bellavia.shaadicardmaker.R;

public class PurchaseHistoryAdapter$PurchasedHistoryViewHolder_ViewBinding implements Unbinder {
  public PurchaseHistoryAdapter$PurchasedHistoryViewHolder_ViewBinding(
      PurchaseHistoryAdapter.PurchasedHistoryViewHolder target,
      View source) {
    target.name = a.c(source, R.id.name, "field 'name'", TextView.class);
    target.cardType = a.c(source, R.id.cardType, "field 'cardType'", TextView.class);
    target.date = a.c(source, R.id.date, "field 'date'", TextView.class);
    target.amount = a.c(source, R.id.amount, "field 'amount'", TextView.class);
    target.image = a.c(source, R.id.image, "field 'image'", ImageView.class);
    target.progressBar = a.c(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }
}
