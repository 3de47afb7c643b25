/*
 * Maps each CreateProvider call onto CardApi or VideoTemplateApi and passes the resulting call,
 * with its callback, to ApiCalls.enqueue. Services are created on demand by cardApi() and
 * videoApi() instead of being held in fields, so the class has no state and calls may run in any
 * order. Only editCard branches at runtime, on CardType2.VIDEO_CARD; every other method goes to
 * one fixed service.
 */
package com.bellavia.shaadicardmaker.ui.cardsuggestion.create.provider;

import com.bellavia.shaadicardmaker.api.CardApi;
import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.data.api.VideoTemplateApi;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.span.callback.ApiCalls;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.CardSuggestionsResponse;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.HtmlLinkResponse;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.UploadImageResponse;
import com.bellavia.shaadicardmaker.ui.model.LoginResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.details.WeddingCardDetailsResponse;
import com.bellavia.shaadicardmaker.ui.videodraft.details.model.VideoCardDetailsResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CreateProviderImpl implements CreateProvider {

    /**
     * Called once per request: each call asks ApiClient.createRetrofit() for a Retrofit instance
     * and creates a new CardApi proxy from it.
     */
    private static CardApi cardApi() {
        return ApiClient.createRetrofit().create(CardApi.class);
    }

    /**
     * Same pattern as cardApi(), for the video template endpoints.
     */
    private static VideoTemplateApi videoApi() {
        return ApiClient.createRetrofit().create(VideoTemplateApi.class);
    }

    @Override
    public void getSuggestions(String token, int templateId, ApiCallback<CardSuggestionsResponse> callback) {
        ApiCalls.enqueue(cardApi().getSuggestedCards(token, templateId), callback);
    }

    @Override
    public void getCard(String token, int cardTableId, ApiCallback<WeddingCardDetailsResponse> callback) {
        ApiCalls.enqueue(cardApi().getCardForEdit(token, cardTableId), callback);
    }

    @Override
    public void getVideoCard(String token, int cardTableId, ApiCallback<VideoCardDetailsResponse> callback) {
        ApiCalls.enqueue(videoApi().getVideoCardForEdit(token, cardTableId), callback);
    }

    @Override
    public void createCard(String token, int templateId, String bride, String groom, String functions, String other,
                           String side, String mobile, String lang, boolean trueCallerVerified, String trueProfile,
                           String images, String email, ApiCallback<HtmlLinkResponse> callback) {
        // Adds two fixed arguments after email, null and "pdf_card"; everything else is forwarded
        // in the same order.
        ApiCalls.enqueue(cardApi().createCard(token, templateId, bride, groom, functions, other, side, mobile, lang,
                trueCallerVerified, trueProfile, images, email, null, "pdf_card"), callback);
    }

    @Override
    public void createVideoCard(String token, int templateId, String bride, String groom, String functions, String other,
                                String side, String mobile, String lang, boolean trueCallerVerified, String trueProfile,
                                String email, ApiCallback<LoginResponse> callback) {
        // Video creation sends no images and no fixed trailing arguments.
        ApiCalls.enqueue(videoApi().createVideoCard(token, templateId, bride, groom, functions, other, side, mobile, lang,
                trueCallerVerified, trueProfile, email), callback);
    }

    @Override
    public void editCard(CardType2 cardType, String token, int cardTableId, int templateId, String bride, String groom,
                         String functions, String images, String other, String side,
                         ApiCallback<HtmlLinkResponse> callback) {
        // Any value other than VIDEO_CARD takes the PDF path. For example, a null cardType also
        // reaches cardApi().editCard, because the == comparison is false.
        if (cardType == CardType2.VIDEO_CARD) {
            // The video edit omits images; the remaining arguments keep the order of the PDF call.
            ApiCalls.enqueue(videoApi().editVideoCard(token, cardTableId, templateId, bride, groom, functions, other, side), callback);
        } else {
            ApiCalls.enqueue(cardApi().editCard(token, cardTableId, templateId, bride, groom, functions, images, other, side), callback);
        }
    }

    @Override
    public void uploadImage(RequestBody description, MultipartBody.Part image, ApiCallback<UploadImageResponse> callback) {
        // Upload and delete take no token; the request is identified only by the multipart
        // description, or by cardImageId and imageToken.
        ApiCalls.enqueue(cardApi().uploadCardImage(description, image), callback);
    }

    @Override
    public void deleteImage(String cardImageId, String imageToken, ApiCallback<UploadImageResponse> callback) {
        ApiCalls.enqueue(cardApi().deleteCardImage(cardImageId, imageToken), callback);
    }
}
