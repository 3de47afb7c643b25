package com.bellavia.shaadicardmaker.ui.stipe.cancelpayment.presenter;

import j.h0.d.l_2;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.payment.model.CancelPaymentResponse;
import com.bellavia.shaadicardmaker.ui.stipe.cancelpayment.provider.CancelStripePaymentProvider;
import com.bellavia.shaadicardmaker.ui.stipe.customerdetail.view.CustomerDetailView;

/** cancels a stripe payment */
public final class CancelPaymentPresenter implements CancelPaymentCallback {
    private final CustomerDetailView customerDetailView;
    private final CancelStripePaymentProvider cancelStripePaymentProvider;

    /**
     * Progress is turned on before the request, and every callback turns it off before showing its
     * message.
     */
    @Override
    public void cancelPayment(String token, int paymentId) {
        l_2.f(token, "token");
        this.customerDetailView.showProgress(true);
        this.cancelStripePaymentProvider.cancelStripePayment(token, paymentId, new ApiCallback<CancelPaymentResponse>() {
            @Override
            public void onSuccess(CancelPaymentResponse t) {
                l_2.f(t, "t");
                CancelPaymentPresenter.this.customerDetailView.showProgress(false);
                // A false success flag shows the fixed text "Failed" instead of the server's
                // message.
                if (t.success)
                    CancelPaymentPresenter.this.customerDetailView.showMessage(t.message);
                else
                    CancelPaymentPresenter.this.customerDetailView.showMessage("Failed");
            }

            // CancelStripePaymentApi calls onComplete only when the request fails outright, so
            // this path is a failure, not a final step after success.
            @Override
            public void onFailure() {
                CancelPaymentPresenter.this.customerDetailView.showProgress(false);
                CancelPaymentPresenter.this.customerDetailView.showMessage("error");
            }

            // Any reply other than 200 ends here with the same "error" text as a failed request.
            @Override
            public void onError(int errorCode, String message) {
                l_2.f(message, "message");
                CancelPaymentPresenter.this.customerDetailView.showProgress(false);
                CancelPaymentPresenter.this.customerDetailView.showMessage("error");
            }
        });
    }


    public CancelPaymentPresenter(CustomerDetailView customerDetailView, CancelStripePaymentProvider cancelStripePaymentProvider) {
        l_2.f(customerDetailView, "customerDetailView");
        l_2.f(cancelStripePaymentProvider, "cancelStripePaymentProvider");
        this.customerDetailView = customerDetailView;
        this.cancelStripePaymentProvider = cancelStripePaymentProvider;
    }
}
