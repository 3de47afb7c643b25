package com.bellavia.shaadicardmaker.ui.cardsuggestion.model;

import com.bellavia.shaadicardmaker.ui.model.BaseWeddingCardDetailsResponse;
import com.bellavia.shaadicardmaker.ui.model.TemplateDetails;
import com.bellavia.shaadicardmaker.ui.model.WeddingCardDetails;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to card/suggest/: the template's settings and, if the user has one, the saved card.
 */
public class CardSuggestionsResponse extends BaseWeddingCardDetailsResponse {
    @SerializedName("suggestions")
    private TemplateDetails suggestions;
    @SerializedName("wedding_card")
    private WeddingCardDetails weddingCard;

    public TemplateDetails getSuggestions() {
        return suggestions;
    }

    public WeddingCardDetails getWeddingCard() {
        return weddingCard;
    }
}
