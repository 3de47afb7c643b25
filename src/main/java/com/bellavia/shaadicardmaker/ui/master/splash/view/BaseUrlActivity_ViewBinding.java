/*
 * Fills BaseUrlActivity's three bound fields by looking up each id in the given source view and
 * checking its type. The quoted field names appear in the error raised when a required view is
 * missing or of the wrong type.
 */
package com.bellavia.shaadicardmaker.ui.master.splash.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class BaseUrlActivity_ViewBinding implements Unbinder {
  public BaseUrlActivity_ViewBinding(BaseUrlActivity target, View source) {
    target.url = Utils.findRequiredViewAsType(source, R.id.url, "field 'url'", EditText.class);
    target.autocompletetv_server = Utils.findRequiredViewAsType(source, R.id.autocompletetv_server, "field 'autocompletetv_server'", EditText.class);
    target.button_done = Utils.findRequiredViewAsType(source, R.id.button_done, "field 'button_done'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
