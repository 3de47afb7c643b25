/*
 * Sends a review through ReviewRemote and reports back to a ReviewView: the loading flag wraps the
 * request, a successful body triggers onReviewSubmitted, and anything else becomes a message.
 */
package com.bellavia.shaadicardmaker.ui.review.presenter;

import com.bellavia.shaadicardmaker.common.ReviewResponse;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.idea.review.remote.ReviewRemote;
import com.bellavia.shaadicardmaker.ui.master.review.view.ReviewView;

public class ReviewPresenterImpl implements ReviewPresenter {
    private final ReviewView view;
    private final ReviewRemote remote;

    public ReviewPresenterImpl(ReviewView view, ReviewRemote remote) {
        this.view = view;
        this.remote = remote;
    }

    @Override
    public void submitReview(String token, String review, boolean flagDraftMade) {
        view.onFlagChanged(true);
        remote.fetchCards(token, review, flagDraftMade, new ApiCallback<ReviewResponse>() {
            @Override
            public void onSuccess(ReviewResponse response) {
                view.onFlagChanged(false);
                // A null body or a failed one falls to the else branch, which shows the server
                // message when there is a body and the fixed retry text when there is none.
                if (response != null && response.isSuccess()) {
                    view.onReviewSubmitted();
                } else {
                    view.onTextChanged(response != null ? response.getMessage() : "Please try again");
                }
            }

            @Override
            public void onFailure() {
                view.onFlagChanged(false);
                view.onTextChanged("Please try again");
            }
        });
    }
}
