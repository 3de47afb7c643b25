/*
 * Fills the same four views for a video-template category row from the same ids as the photo row,
 * and keeps the holder so that unbind() can null those views again.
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

public class HomeAdapter$CategoryVideoTemplatesItemViewHolder_ViewBinding implements Unbinder {
  private final HomeAdapter.CategoryVideoTemplatesItemViewHolder target;

  public HomeAdapter$CategoryVideoTemplatesItemViewHolder_ViewBinding(HomeAdapter.CategoryVideoTemplatesItemViewHolder target,
      View view) {
    // cardTitle comes from the id title, as in the photo-template row.
    target.cardTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'cardTitle'", TextView.class);
    target.topLayout = Utils.findRequiredViewAsType(view, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.cardRecyclerView = Utils.findRequiredViewAsType(view, R.id.cardRecyclerView, "field 'cardRecyclerView'", RecyclerView.class);
    target.btnViewAll = Utils.findRequiredViewAsType(view, R.id.btnViewAll, "field 'btnViewAll'", Button.class);
    this.target = target;
  }

  /**
   * Nulls the four view fields; a repeated call just sets them to null again and raises no error.
   */
  @Override
  public void unbind() {
    target.cardTitle = null;
    target.topLayout = null;
    target.cardRecyclerView = null;
    target.btnViewAll = null;
  }
}
