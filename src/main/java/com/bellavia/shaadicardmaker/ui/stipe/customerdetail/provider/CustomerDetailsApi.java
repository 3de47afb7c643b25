package com.bellavia.shaadicardmaker.ui.stipe.customerdetail.provider;

import com.bellavia.shaadicardmaker.data.api.CustomerApi;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.ui.stipe.customerdetail.model.CustomerDetailResponse;

import o.d_2;
import o.r;

public class CustomerDetailsApi implements CustomerDetailsProvider {

    @Override
    public void fetchCustomerDetails(String token, String phoneNumber, String email, String paymentId,
                                     final ApiCallback callback) {
        // The details are sent through updateCustomerDetail; the outcome comes back through
        // callback.
        ApiClient.createRetrofit()
                .b(CustomerApi.class)
                .updateCustomerDetail(token, phoneNumber, email, paymentId)
                .Z(new d_2<CustomerDetailResponse>() {

                    @Override
                    public void b(o.b<CustomerDetailResponse> call, r<CustomerDetailResponse> response) {
                        // Only when response.b() is exactly 200 does the body go to onSuccess; any
                        // other value goes to onError with response.f().
                        if (response.b() == 200)
                            callback.onSuccess(response.a());
                        else
                            callback.onError(response.b(), response.f());
                    }

                    // A Throwable failure is reported as onComplete and carries no code or
                    // message.
                    @Override
                    public void a(o.b<CustomerDetailResponse> call, Throwable t) {
                        callback.onFailure();
                    }
                });
    }
}
