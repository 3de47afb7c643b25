/*
 * Adds two Gson-mapped parts to the shared base reply: suggestions as TemplateDetails, and
 * wedding_card as the saved WeddingCardDetails. Either part is null when its key is absent.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.details;

import com.bellavia.shaadicardmaker.ui.model.BaseWeddingCardDetailsResponse;
import com.bellavia.shaadicardmaker.ui.model.TemplateDetails;
import com.bellavia.shaadicardmaker.ui.model.WeddingCardDetails;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to card/get/ read for editing: the saved card's form fields and its template's settings.
 */
public class WeddingCardDetailsResponse extends BaseWeddingCardDetailsResponse {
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
