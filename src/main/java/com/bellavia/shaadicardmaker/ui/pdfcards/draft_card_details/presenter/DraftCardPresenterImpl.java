package com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.CardDetailsContract;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.details.GetWeddingCardDetailsResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.repository.DraftCardRepository;

/**
 * Connects a repository fetch to view callbacks. Each outcome ends in exactly one view call:
 * onCardLoaded or showError.
 */
public class DraftCardPresenterImpl implements DraftCardPresenter {

    private CardDetailsContract view;
    private DraftCardRepository repository;

    public DraftCardPresenterImpl(CardDetailsContract view, DraftCardRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadDraftCard(String orderId, int cardId) {

        // Neither the result nor the view is checked here, so the view must still accept calls
        // when the response arrives.
        repository.fetchDraftCard(orderId, cardId, new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The repository must pass a GetWeddingCardDetailsResponse here, or this cast
                // fails.
                GetWeddingCardDetailsResponse response = (GetWeddingCardDetailsResponse) obj;

                // A delivered body can still report failure; then the server's own message is
                // shown instead of the card.
                if(response.isSuccess())
                    view.onCardLoaded(response.getWeddingCard());
                else
                    view.showError(response.getMessage());
            }

            // The repository calls this when the request ends with a Throwable, so it shows the
            // same retry text as onError.
            @Override
            public void onFailure() {
                view.showError("Please try again");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                view.showError("Please try again");
            }
        });

    }
}
