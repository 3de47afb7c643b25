/*
 * Assigns the purchase-history screen's toolbar, list and progress bar fields by id from the
 * inflated root. Each lookup throws, naming its field, if the id is missing or holds another
 * widget type.
 */
package com.bellavia.shaadicardmaker.ui.master.purchasehistory.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class PurchaseHistoryFragment_ViewBinding implements Unbinder {
  public PurchaseHistoryFragment_ViewBinding(PurchaseHistoryFragment target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
  }
}
