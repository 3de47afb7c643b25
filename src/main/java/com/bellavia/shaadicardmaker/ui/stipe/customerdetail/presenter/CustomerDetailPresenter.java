/*
 * Contract for submitting a phone number, email and payment id under an access token.
 */
package com.bellavia.shaadicardmaker.ui.stipe.customerdetail.presenter;

public interface CustomerDetailPresenter {
    void submitCustomerDetails(String accessToken, String phoneNumber, String email, String paymentId);
}
