/*
 * View contract for the free-card screen. It combines loading, error and base view behaviour with
 * a success notification.
 */
package com.bellavia.shaadicardmaker.ui.purchase.freecard.view;

import com.bellavia.shaadicardmaker.span.view.BaseView;
import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;

public interface FreeCardView extends LoadingView,ErrorView,BaseView{
    void showSuccess();
}
