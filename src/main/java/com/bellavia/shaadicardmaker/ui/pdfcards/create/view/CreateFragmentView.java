/*
 * Declares the callbacks a screen implements to receive card results (suggestions, HTML links,
 * video and draft details, image uploads) and boolean switches for progress, form, loading dialog
 * and editability.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.create.view;

import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.CardSuggestionsResponse;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.HtmlLinkResponse;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.UploadImageResponse;
import com.bellavia.shaadicardmaker.ui.model.LoginResponse;
import com.bellavia.shaadicardmaker.ui.videodraft.details.model.VideoCardDetailsResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.details.WeddingCardDetailsResponse;

public interface CreateFragmentView {
    void onCardSuggestionsLoaded(CardSuggestionsResponse suggestionsResponse);
    /**
     * Creation and editing both deliver an HtmlLinkResponse, so an implementer tells them apart
     * only by which method is called.
     */
    void onCardCreated(HtmlLinkResponse htmlLinkResponse);
    void onCardEdited(HtmlLinkResponse htmlLinkResponse);
    void onVideoCardCreated(LoginResponse loginResponse);
    void onDraftCardDetailsLoaded(WeddingCardDetailsResponse cardDetailsResponse);
    void onVideoCardDetailsLoaded(VideoCardDetailsResponse videoDetailsResponse);
    /**
     * Each upload result comes with an int index, so the implementer can match it to the pending
     * list entry it belongs to.
     */
    void updateFunctionListItem(UploadImageResponse imageResponse, int pendingIndex);
    void removeFunctionListItem(UploadImageResponse imageResponse, int pendingIndex);
    void showMessage(String errorMessage);
    void showProgress(boolean status);
    void showForm(boolean isLoading);
    void showLoadingDialog(boolean loading);
    void setEditable(boolean editable);
}
