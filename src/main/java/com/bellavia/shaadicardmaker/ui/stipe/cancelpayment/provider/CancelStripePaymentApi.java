/*
 * Sends the cancel request through Retrofit's PaymentApi and turns its asynchronous result into
 * ApiCallback calls. A 200 reply goes to onSuccess, other statuses go to onError, and a call with
 * no reply goes to onFailure.
 */
package com.bellavia.shaadicardmaker.ui.stipe.cancelpayment.provider;

import com.bellavia.shaadicardmaker.api.PaymentApi;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.ui.purchase.payment.model.CancelPaymentResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** call the api to cancel the stripe payment*/
public class CancelStripePaymentApi implements CancelStripePaymentProvider {
    @Override
    public void cancelStripePayment(String token, int paymentId,
                                                    final ApiCallback callback) {
        // enqueue returns at once and one of the callbacks below runs later, so no result exists
        // yet when this method returns.
        ApiClient
                .createRetrofit()
                .create(PaymentApi.class)
                .cancelStripePayment(token, paymentId)
                .enqueue(new Callback<CancelPaymentResponse>() {
                    // Reached when no HTTP reply is obtained, such as on a network error; the
                    // Throwable is dropped, so onFailure gets no detail.
                    @Override
                    public void onFailure(Call<CancelPaymentResponse> call, Throwable t) {
                        callback.onFailure();
                    }

                    @Override
                    public void onResponse(Call<CancelPaymentResponse> call, Response<CancelPaymentResponse> response) {
                        // Only when response.code() is exactly 200 does the body go to onSuccess; any
                        // other value, even 201, goes to onError with response.message().
                        if (response.code() == 200)
                            callback.onSuccess(response.body());
                        else
                            callback.onError(response.code(), response.message());
                    }
                });
    }
}
