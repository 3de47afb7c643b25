/*
 * Fills one sharable-app row's icon and name fields by id when the holder's constructor calls
 * ButterKnife.bind; a missing or mistyped view makes the lookup throw.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_post.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class SharableAppHorizontalRecyclerViewAdapter$SharableAppViewHolder_ViewBinding implements Unbinder {
  public SharableAppHorizontalRecyclerViewAdapter$SharableAppViewHolder_ViewBinding(SharableAppHorizontalRecyclerViewAdapter.SharableAppViewHolder target,
      View source) {
    target.ivAppIcon = Utils.findRequiredViewAsType(source, R.id.ivAppIcon, "field 'ivAppIcon'", ImageView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'tvAppName'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
