/*
 * Screen contract: toggle a progress indicator and display a text message.
 */
package com.bellavia.shaadicardmaker.ui.stipe.customerdetail.view;

public interface CustomerDetailView {
    void showProgress(boolean showprogress);

    void showMessage(String message);
}
