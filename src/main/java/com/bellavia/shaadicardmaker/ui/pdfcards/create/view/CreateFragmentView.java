package com.bellavia.shaadicardmaker.ui.pdfcards.create.view;

import com.bellavia.shaadicardmaker.callbacks.FlagListener;
import com.bellavia.shaadicardmaker.callbacks.TextListener;
import com.bellavia.shaadicardmaker.callbacks.ToggleListener;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.CardSuggestionsResponse;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.HtmlLinkResponse;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.UploadImageResponse;
import com.bellavia.shaadicardmaker.ui.model.LoginResponse;
import com.bellavia.shaadicardmaker.ui.videodraft.details.model.VideoCardDetailsResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.h.WeddingCardDetailsResponse;

/**
 * Methods the create screen implements. It also receives text, flag and toggle callbacks through
 * the extended listener interfaces.
 */
public interface CreateFragmentView extends TextListener, FlagListener, ToggleListener {
    void showDraftCard(CardSuggestionsResponse response);
    void showImagePicker(VideoCardDetailsResponse response);

    void showFunctionDialog(LoginResponse response);

    void addFunctionItem(HtmlLinkResponse response);

    /**
     * position is the index in the function list of the item to replace or remove.
     */
    void updateFunctionListItem(UploadImageResponse response, int position);

    void removeFunctionListItem(UploadImageResponse response, int position);

    void showFunctionItem(HtmlLinkResponse response);

    /**
     * status true shows the loading state, false hides it.
     */
    void setLoading(boolean status);

    void setEditable(boolean status);

    void showDraftDetails(WeddingCardDetailsResponse draftCardDetailsResponse);
}
