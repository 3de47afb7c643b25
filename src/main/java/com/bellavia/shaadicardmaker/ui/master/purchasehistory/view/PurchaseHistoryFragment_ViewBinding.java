package com.bellavia.shaadicardmaker.ui.master.purchasehistory.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.a;

import com.bellavia.shaadicardmaker.R;

public class PurchaseHistoryFragment_ViewBinding implements Unbinder {
  public PurchaseHistoryFragment_ViewBinding(PurchaseHistoryFragment target, View source) {
    target.toolbar = a.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = a.c(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = a.c(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }
}
