package com.bellavia.shaadicardmaker.ui.master.privacypolicy;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.b.a;

import com.bellavia.shaadicardmaker.R;

public class PrivacyPolicyFragment_ViewBinding implements Unbinder {

  public PrivacyPolicyFragment_ViewBinding(PrivacyPolicyFragment target, View view) {
    target.privacyPolicyWebView = a.c(
        view,
        R.id.privacy_policy_web_view,
        "field 'privacyPolicyWebView'",
        WebView.class
    );
    target.privacyPolicyToolbar =
        a.c(view, R.id.privacy_policy_toolbar, "field 'privacyPolicyToolbar'", Toolbar.class);
  }

}
