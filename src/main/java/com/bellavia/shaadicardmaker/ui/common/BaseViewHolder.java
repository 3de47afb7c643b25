package com.bellavia.shaadicardmaker.ui.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

  public BaseViewHolder(View view) {
    // The check is a call inside super(...) because no statement may come before it.
    super(checkView(view));
  }

  // Fails with a null pointer error before the view holder is built.
  private static View checkView(View view) {
    if (view == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    return view;
  }

  /**
   * The default does nothing. Subclasses that show data override it.
   */
  public void bind(int position) { }
}
