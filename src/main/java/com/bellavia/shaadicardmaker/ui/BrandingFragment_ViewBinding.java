/*
 * Fills BrandingFragment's three bound view fields by finding each view by id in the given root
 * view and casting it to the field's type.
 */
package com.bellavia.shaadicardmaker.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class BrandingFragment_ViewBinding implements Unbinder {
  /**
   * findRequiredViewAsType throws, naming the field, if an id is missing from the layout or its
   * view has another type.
   */
  public BrandingFragment_ViewBinding(BrandingFragment target, View source) {
    target.contactNumber = Utils.findRequiredViewAsType(source, R.id.contactNumber, "field 'contactNumber'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvCallUs = Utils.findRequiredViewAsType(source, R.id.tvCallUs, "field 'tvCallUs'", TextView.class);
  }

  /**
   * The fragment's fields are left set, and this object holds nothing else to release.
   */
  @Override
  public void unbind() {
  }
}
