package com.bellavia.shaadicardmaker.ui.stipe.customerdetail.presenter;

import j.h0.d.l_2;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.stipe.customerdetail.model.CustomerDetailResponse;
import com.bellavia.shaadicardmaker.ui.stipe.customerdetail.provider.CustomerDetailsProvider;
import com.bellavia.shaadicardmaker.ui.stipe.customerdetail.view.CustomerDetailView;

/**
 * Submits customer details and reports the outcome to the view as a short fixed message.
 */
public final class CustomerDetailPresenterImpl implements CustomerDetailPresenter {
    private final CustomerDetailView customerDetailView;
    private final CustomerDetailsProvider customerDetailsProvider;

    @Override
    public void submitCustomerDetails(String token, String phoneNumber, String email, String paymentId) {
        l_2.f(token, "token");
        l_2.f(phoneNumber, "phoneNumber");
        l_2.f(email, "email");
        l_2.f(paymentId, "paymentId");
        // Progress is turned on before the call, and each callback turns it off before showing its
        // message.
        this.customerDetailView.showProgress(true);
        this.customerDetailsProvider.fetchCustomerDetails(token, phoneNumber, email, paymentId, new ApiCallback<CustomerDetailResponse>() {
            @Override
            public void onSuccess(CustomerDetailResponse t) {
                l_2.f(t, "t");
                CustomerDetailPresenterImpl.this.getCustomerDetailView().showProgress(false);
                // The server's message is never shown here; only "Success" or "Failed" is shown,
                // chosen by the flag.
                if (t.isSuccess())
                    CustomerDetailPresenterImpl.this.getCustomerDetailView().showMessage("Success");
                else
                    CustomerDetailPresenterImpl.this.getCustomerDetailView().showMessage("Failed");
            }

            // CustomerDetailsApi calls onComplete only when the request fails outright, so this is
            // a failure path, not a step after success.
            @Override
            public void onFailure() {
                CustomerDetailPresenterImpl.this.getCustomerDetailView().showProgress(false);
                CustomerDetailPresenterImpl.this.getCustomerDetailView().showMessage("error");
            }

            // Any reply other than 200 from CustomerDetailsApi lands here and shows the same
            // "error" text.
            @Override
            public void onError(int errorCode, String message) {
                l_2.f(message, "message");
                CustomerDetailPresenterImpl.this.getCustomerDetailView().showProgress(false);
                CustomerDetailPresenterImpl.this.getCustomerDetailView().showMessage("error");
            }
        });
    }

    public final CustomerDetailView getCustomerDetailView() {
        return this.customerDetailView;
    }


    public CustomerDetailPresenterImpl(CustomerDetailView customerDetailView, CustomerDetailsProvider customerDetailsProvider) {
        l_2.f(customerDetailView, "customerDetailView");
        l_2.f(customerDetailsProvider, "customerDetailsProvider");
        this.customerDetailView = customerDetailView;
        this.customerDetailsProvider = customerDetailsProvider;
    }
}
