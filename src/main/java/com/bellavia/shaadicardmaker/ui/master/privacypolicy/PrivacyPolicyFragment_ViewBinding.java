/*
 * Fills the fragment's WebView and Toolbar fields by looking up their ids in the inflated view.
 * Utils.findRequiredViewAsType fails when a view is missing or has another type.
 */
package com.bellavia.shaadicardmaker.ui.master.privacypolicy;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class PrivacyPolicyFragment_ViewBinding implements Unbinder {

  public PrivacyPolicyFragment_ViewBinding(PrivacyPolicyFragment target, View view) {
    target.privacyPolicyWebView = Utils.findRequiredViewAsType(
        view,
        R.id.privacyPolicyWebView,
        "field 'privacyPolicyWebView'",
        WebView.class
    );
    target.privacyPolicyToolbar =
        Utils.findRequiredViewAsType(view, R.id.privacyPolicyToolbar, "field 'privacyPolicyToolbar'", Toolbar.class);
  }

  /**
   * Nothing is cleared here, so the fields keep their view references after unbinding.
   */
  @Override
  public void unbind() {
  }
}
