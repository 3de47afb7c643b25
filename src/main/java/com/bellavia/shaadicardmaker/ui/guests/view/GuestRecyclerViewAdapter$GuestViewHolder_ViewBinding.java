package com.bellavia.shaadicardmaker.ui.guests.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class GuestRecyclerViewAdapter$GuestViewHolder_ViewBinding implements Unbinder {
  public GuestRecyclerViewAdapter$GuestViewHolder_ViewBinding(GuestRecyclerViewAdapter.GuestViewHolder target, View source) {
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvSpecialMessage = Utils.findRequiredViewAsType(source, R.id.tvSpecialMessage, "field 'tvSpecialMessage'", TextView.class);
    target.tvHaldi = Utils.findRequiredViewAsType(source, R.id.tvHaldi, "field 'tvHaldi'", TextView.class);
    target.tvReception = Utils.findRequiredViewAsType(source, R.id.tvReception, "field 'tvReception'", TextView.class);
    target.tvWalmia = Utils.findRequiredViewAsType(source, R.id.tvWalmia, "field 'tvWalmia'", TextView.class);
    target.ivSentImage = Utils.findRequiredViewAsType(source, R.id.ivSentImage, "field 'ivSentImage'", ImageView.class);
    target.ivNotSentImage = Utils.findRequiredViewAsType(source, R.id.ivNotSentImage, "field 'ivNotSentImage'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
