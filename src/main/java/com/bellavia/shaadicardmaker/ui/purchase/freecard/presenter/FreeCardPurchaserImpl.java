package com.bellavia.shaadicardmaker.ui.purchase.freecard.presenter;

import com.bellavia.shaadicardmaker.common.enums.CardType;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.purchase.freecard.model.FreeCardPurchaseResponse;
import com.bellavia.shaadicardmaker.ui.purchase.freecard.provider.FreeCardService;
import com.bellavia.shaadicardmaker.ui.purchase.freecard.view.FreeCardView;

public class FreeCardPurchaserImpl implements FreeCardPurchaser {

    private FreeCardView view;
    private FreeCardService service;

    public FreeCardPurchaserImpl(FreeCardView view, FreeCardService service) {
        this.view = view;
        this.service = service;
    }

    @Override
    public void purchase(String guestId, CardType cardType, int customCardId) {
        // Loading is switched on before the request and switched off again in onSuccess and
        // onFailure.
        view.setLoading(true);
        service.purchaseRemote(guestId, cardType, customCardId, new ApiCallback() {
            @Override
            public void onFailure() {
                view.setLoading(false);
                view.showError("Please try again");
            }

            @Override
            public void onSuccess(Object result) {
                // This cast relies on the service passing a FreeCardPurchaseResponse. Any other
                // type throws ClassCastException.
                FreeCardPurchaseResponse response = (FreeCardPurchaseResponse) result;
                view.setLoading(false);
                if(response.isSuccess()) {
                    view.showSuccess();
                } else {
                    // The server's own message is shown when it reports that the purchase did not
                    // succeed.
                    view.showError(response.getMessage());
                }
            }

            @Override
            public void onError(int error_code, String error_description) {
                // Every error code is shown with the same generic message.
                view.showError("Please try again");
            }
        });
    }
}
