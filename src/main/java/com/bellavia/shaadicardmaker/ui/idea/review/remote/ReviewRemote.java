package com.bellavia.shaadicardmaker.ui.idea.review.remote;

import com.bellavia.shaadicardmaker.common.SessionHolder;
import com.bellavia.shaadicardmaker.network.ApiCallback;

/**
 * Submits a review; the outcome arrives asynchronously through the callback.
 */
public interface ReviewRemote {
    void fetchCards(String header, String email, boolean isReviewInitiated, ApiCallback<SessionHolder> callback);
}
