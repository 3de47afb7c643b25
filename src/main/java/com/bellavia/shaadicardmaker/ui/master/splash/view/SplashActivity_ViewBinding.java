/*
 * Looks up the tagline and splash image views by id in the source view and assigns them to
 * SplashActivity's fields, failing with the quoted field name when either is missing or of another
 * type.
 */
package com.bellavia.shaadicardmaker.ui.master.splash.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class SplashActivity_ViewBinding implements Unbinder {
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    target.tagline = Utils.findRequiredViewAsType(source, R.id.tagline, "field 'tagline'", TextView.class);
    target.ivSplash = Utils.findRequiredViewAsType(source, R.id.splashImage, "field 'ivSplash'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
