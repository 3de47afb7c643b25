/*
 * Looks up the horizontal category list in a row view and stores it on
 * HomeAdapter.AllCategoryViewHolder when ButterKnife.bind runs in that holder's constructor.
 */
package com.bellavia.shaadicardmaker.ui.home.dashboard.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class HomeAdapter$AllCategoryViewHolder_ViewBinding implements Unbinder {
  public HomeAdapter$AllCategoryViewHolder_ViewBinding(HomeAdapter.AllCategoryViewHolder target,
      View view) {
    target.topCategoriesRecyclerView = Utils.findRequiredViewAsType(view, R.id.topCategoriesRecyclerView, "field 'topCategoriesRecyclerView'", RecyclerView.class);
  }

  /**
   * Clears nothing, so the field keeps its view after unbinding.
   */
  @Override
  public void unbind() {
  }
}
