/*
 * Fills the four views of a photo-template category row on
 * HomeAdapter.CategoryTemplatesItemViewHolder, which bind() then uses for the title, the two-span
 * grid and the view-all button; unbind() clears nothing.
 */
package com.bellavia.shaadicardmaker.ui.home.dashboard.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class HomeAdapter$CategoryTemplatesItemViewHolder_ViewBinding implements Unbinder {
  public HomeAdapter$CategoryTemplatesItemViewHolder_ViewBinding(HomeAdapter.CategoryTemplatesItemViewHolder target,
      View view) {
    // cardTitle is read from the id title, so the row layout must carry that id on a TextView.
    target.cardTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'cardTitle'", TextView.class);
    target.topLayout = Utils.findRequiredViewAsType(view, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.cardRecyclerView = Utils.findRequiredViewAsType(view, R.id.cardRecyclerView, "field 'cardRecyclerView'", RecyclerView.class);
    target.btnViewAll = Utils.findRequiredViewAsType(view, R.id.btnViewAll, "field 'btnViewAll'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
