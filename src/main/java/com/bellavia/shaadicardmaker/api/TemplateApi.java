/*
 * Declares the Retrofit endpoints for card templates: the categorized home feed, a filtered and
 * sorted template list, bookmarking, the bookmark list, and sharing a template by link. Each
 * method returns a Call that the caller must execute or enqueue, and every request carries the
 * access token.
 */
package com.bellavia.shaadicardmaker.api;

import com.bellavia.shaadicardmaker.ui.home.dashboard.model.CategoryTemplateListResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.model.BookmarkResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.model.ImageTemplatesResponse;
import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.templateshare_get.model.SharedTemplateResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TemplateApi {

    /**
     * The home feed is paged and narrowed by category_type, parent_category_type and language.
     * Null string values are not sent.
     */
    @GET("card/home/")
    Call<CategoryTemplateListResponse> getHome(@Query("access_token") String token,
                                               @Query("page_number") int pageNumber,
                                               @Query("category_type") String categoryType,
                                               @Query("parent_category_type") String parentCategoryType,
                                               @Query("language") String language);

    /**
     * page_number is a String here, unlike the int page numbers in the other endpoints.
     * template_type_id_list is a single string, so the caller must encode the ids into one value
     * itself.
     */
    @GET("card/templates/")
    Call<ImageTemplatesResponse> getTemplates(@Query("access_token") String token,
                                              @Query("lang") String lang,
                                              @Query("page_number") String pageNumber,
                                              @Query("length") int length,
                                              @Query("card_type") String cardType,
                                              @Query("template_type_id_list") String templateTypeIdList,
                                              @Query("sort_type") String sortType,
                                              @Query("format") String format);

    /**
     * The same endpoint takes both values of flag_bookmark, which is sent as "true" or "false".
     */
    @FormUrlEncoded
    @POST("card/bookmark/")
    Call<BookmarkResponse> bookmarkTemplate(@Field("access_token") String token,
                                            @Field("template_id") int templateId,
                                            @Field("lang") String lang,
                                            @Field("flag_bookmark") boolean flagBookmark,
                                            @Field("format") String format);

    /**
     * Fetched with POST, but the answer is bound to the same ImageTemplatesResponse as
     * getTemplates, so a change to that model affects both calls.
     */
    @FormUrlEncoded
    @POST("card/bookmark/list/")
    Call<ImageTemplatesResponse> getBookmarkList(@Field("access_token") String token,
                                                 @Field("format") String format);

    /**
     * The POST makes a share link for a template in a given language. The GET on the same path
     * turns a share_id back into the template.
     */
    @FormUrlEncoded
    @POST("card/share_template/")
    Call<ShareLinkResponse> shareTemplate(@Field("access_token") String token,
                                          @Field("template_id") int id,
                                          @Field("lang") String lang);

    @GET("card/share_template/")
    Call<SharedTemplateResponse> getSharedTemplate(@Query("access_token") String token,
                                                   @Query("share_id") String shareId);
}
