/*
 * Stores the btnCallUs text view of the call row on HomeAdapter.CallUsItemViewHolder; the lookup
 * fails if the layout lacks that id or the view there is not a TextView.
 */
package com.bellavia.shaadicardmaker.ui.home.dashboard.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class HomeAdapter$CallUsItemViewHolder_ViewBinding implements Unbinder {
  public HomeAdapter$CallUsItemViewHolder_ViewBinding(HomeAdapter.CallUsItemViewHolder target,
      View view) {
    target.btnCallUs = Utils.findRequiredViewAsType(view, R.id.btnCallUs, "field 'btnCallUs'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
