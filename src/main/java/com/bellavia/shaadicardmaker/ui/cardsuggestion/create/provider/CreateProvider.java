/*
 * Each method returns nothing and reports only through its callback. Card creation is split into
 * separate PDF and video methods. editCard instead takes a CardType2, so an implementation has to
 * route it by that value.
 */
package com.bellavia.shaadicardmaker.ui.cardsuggestion.create.provider;

import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.CardSuggestionsResponse;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.HtmlLinkResponse;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.UploadImageResponse;
import com.bellavia.shaadicardmaker.ui.model.LoginResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.details.WeddingCardDetailsResponse;
import com.bellavia.shaadicardmaker.ui.videodraft.details.model.VideoCardDetailsResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Network side of the create form; the JSON arguments are already serialized.
 */
public interface CreateProvider {
    void getSuggestions(String token, int templateId, ApiCallback<CardSuggestionsResponse> callback);

    /**
     * Loads a PDF card for editing by its table id.
     */
    void getCard(String token, int cardTableId, ApiCallback<WeddingCardDetailsResponse> callback);

    void getVideoCard(String token, int cardTableId, ApiCallback<VideoCardDetailsResponse> callback);

    /**
     * bride, groom, functions, other and images are JSON texts; trueProfile may be null.
     */
    void createCard(String token, int templateId, String bride, String groom, String functions, String other,
                    String side, String mobile, String lang, boolean trueCallerVerified, String trueProfile,
                    String images, String email, ApiCallback<HtmlLinkResponse> callback);

    void createVideoCard(String token, int templateId, String bride, String groom, String functions, String other,
                         String side, String mobile, String lang, boolean trueCallerVerified, String trueProfile,
                         String email, ApiCallback<LoginResponse> callback);

    /**
     * images applies only to PDF edits; the implementation must pick the video or PDF service from
     * cardType.
     */
    void editCard(CardType2 cardType, String token, int cardTableId, int templateId, String bride, String groom,
                  String functions, String images, String other, String side, ApiCallback<HtmlLinkResponse> callback);

    /**
     * description and image are multipart parts built by the caller; this layer forwards them as
     * they are.
     */
    void uploadImage(RequestBody description, MultipartBody.Part image, ApiCallback<UploadImageResponse> callback);

    void deleteImage(String cardImageId, String imageToken, ApiCallback<UploadImageResponse> callback);
}
