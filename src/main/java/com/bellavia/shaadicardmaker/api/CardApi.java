/*
 * Declares the Retrofit endpoints for wedding cards: listing, creating and editing cards,
 * uploading and deleting card images, fetching, sharing and downloading a card, and loading custom
 * and suggested cards. Each method only describes an HTTP request. Retrofit builds the
 * implementation, resolves each path against its configured base URL, and returns a Call that the
 * caller must execute or enqueue. Nearly every request carries the access_token, and card-specific
 * calls name the card by card_table_id.
 */
package com.bellavia.shaadicardmaker.api;

import com.bellavia.shaadicardmaker.ui.cards.customcard.model.CustomCardResponse;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.CardSuggestionsResponse;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.HtmlLinkResponse;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.UploadImageResponse;
import com.bellavia.shaadicardmaker.ui.home.cardlist.model.CardListResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_get.model.SharedCardResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.details.GetWeddingCardDetailsResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.details.WeddingCardDetailsResponse;
import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface CardApi {
    /**
     * The list is paged, and page_number and card_status travel as URL query parameters. Retrofit
     * drops a query parameter whose value is null, so a null cardStatus sends no status at all.
     */
    @GET("card/list/v2")
    Call<CardListResponse> getCardList(@Query("access_token") String token,
                                       @Query("page_number") int pageNumber,
                                       @Query("card_status") String cardStatus);

    /**
     * The upload is multipart. card_image_id is a named text part, but the image part has no name
     * in its annotation, so the caller must build that part with its own form name and file name.
     */
    @Multipart
    @POST("card/upload_image/")
    Call<UploadImageResponse> uploadCardImage(@Part("card_image_id") RequestBody imageId,
                                        @Part MultipartBody.Part image);

    /**
     * Sends card_image_id and image_token as form fields to remove one uploaded image.
     */
    @FormUrlEncoded
    @POST("card/delete_image/")
    Call<UploadImageResponse> deleteCardImage(@Field("card_image_id") String token,
                                        @Field("image_token") String imageToken);

    /**
     * Creates a card from detail blocks that are already encoded as strings. The boolean is
     * form-encoded as "true" or "false", and any null string argument is left out of the body.
     */
    @FormUrlEncoded
    @POST("card/create/")
    Call<HtmlLinkResponse> createCard(@Field("access_token") String token,
                               @Field("template_id") int templateId,
                               @Field("bride_details") String brideDetails,
                               @Field("groom_details") String groomDetails,
                               @Field("function_list") String functionList,
                               @Field("other_details") String otherDetails,
                               @Field("card_for") String cardFor,
                               @Field("mobile") String mobile,
                               @Field("lang") String lang,
                               @Field("true_caller_verified") boolean trueCallerVerified,
                               @Field("true_caller_user_profile") String trueCallerUserProfile,
                               @Field("image_list") String imageList,
                               @Field("email") String email,
                               @Field("firebase_user_profile") String firebaseUserProfile,
                               @Field("format") String format);

    /**
     * Edits the card named by card_table_id. Unlike createCard, it sends no contact, language,
     * profile or format fields.
     */
    @FormUrlEncoded
    @POST("card/edit/")
    Call<HtmlLinkResponse> editCard(@Field("access_token") String token,
                             @Field("card_table_id") int cardTableId,
                             @Field("template_id") int templateId,
                             @Field("bride_details") String brideDetails,
                             @Field("groom_details") String groomDetails,
                             @Field("function_list") String functionList,
                             @Field("image_list") String imageList,
                             @Field("other_details") String otherDetails,
                             @Field("card_for") String cardFor);

    /**
     * The same card/get/ answer read as the create form's fields.
     */
    @GET("card/get/")
    Call<WeddingCardDetailsResponse> getCardForEdit(@Query("access_token") String token,
                                                    @Query("card_table_id") int cardId);

    /**
     * Sends the same request as getCardForEdit and differs only in the model the answer is bound
     * to. A parameter change to card/get/ therefore has to be made in both methods.
     */
    @GET("card/get/")
    Call<GetWeddingCardDetailsResponse> getCardDetails(@Query("access_token") String token,
                                                  @Query("card_table_id") int cardId);

    /**
     * The POST creates a share link for card_id. The GET on the same path below turns a share_id
     * back into the shared card.
     */
    @FormUrlEncoded
    @POST("card/share_card/")
    Call<ShareLinkResponse> shareCard(@Field("access_token") String access_token,
                                      @Field("card_id") int card_id);

    @GET("card/share_card/")
    Call<SharedCardResponse> getSharedCard(@Query("access_token") String token,
                                           @Query("share_id") String shareId);

    /**
     * Streaming leaves the body unbuffered, so a large file is read from the network as the caller
     * consumes it. The caller must read and close the ResponseBody.
     */
    @GET("card/download/")
    @Streaming
    Call<ResponseBody> downloadCard(@Query("access_token") String token,
                                    @Query("card_table_id") int cardId,
                                    @Query("card_guest_table_id") int guestId);

    @GET("card/custom_wedding_card")
    Call<CustomCardResponse> getCustomWeddingCards(@Query("access_token") String token,
                                                   @Query("category_id") int categoryId,
                                                   @Query("format") String format);

    /**
     * Asks for the cards suggested for one template_id.
     */
    @GET("card/suggest/")
    Call<CardSuggestionsResponse> getSuggestedCards(@Query("access_token") String token,
                                         @Query("template_id") int templateId);
}
