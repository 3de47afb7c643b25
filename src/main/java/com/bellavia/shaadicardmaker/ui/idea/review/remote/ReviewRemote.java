/*
 * Contract for submitting a review with a token and a draft flag, answering asynchronously through
 * a callback.
 */
package com.bellavia.shaadicardmaker.ui.idea.review.remote;

import com.bellavia.shaadicardmaker.common.ReviewResponse;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;

public interface ReviewRemote {
    void fetchCards(String token, String review, boolean flagDraftMade, ApiCallback<ReviewResponse> callback);
}
