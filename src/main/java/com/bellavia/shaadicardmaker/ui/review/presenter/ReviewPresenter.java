/*
 * Contract for sending a user's review text to the server.
 */
package com.bellavia.shaadicardmaker.ui.review.presenter;

public interface ReviewPresenter {
    void submitReview(String token, String review, boolean flagDraftMade);
}
