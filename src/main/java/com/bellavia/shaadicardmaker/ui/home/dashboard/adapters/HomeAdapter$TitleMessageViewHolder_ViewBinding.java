/*
 * Stores the title and description text views of the title-message row on
 * HomeAdapter.TitleMessageViewHolder; HomeAdapter's onBindViewHolder has no case for that row, so
 * neither view gets filled there. unbind() does nothing.
 */
package com.bellavia.shaadicardmaker.ui.home.dashboard.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class HomeAdapter$TitleMessageViewHolder_ViewBinding implements Unbinder {
  public HomeAdapter$TitleMessageViewHolder_ViewBinding(HomeAdapter.TitleMessageViewHolder target,
      View view) {
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(view, R.id.tvDescription, "field 'tvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
