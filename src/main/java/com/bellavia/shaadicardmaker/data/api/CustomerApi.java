/*
 * One Retrofit form POST sends the buyer's phone number, email and payment id beside the access
 * token, and returns a Call that does nothing until it is enqueued or executed.
 */
package com.bellavia.shaadicardmaker.data.api;

import com.bellavia.shaadicardmaker.ui.stipe.customerdetail.model.CustomerDetailResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Contact details of the buyer of a custom card, sent before a Stripe payment.
 */
public interface CustomerApi {
    @FormUrlEncoded
    @POST("card/update_customer_detail/")
    Call<CustomerDetailResponse> updateCustomerDetail(@Field("access_token") String token,
                                                      @Field("phone_number") String phoneNumber,
                                                      @Field("email") String email,
                                                      @Field("payment_id") String paymentId);
}
