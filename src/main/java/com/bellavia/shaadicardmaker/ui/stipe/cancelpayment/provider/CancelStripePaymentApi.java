package com.bellavia.shaadicardmaker.ui.stipe.cancelpayment.provider;

import com.bellavia.shaadicardmaker.data.api.PaymentApi;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.ui.payment.model.CancelPaymentResponse;

import o.d_2;
import o.r;

/** call the api to cancel the stripe payment*/
public class CancelStripePaymentApi implements CancelStripePaymentProvider {
    @Override
    public void cancelStripePayment(String token, int paymentId,
                                                    final ApiCallback callback) {
        ApiClient
                .createRetrofit()
                .b(PaymentApi.class)
                .cancelStripePayment(token, paymentId)
                .Z(new d_2<CancelPaymentResponse>() {
                    // A Throwable failure goes to onComplete, not onError, so no code or message
                    // reaches the caller.
                    @Override
                    public void a(o.b<CancelPaymentResponse> call, Throwable t) {
                        callback.onFailure();
                    }

                    @Override
                    public void b(o.b<CancelPaymentResponse> call, r<CancelPaymentResponse> response) {
                        // Only when response.b() is exactly 200 does the body go to onSuccess; any
                        // other value, even 201, goes to onError with response.f().
                        if (response.b() == 200)
                            callback.onSuccess(response.a());
                        else
                            callback.onError(response.b(), response.f());
                    }
                });
    }
}
