/*
 * Retrofit calls for video templates and video cards. Sharing a template or a card posts its id
 * and gets back a link, while a GET on the same share path reads what a share_id points to. A card
 * is created from its details, then edited and read by the card_table_id that createVideoCard's
 * answer carries. Templates come page by page per category, bookmarks are set per template and
 * listed, and the user's cards are listed by page and status. Each method returns a Call that does
 * nothing until it is enqueued or executed.
 */
package com.bellavia.shaadicardmaker.data.api;

import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.HtmlLinkResponse;
import com.bellavia.shaadicardmaker.ui.model.LoginResponse;
import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;
import com.bellavia.shaadicardmaker.ui.videocards.myvideos.model.MyVideosResponse;
import com.bellavia.shaadicardmaker.ui.videocards.videobookmark.model.BookmarkCardResponse;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.model.VideoTemplatesResponse;
import com.bellavia.shaadicardmaker.ui.videodraft.details.model.VideoCardDetailsResponse;
import com.bellavia.shaadicardmaker.ui.videocards.videocardshare_get.model.SharedVideoCardResponse;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplateshare_get.model.SharedVideoTemplateResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Video templates and video cards; the paths mirror the PDF ones under "video_card/".
 */
public interface VideoTemplateApi {
    /**
     * The POST and the GET on video_card/share_template/ differ only by method: the POST makes a
     * link for a template id, and the GET below reads a share_id taken from such a link.
     */
    @FormUrlEncoded
    @POST("video_card/share_template/")
    Call<ShareLinkResponse> getShareLink(@Field("access_token") String token,
                                         @Field("template_id") int templateId,
                                         @Field("lang") String lang);

    /**
     * share_id is a string, unlike the int ids used by the other calls here.
     */
    @GET("video_card/share_template/")
    Call<SharedVideoTemplateResponse> getSharedTemplateDetails(@Query("access_token") String token,
                                                               @Query("share_id") String shareId);

    /**
     * Starts making a video card; the answer carries the new card_table_id (and a token for a new
     * user).
     */
    @FormUrlEncoded
    @POST("video_card/create/")
    Call<LoginResponse> createVideoCard(@Field("access_token") String token,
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
                                        @Field("email") String email);

    /**
     * An edit needs both card_table_id and template_id, and sends none of create's mobile, lang,
     * Truecaller or email fields; its answer is read as an HtmlLinkResponse, not the LoginResponse
     * of creation.
     */
    @FormUrlEncoded
    @POST("video_card/edit/")
    Call<HtmlLinkResponse> editVideoCard(@Field("access_token") String token,
                                         @Field("card_table_id") int cardTableId,
                                         @Field("template_id") int templateId,
                                         @Field("bride_details") String brideDetails,
                                         @Field("groom_details") String groomDetails,
                                         @Field("function_list") String functionList,
                                         @Field("other_details") String otherDetails,
                                         @Field("card_for") String cardFor);

    /**
     * This call has the same path and query as getVideoCardDetails; only the type Gson reads the
     * answer into differs, so both types must fit the same server JSON.
     */
    @GET("video_card/get/")
    Call<VideoCardDetailsResponse> getVideoCardForEdit(@Query("access_token") String token,
                                                       @Query("card_table_id") int cardTableId);

    /**
     * The same video_card/get/ answer read as the card's state (status, progress, video).
     */
    @GET("video_card/get/")
    Call<SharedVideoCardResponse> getVideoCardDetails(@Query("access_token") String token,
                                                      @Query("card_table_id") int cardTableId);

    /**
     * The field goes out as card_id even though the parameter holds a card_table_id.
     */
    @FormUrlEncoded
    @POST("video_card/share_card/")
    Call<ShareLinkResponse> shareVideoCard(@Field("access_token") String token,
                                           @Field("card_id") int cardTableId);

    /**
     * A shared card is read into SharedVideoCardResponse, the same type that getVideoCardDetails
     * uses.
     */
    @GET("video_card/share_card/")
    Call<SharedVideoCardResponse> getSharedVideoCard(@Query("access_token") String token,
                                                     @Query("share_id") String shareId);

    /**
     * Like TemplateApi.getTemplates without the format: one page of video templates of a category.
     */
    @GET("video_card/templates/")
    Call<VideoTemplatesResponse> getVideoTemplates(@Query("access_token") String token,
                                                   @Query("lang") String lang,
                                                   @Query("page_number") String pageNumber,
                                                   @Query("length") int length,
                                                   @Query("card_type") String cardType,
                                                   @Query("template_type_id_list") String templateTypeIdList,
                                                   @Query("sort_type") String sortType);

    /**
     * The boolean flag_bookmark is form-encoded as the text true or false beside the template id
     * and language.
     */
    @FormUrlEncoded
    @POST("video_card/bookmark/")
    Call<BookmarkCardResponse> bookmarkTemplate(@Field("access_token") String token,
                                                @Field("template_id") int templateId,
                                                @Field("lang") String lang,
                                                @Field("flag_bookmark") boolean flagBookmark);

    /**
     * This POST sends only the token, and its answer reuses the template list type, so bookmarked
     * templates parse like a page of getVideoTemplates.
     */
    @FormUrlEncoded
    @POST("video_card/bookmark/list/")
    Call<VideoTemplatesResponse> getBookmarkList(@Field("access_token") String token);

    /**
     * page_number is an int here but a String in getVideoTemplates, and Retrofit leaves out a null
     * card_status query entirely.
     */
    @GET("video_card/list/")
    Call<MyVideosResponse> getVideoCardList(@Query("access_token") String token,
                                            @Query("page_number") int pageNumber,
                                            @Query("card_status") String cardStatus);
}
