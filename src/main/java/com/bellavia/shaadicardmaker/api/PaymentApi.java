/*
 * Declares the Retrofit endpoints for the card payment flow: starting a payment, verifying it,
 * cancelling it, and claiming a card without paying. A card is named either by card_type with
 * card_table_id or by custom_card_id alone. verifyPayment takes both forms together with the
 * gateway's payment and transaction identifiers.
 */
package com.bellavia.shaadicardmaker.api;

import com.bellavia.shaadicardmaker.ui.purchase.freecard.model.FreeCardPurchaseResponse;
import com.bellavia.shaadicardmaker.ui.purchase.payment.model.CancelPaymentResponse;
import com.bellavia.shaadicardmaker.ui.purchase.payment.model.PaymentDetailsResponse;
import com.bellavia.shaadicardmaker.ui.payment.initiate.model.InitiatePaymentResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PaymentApi {
    /**
     * Two methods share card/initiate_payment/. This one names a card by type and table id, and
     * the next names it by custom card id alone. Each method sends only its own query parameters.
     */
    @GET("card/initiate_payment/")
    Call<InitiatePaymentResponse> initiatePaymentByType(@Query("access_token") String token,
                                                        @Query("card_type") String cardType,
                                                        @Query("card_table_id") int cardTableId);

    @GET("card/initiate_payment/")
    Call<InitiatePaymentResponse> initiatePaymentByCustomCard(@Query("access_token") String token,
                                                              @Query("custom_card_id") int customCardId);

    /**
     * Every int field is a primitive, so each is always sent, even when only one of card_table_id
     * and custom_card_id applies. The String fields are dropped when null.
     */
    @FormUrlEncoded
    @POST("card/verify_payment/")
    Call<PaymentDetailsResponse> verifyPayment(@Field("access_token") String token,
                                               @Field("card_type") String cardType,
                                               @Field("card_table_id") int cardTableId,
                                               @Field("custom_card_id") int customCardId,
                                               @Field("payment_id") String paymentId,
                                               @Field("payment_gateway") String paymentGateway,
                                               @Field("transaction_id") int transactionId);

    /**
     * Form-encoded cancel that always sends both custom_card_id and card_table_id.
     */
    @FormUrlEncoded
    @POST("card/cancel_payment/")
    Call<CancelPaymentResponse> cancelPayment(@Field("access_token") String token,
                                              @Field("custom_card_id") int customCardId,
                                              @Field("card_table_id") int cardTableId);

    /**
     * A separate GET cancel that names the payment by transaction_id alone.
     */
    @GET("card/cancel_stripe_payment/")
    Call<CancelPaymentResponse> cancelStripePayment(@Query("access_token") String token,
                                                    @Query("transaction_id") int transactionId);

    /**
     * Claims a card of card_type for card_table_id through its own endpoint, with no payment
     * fields.
     */
    @FormUrlEncoded
    @POST("card/purchase_free_card/")
    Call<FreeCardPurchaseResponse> purchaseFreeCard(@Field("access_token") String token,
                                                    @Field("card_type") String card_type,
                                                    @Field("card_table_id") int card_table_id);
}
