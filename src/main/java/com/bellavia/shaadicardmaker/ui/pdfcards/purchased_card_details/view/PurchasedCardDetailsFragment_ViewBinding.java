/*
 * Assigns each bound view field of PurchasedCardDetailsFragment by looking up its id in the given
 * root view. findRequiredViewAsType fails if a view is missing or has the wrong type. The ids come
 * from three R classes, toolbar and progressBar from library modules and the rest from the app, so
 * a layout change must keep the matching id in the right module.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.purchased_card_details.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lib.wednicely.utils.R;

public class PurchasedCardDetailsFragment_ViewBinding implements Unbinder {
    public PurchasedCardDetailsFragment_ViewBinding(PurchasedCardDetailsFragment purchasedCardDetailsFragment, View view) {
        purchasedCardDetailsFragment.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        purchasedCardDetailsFragment.downloadLayout = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.download_layout, "field 'downloadLayout'", LinearLayout.class);
        purchasedCardDetailsFragment.shareLayout = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.share_layout, "field 'shareLayout'", RelativeLayout.class);
        purchasedCardDetailsFragment.bottomBar = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.bottom_bar, "field 'bottomBar'", LinearLayout.class);
        purchasedCardDetailsFragment.progressBar = Utils.findRequiredViewAsType(view, lib.wednicely.matrimony.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        purchasedCardDetailsFragment.webView = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.webview, "field 'webView'", WebView.class);
        purchasedCardDetailsFragment.rlInviteGuest = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.rlInviteGuest, "field 'rlInviteGuest'", RelativeLayout.class);
    }

    /**
     * Clears nothing, so the fragment's view fields keep their references after unbind.
     */
    public void unbind() {
    }
}
