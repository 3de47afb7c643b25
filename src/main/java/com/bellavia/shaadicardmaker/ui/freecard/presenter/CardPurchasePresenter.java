/*
 * Runs a free card purchase. It raises the view's busy flag, hands the request to the repository,
 * and turns the callback's outcome into either a success screen or a message for the view.
 */
package com.bellavia.shaadicardmaker.ui.freecard.presenter;

import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.freecard.model.FreeCardPurchaseResponse;
import com.bellavia.shaadicardmaker.ui.freecard.repository.CardPurchaseRepository;
import com.bellavia.shaadicardmaker.ui.freecard.view.FreeCardPurchaseView;

public class CardPurchasePresenter implements CardPurchaseContract {
    private FreeCardPurchaseView view;
    private CardPurchaseRepository repository;

    public CardPurchasePresenter(FreeCardPurchaseView view, CardPurchaseRepository repository) {
        this.view = view;
        this.repository = repository;
    }


    @Override
    public void purchaseCard(String guestId, CardType2 cardFormat, int templateId) {
        // The flag is raised before the request starts so the view can show progress; the success
        // and failure callbacks lower it again.
        view.onFlagChanged(true);
        repository.purchase(guestId, cardFormat, templateId, new ApiCallback() {
            @Override
            public void onSuccess(Object body) {
                // The cast relies on the repository passing a FreeCardPurchaseResponse as the
                // body.
                FreeCardPurchaseResponse res = (FreeCardPurchaseResponse) body;
                view.onFlagChanged(false);
                if (res.isSuccess()) {
                    view.showSuccess();
                } else {
                    // A refused purchase shows the server's own message instead of a fixed text.
                    view.onTextChanged(res.getMessage());
                }
            }

            @Override
            public void onFailure() {
                view.onFlagChanged(false);
                // When no response arrives, the user gets a generic retry prompt.
                view.onTextChanged("Please try again");
            }

            @Override
            public void onError(int code, String message) {
                view.onTextChanged("Please try again");
            }
        });
    }
}
