/*
 * Fetches the FAQ list with an access token and reports the outcome through the given callback
 * instead of returning it.
 */
package com.bellavia.shaadicardmaker.ui.support.faq;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.support.faq.model.FaqListResponse;

public interface FaqRepository {
    void fetchFaqs(String accessToken, ApiCallback<FaqListResponse> callback);
}
