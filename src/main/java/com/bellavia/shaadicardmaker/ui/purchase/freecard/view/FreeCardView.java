package com.bellavia.shaadicardmaker.ui.purchase.freecard.view;

import com.bellavia.shaadicardmaker.span.views.BaseView;
import com.bellavia.shaadicardmaker.span.views.ErrorView;
import com.bellavia.shaadicardmaker.span.views.LoadingView;

/**
 * Combines loading, error and base view behaviour. showSuccess is called only when the server
 * reports success.
 */
public interface FreeCardView extends LoadingView,ErrorView,BaseView{
    void showSuccess();
}
