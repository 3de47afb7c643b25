package com.bellavia.shaadicardmaker.ui.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import j.h0.d.l_2;

public abstract class BaseViewHolder extends RecyclerView.d0 {

  public BaseViewHolder(View view) {
    // The check is a call inside super(...) because no statement may come before it.
    super(checkView(view));
  }

  // Fails with a null pointer error before the view holder is built.
  private static View checkView(View view) {
    if (view == null) {
      l_2.n();
      throw null;
    }
    return view;
  }

  /**
   * The default does nothing. Subclasses that show data override it.
   */
  public void bind(int position) { }
}
