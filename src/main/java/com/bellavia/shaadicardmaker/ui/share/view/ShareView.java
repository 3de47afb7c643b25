/*
 * Contract for the share screen: it takes loading, error and base view behaviour and adds showing
 * the received link and switching the share control on or off.
 */
package com.bellavia.shaadicardmaker.ui.share.view;

import com.bellavia.shaadicardmaker.span.view.BaseView;
import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;

public interface ShareView extends LoadingView, ErrorView, BaseView {
    void showShareLink(ShareLinkResponse response);
    void setShareEnabled(boolean enabled);
}
