/*
 * Binds the seven views of the custom-card row onto HomeAdapter.CustomCategoryViewHolder, and
 * undoes that once in unbind(), which nulls every field and drops its own reference to the holder.
 * The holder's showCustomCard() fills all seven, so the layout must supply each id with the
 * matching view type.
 */
package com.bellavia.shaadicardmaker.ui.home.dashboard.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class HomeAdapter$CustomCategoryViewHolder_ViewBinding implements Unbinder {
  /**
   * Not final, so unbind() can clear it; a null value marks the bindings as already cleared.
   */
  private HomeAdapter.CustomCategoryViewHolder target;

  public HomeAdapter$CustomCategoryViewHolder_ViewBinding(HomeAdapter.CustomCategoryViewHolder target,
      View view) {
    this.target = target;
    target.get_this_card = Utils.findRequiredViewAsType(view, R.id.get_this_card, "field 'get_this_card'", Button.class);
    target.contact_number = Utils.findRequiredViewAsType(view, R.id.contact_number, "field 'contact_number'", TextView.class);
    target.sub_title_bullets = Utils.findRequiredViewAsType(view, R.id.sub_title_bullets, "field 'sub_title_bullets'", TextView.class);
    target.card_sub_title = Utils.findRequiredViewAsType(view, R.id.card_sub_title, "field 'card_sub_title'", TextView.class);
    target.title_bullets = Utils.findRequiredViewAsType(view, R.id.title_bullets, "field 'title_bullets'", TextView.class);
    target.card_title = Utils.findRequiredViewAsType(view, R.id.card_title, "field 'card_title'", TextView.class);
    target.custom_card_layout = Utils.findRequiredViewAsType(view, R.id.custom_card_layout, "field 'custom_card_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeAdapter.CustomCategoryViewHolder target = this.target;
    // A second unbind() finds target null and throws, because the next line clears it on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here the holder's views are null, so calling showCustomCard() on it afterwards would
    // fail.
    target.get_this_card = null;
    target.contact_number = null;
    target.sub_title_bullets = null;
    target.card_sub_title = null;
    target.title_bullets = null;
    target.card_title = null;
    target.custom_card_layout = null;
  }
}
