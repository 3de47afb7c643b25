/*
 * Each request turns a view indicator on, hands the call to the provider, and turns the same
 * indicator off in every outcome before reporting. Card details use showLoading and the file
 * download uses showProgress, so the two are driven separately. HTTP errors and network failures
 * both end in a fixed message; the server's own text reaches the view only when a delivered reply
 * sets success false.
 */
package com.bellavia.shaadicardmaker.ui.card.purchase.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.card.purchase.provider.PurchasedCardProviderImpl;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.details.GetWeddingCardDetailsResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.purchased_card_details.view.PurchasedCardDetailsView;

import okhttp3.ResponseBody;

public class PurchasedCardPresenterImpl implements PurchasedCardPresenter {
    private final PurchasedCardDetailsView view;
    private final PurchasedCardProviderImpl provider;

    public PurchasedCardPresenterImpl(PurchasedCardDetailsView view, PurchasedCardProviderImpl provider) {
        this.view = view;
        this.provider = provider;
    }

    @Override
    public void requestCardDetails(String token, int cardId) {
        view.showLoading(true);
        provider.getCardDetails(token, cardId, new ApiCallback<GetWeddingCardDetailsResponse>() {
            @Override
            public void onSuccess(GetWeddingCardDetailsResponse response) {
                view.showLoading(false);
                // ApiCalls has already routed non-2xx replies and empty bodies to onError, so this
                // checks only the flag inside a delivered body.
                if (response.isSuccess()) {
                    view.onCardDetailsLoaded(response.getWeddingCard());
                } else {
                    view.showError(response.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                view.showLoading(false);
                // The HTTP code and message are not shown; the user gets the same text as for a
                // network failure.
                view.showError("Please try again");
            }

            @Override
            public void onFailure() {
                view.showLoading(false);
                view.showError("Please try again");
            }
        });
    }

    @Override
    public void downloadCard(String token, int cardId, int guestId, int requestType) {
        view.showProgress(true);
        provider.downloadCard(token, cardId, guestId, new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                view.showProgress(false);
                // The view receives the body stream unread, together with the caller's
                // requestType, and decides what to do with the file.
                view.onCardFileReady(body, requestType);
            }

            @Override
            public void onError(int code, String message) {
                view.showProgress(false);
                // As with details, the code and message are dropped in favour of one fixed text
                // for both error paths.
                view.showError("Unable to download the card");
            }

            @Override
            public void onFailure() {
                view.showProgress(false);
                view.showError("Unable to download the card");
            }
        });
    }
}
