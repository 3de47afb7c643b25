/*
 * Gson-mapped response for a wedding card details request, adding the card and template
 * suggestions to the inherited fields; Lombok's equals and hashCode also compare the superclass
 * fields.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.details;

import com.bellavia.shaadicardmaker.ui.model.TemplateDetails;
import com.bellavia.shaadicardmaker.ui.model.BaseWeddingCardDetailsResponse;
import com.bellavia.shaadicardmaker.ui.home.mycards.model.CardDetails;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
public class GetWeddingCardDetailsResponse extends BaseWeddingCardDetailsResponse {

    /**
     * Read from the JSON key wedding_card; the presenter shows it only when isSuccess() holds.
     */
    @SerializedName("wedding_card")
    private CardDetails weddingCard;

    @SerializedName("suggestions")
    private TemplateDetails suggestions;

}
