/*
 * Binds the header row's layout and title onto HomeAdapter.HeaderItemViewHolder, whose bind() sets
 * the title text and the click handler; unbind() reverses this once.
 */
package com.bellavia.shaadicardmaker.ui.home.dashboard.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class HomeAdapter$HeaderItemViewHolder_ViewBinding implements Unbinder {
  private HomeAdapter.HeaderItemViewHolder target;

  public HomeAdapter$HeaderItemViewHolder_ViewBinding(HomeAdapter.HeaderItemViewHolder target,
      View view) {
    this.target = target;

    // The ids are topLayout and title, not the field names, so item_header must carry both.
    target.headerLayout = Utils.findRequiredViewAsType(view, R.id.topLayout, "field 'headerLayout'", RelativeLayout.class);
    target.headerTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'headerTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeAdapter.HeaderItemViewHolder target = this.target;
    // Throws on a second call, since the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.headerTitle = null;
  }
}
