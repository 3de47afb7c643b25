/*
 * Generated ButterKnife binding for GuestListFragment: ButterKnife.bind finds this class and its
 * constructor fills the fragment's view fields from the inflated layout.
 */
package com.bellavia.shaadicardmaker.ui.guests.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class GuestListFragment_ViewBinding implements Unbinder {
  /**
   * Each findRequiredViewAsType call looks the id up in the source view and throws if the view is
   * missing or of the wrong type, so a layout lacking any of these six ids fails at bind time.
   */
  public GuestListFragment_ViewBinding(GuestListFragment target, View source) {
    target.rvGuestList = Utils.findRequiredViewAsType(source, R.id.rvGuestList, "field 'rvGuestList'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, lib.wednicely.utils.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvNoGuest = Utils.findRequiredViewAsType(source, R.id.tvNoGuest, "field 'tvNoGuest'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, lib.wednicely.matrimony.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
  }
}
