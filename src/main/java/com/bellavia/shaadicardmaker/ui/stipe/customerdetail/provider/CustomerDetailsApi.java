/*
 * Sends customer details through Retrofit's CustomerApi and maps its asynchronous result onto an
 * ApiCallback. A 200 reply hands over the parsed body, any other status hands over the code and
 * reason text, and a call with no reply triggers onFailure.
 */
package com.bellavia.shaadicardmaker.ui.stipe.customerdetail.provider;

import com.bellavia.shaadicardmaker.data.api.CustomerApi;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.ui.stipe.customerdetail.model.CustomerDetailResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerDetailsApi implements CustomerDetailsProvider {

    @Override
    public void fetchCustomerDetails(String token, String phoneNumber, String email, String paymentId,
                                     final ApiCallback callback) {
        // The four values go to updateCustomerDetail in the order received; enqueue returns at
        // once, and one of the callbacks below runs later.
        ApiClient.createRetrofit()
                .create(CustomerApi.class)
                .updateCustomerDetail(token, phoneNumber, email, paymentId)
                .enqueue(new Callback<CustomerDetailResponse>() {

                    @Override
                    public void onResponse(Call<CustomerDetailResponse> call, Response<CustomerDetailResponse> response) {
                        // Only when response.code() is exactly 200 does the body go to onSuccess; any
                        // other value goes to onError with response.message().
                        if (response.code() == 200)
                            callback.onSuccess(response.body());
                        else
                            callback.onError(response.code(), response.message());
                    }

                    // The Throwable is not forwarded, so callers cannot tell one kind of failure
                    // from another.
                    @Override
                    public void onFailure(Call<CustomerDetailResponse> call, Throwable t) {
                        callback.onFailure();
                    }
                });
    }
}
