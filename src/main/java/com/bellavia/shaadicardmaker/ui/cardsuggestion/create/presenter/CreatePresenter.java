/*
 * Defines the create form's operations, several of them keyed by CardType2 so that video and PDF
 * cards can take different routes. Every method returns nothing; results come back through the
 * view.
 */
package com.bellavia.shaadicardmaker.ui.cardsuggestion.create.presenter;

import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.BrideGroomDetails;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.CardImage;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.FunctionsDetails;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.OtherDetails;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Loads, creates and edits a card for the create form, and uploads or deletes its images.
 */
public interface CreatePresenter {
    void fetchCard(CardType2 cardType, int cardTableId, String token);

    void submitCard(CardType2 cardType, int templateId, String lang, String token);

    /**
     * Creates a new card from the form. trueProfile may be null, and CreatePresenterImpl sends
     * imageList only for cards that are not VIDEO_CARD.
     */
    void generateCard(CardType2 cardType, String token, int templateId, BrideGroomDetails brideDetails,
                      BrideGroomDetails groomDetails, List<FunctionsDetails> functionList, OtherDetails otherDetails,
                      String side, String mobile, String lang, boolean trueCallerVerified, Object trueProfile,
                      List<CardImage> imageList, String email, boolean withinWorkingHours);

    /**
     * Saves edits to the existing card identified by cardTableId. It sends the same form parts as
     * generateCard but none of the contact or verification fields.
     */
    void sendCardDetails(CardType2 cardType, int cardTableId, String token, int templateId, BrideGroomDetails brideDetails,
                         BrideGroomDetails groomDetails, List<FunctionsDetails> functionList, List<CardImage> imageList,
                         OtherDetails otherDetails, String side);

    /**
     * index is not sent to the server; it is handed back to the view together with the response.
     */
    void uploadImage(RequestBody description, MultipartBody.Part image, int index);

    void deleteImage(String cardImageId, String imageToken, int index);
}
