package com.bellavia.shaadicardmaker.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.a;

import com.bellavia.shaadicardmaker.R;

public class BrandingFragment_ViewBinding implements Unbinder {
  public BrandingFragment_ViewBinding(BrandingFragment target, View source) {
    target.contactNumber = a.c(source, R.id.contactNumber, "field 'contactNumber'", TextView.class);
    target.ivLogo = a.c(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvCallUs = a.c(source, R.id.tvCallUs, "field 'tvCallUs'", TextView.class);
  }
}
