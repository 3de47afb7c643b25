/*
 * Drives the create and edit form. Each public method puts the view into a busy state: progress
 * and a hidden form for loads, or a loading dialog and locked fields for saves. It then serializes
 * form objects to JSON with one Gson instance, calls CreateProvider, and answers through a
 * ViewCallback. Every error path, and every success path except the two image calls, runs done(),
 * which resets all four busy flags at once. The view is final and never cleared, so results are
 * delivered whenever they arrive.
 */
package com.bellavia.shaadicardmaker.ui.cardsuggestion.create.presenter;

import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.create.provider.CreateProvider;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.BrideGroomDetails;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.CardImage;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.CardSuggestionsResponse;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.FunctionsDetails;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.HtmlLinkResponse;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.OtherDetails;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.UploadImageResponse;
import com.bellavia.shaadicardmaker.ui.model.LoginResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.create.view.CreateFragmentView;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.details.WeddingCardDetailsResponse;
import com.bellavia.shaadicardmaker.ui.videodraft.details.model.VideoCardDetailsResponse;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CreatePresenterImpl implements CreatePresenter {
    /**
     * Single retry text shown for every HTTP error and network failure; the code and the server
     * message are dropped.
     */
    private static final String ERROR = "Please try again";
    private final CreateFragmentView view;
    private final CreateProvider provider;
    /**
     * One instance serves every serialization; a Gson instance can be reused across calls.
     */
    private final Gson gson = new Gson();

    public CreatePresenterImpl(CreateFragmentView view, CreateProvider provider) {
        this.view = view;
        this.provider = provider;
    }

    /** Shows the server's message for a body that reports failure, a fixed text otherwise. */
    private abstract class ViewCallback<T> implements ApiCallback<T> {
        @Override
        public void onError(int code, String message) {
            done();
            view.showMessage(ERROR);
        }

        @Override
        public void onFailure() {
            done();
            view.showMessage(ERROR);
        }

        /**
         * Resets every busy indicator, whichever ones the request set, so loads and saves can
         * share it. For example, after fetchCard it also hides a loading dialog that was never
         * opened and re-enables the fields.
         */
        void done() {
            view.showProgress(false);
            view.showLoadingDialog(false);
            view.setEditable(true);
            view.showForm(true);
        }
    }

    @Override
    public void fetchCard(CardType2 cardType, int cardTableId, String token) {
        view.showProgress(true);
        view.showForm(false);
        // VIDEO_CARD is read through the video template service and every other CardType2 through
        // the PDF card endpoint; both paths set the same busy state.
        if (cardType == CardType2.VIDEO_CARD) {
            provider.getVideoCard(token, cardTableId, new ViewCallback<VideoCardDetailsResponse>() {
                @Override
                public void onSuccess(VideoCardDetailsResponse response) {
                    done();
                    view.showForm(true);
                    // A body with success false shows the server's message; the form stays visible
                    // either way.
                    if (response.isSuccess()) view.onVideoCardDetailsLoaded(response);
                    else view.showMessage(response.getMessage());
                }
            });
        } else {
            provider.getCard(token, cardTableId, new ViewCallback<WeddingCardDetailsResponse>() {
                @Override
                public void onSuccess(WeddingCardDetailsResponse response) {
                    done();
                    view.showForm(true);
                    if (response.isSuccess()) view.onDraftCardDetailsLoaded(response);
                    else view.showMessage(response.getMessage());
                }
            });
        }
    }

    @Override
    public void submitCard(CardType2 cardType, int templateId, String lang, String token) {
        view.showProgress(true);
        view.showForm(false);
        // Sends only token and templateId; like fetchCard, it hides the form until done() runs.
        provider.getSuggestions(token, templateId, new ViewCallback<CardSuggestionsResponse>() {
            @Override
            public void onSuccess(CardSuggestionsResponse response) {
                done();
                view.showForm(true);
                if (response.isSuccess()) view.onCardSuggestionsLoaded(response);
                else view.showMessage(response.getMessage());
            }
        });
    }

    @Override
    public void generateCard(CardType2 cardType, String token, int templateId, BrideGroomDetails brideDetails,
                             BrideGroomDetails groomDetails, List<FunctionsDetails> functionList, OtherDetails otherDetails,
                             String side, String mobile, String lang, boolean trueCallerVerified, Object trueProfile,
                             List<CardImage> imageList, String email, boolean withinWorkingHours) {
        // Saves use the loading dialog and lock the fields instead of hiding the form, so the
        // entered values stay on screen while the request runs.
        view.showLoadingDialog(true);
        view.setEditable(false);
        // Serialized only when present, so a missing profile goes out as null rather than as the
        // JSON text Gson writes for null.
        String profile = trueProfile == null ? null : gson.toJson(trueProfile);
        if (cardType == CardType2.VIDEO_CARD) {
            // The video request carries no image list. Each detail object becomes its own JSON
            // string under its SerializedName keys; for example, a BrideGroomDetails with only
            // firstName "A" set becomes {"first_name":"A"}, because Gson leaves null fields out by
            // default.
            provider.createVideoCard(token, templateId, gson.toJson(brideDetails), gson.toJson(groomDetails),
                    gson.toJson(functionList), gson.toJson(otherDetails), side, mobile, lang, trueCallerVerified, profile,
                    email, new ViewCallback<LoginResponse>() {
                        @Override
                        public void onSuccess(LoginResponse response) {
                            done();
                            // Video creation answers with a LoginResponse, which is passed whole
                            // to onVideoCardCreated.
                            if (response.isSuccess()) view.onVideoCardCreated(response);
                            else view.showMessage(response.getMessage());
                        }
                    });
        } else {
            // PDF cards also send imageList as JSON; the uploading flags of CardImage are
            // transient, so they are left out.
            provider.createCard(token, templateId, gson.toJson(brideDetails), gson.toJson(groomDetails),
                    gson.toJson(functionList), gson.toJson(otherDetails), side, mobile, lang, trueCallerVerified, profile,
                    gson.toJson(imageList), email, new ViewCallback<HtmlLinkResponse>() {
                        @Override
                        public void onSuccess(HtmlLinkResponse response) {
                            done();
                            if (response.isSuccess()) view.onCardCreated(response);
                            else view.showMessage(response.getMessage());
                        }
                    });
        }
    }

    @Override
    public void sendCardDetails(CardType2 cardType, int cardTableId, String token, int templateId,
                                BrideGroomDetails brideDetails, BrideGroomDetails groomDetails,
                                List<FunctionsDetails> functionList, List<CardImage> imageList, OtherDetails otherDetails,
                                String side) {
        view.showLoadingDialog(true);
        view.setEditable(false);
        // CreateProviderImpl chooses the service by cardType, and only the PDF edit includes the
        // serialized imageList.
        provider.editCard(cardType, token, cardTableId, templateId, gson.toJson(brideDetails), gson.toJson(groomDetails),
                gson.toJson(functionList), gson.toJson(imageList), gson.toJson(otherDetails), side,
                new ViewCallback<HtmlLinkResponse>() {
                    @Override
                    public void onSuccess(HtmlLinkResponse response) {
                        done();
                        if (response.isSuccess()) view.onCardEdited(response);
                        else view.showMessage(response.getMessage());
                    }
                });
    }

    @Override
    public void uploadImage(RequestBody description, MultipartBody.Part image, int index) {
        // No busy state is set here, and success does not call done(); only the error paths reset
        // the view's flags, through ViewCallback.
        provider.uploadImage(description, image, new ViewCallback<UploadImageResponse>() {
            @Override
            public void onSuccess(UploadImageResponse response) {
                // On success the index is handed back unchanged, so the view knows which list item
                // the response belongs to.
                if (response.isSuccess()) view.updateFunctionListItem(response, index);
                else view.showMessage(response.getMessage());
            }
        });
    }

    @Override
    public void deleteImage(String cardImageId, String imageToken, int index) {
        // Mirrors uploadImage: on success the index goes back through removeFunctionListItem, and
        // a body with success false shows the server's message.
        provider.deleteImage(cardImageId, imageToken, new ViewCallback<UploadImageResponse>() {
            @Override
            public void onSuccess(UploadImageResponse response) {
                if (response.isSuccess()) view.removeFunctionListItem(response, index);
                else view.showMessage(response.getMessage());
            }
        });
    }
}
