/*
 * Connects three views, found by id in an item view, to the matching fields of the horizontal
 * adapter's VideoCardViewHolder.
 */
package com.bellavia.shaadicardmaker.ui.videocards.myvideos.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class VideoCardHorizontalRVAdapter$VideoCardViewHolder_ViewBinding implements Unbinder {

  public VideoCardHorizontalRVAdapter$VideoCardViewHolder_ViewBinding(VideoCardHorizontalRVAdapter.VideoCardViewHolder target, View view) {
    // findRequiredViewAsType throws if the id is absent or the view is of another type, and the
    // quoted field name appears in that error.
    target.template_image = Utils.findRequiredViewAsType(view, R.id.template_image, "field 'template_image'",
            ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'",
            TextView.class);
    target.draftLayout = Utils.findRequiredViewAsType(view, R.id.draft_layout, "field 'draftLayout'",
        LinearLayout.class);
  }

  /**
   * Nothing is cleared here, so the holder keeps its view references.
   */
  @Override
  public void unbind() {
  }
}
