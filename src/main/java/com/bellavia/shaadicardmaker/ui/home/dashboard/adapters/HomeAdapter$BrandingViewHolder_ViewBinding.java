/*
 * Copies three views of the contact row onto HomeAdapter.BrandingViewHolder when ButterKnife.bind
 * runs in that holder's constructor, so its bind() can set the number and click handlers.
 */
package com.bellavia.shaadicardmaker.ui.home.dashboard.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class HomeAdapter$BrandingViewHolder_ViewBinding implements Unbinder {
  public HomeAdapter$BrandingViewHolder_ViewBinding(HomeAdapter.BrandingViewHolder target,
      View view) {
    target.contactNumber = Utils.findRequiredViewAsType(view, R.id.contactNumber, "field 'contactNumber'", TextView.class);
    // Field names differ from the ids: callUs comes from btnCall and whatsappUs from btnWhatsApp.
    target.callUs = Utils.findRequiredViewAsType(view, R.id.btnCall, "field 'callUs'", LinearLayout.class);
    target.whatsappUs = Utils.findRequiredViewAsType(view, R.id.btnWhatsApp, "field 'whatsappUs'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
