package com.bellavia.shaadicardmaker.ui.purchase.freecard.provider;

import com.bellavia.shaadicardmaker.common.enums.CardType;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;

/**
 * The result or failure arrives only through the callback.
 */
public interface FreeCardService {
    void purchaseRemote(String guestId, CardType cardType, int customCardId, ApiCallback callback);
}
