/*
 * Turns each card-page request into progress, list or message calls on CardsView. The view field
 * is the only shared state; onDestroy clears it so that callbacks arriving later do nothing.
 */
package com.bellavia.shaadicardmaker.ui.cards.home.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.cards.home.interactor.CardsInteractor;
import com.bellavia.shaadicardmaker.ui.cards.home.view.CardsView;
import com.bellavia.shaadicardmaker.ui.home.cardlist.model.CardListResponse;

/**
 * Loads a page of cards into the view. After onDestroy, late results are dropped.
 */
public class HomeCardsPresenterImpl implements HomeCardsPresenter {
    /**
     * Not final so that onDestroy can null it; all three callbacks check it before use.
     */
    private CardsView view;
    private final CardsInteractor interactor;

    public HomeCardsPresenterImpl(CardsView view, CardsInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    @Override
    public void loadCards(String token, int page, String status) {
        // Progress is switched on here and switched off again in each callback branch that still
        // has a view.
        view.showProgress(true);
        interactor.loadCards(token, page, status, new ApiCallback<CardListResponse>() {
            @Override
            public void onSuccess(CardListResponse response) {
                if (view == null) return;
                view.showProgress(false);
                // A delivered body can still report failure; in that case the server's message is
                // shown instead of a list.
                if (response.isSuccess()) view.onCardsReceived(response.getCardList());
                else view.showMessage(response.getMessage());
            }

            @Override
            public void onError(int code, String message) {
                if (view == null) return;
                view.showProgress(false);
                // Neither the error code nor the server message is shown; the user gets the same
                // retry text as for a network failure.
                view.showMessage("Please try again");
            }

            @Override
            public void onFailure() {
                if (view == null) return;
                view.showProgress(false);
                view.showMessage("Please try again");
            }
        });
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
