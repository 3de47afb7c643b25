/*
 * Sends an access token, phone number, email and payment id, and reports the result through an
 * ApiCallback.
 */
package com.bellavia.shaadicardmaker.ui.stipe.customerdetail.provider;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;

public interface CustomerDetailsProvider {
    void fetchCustomerDetails(String accessToken, String phoneNumber, String email, String paymentId, ApiCallback callback);
}
