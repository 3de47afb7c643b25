/*
 * Declares the Retrofit endpoints for app and account data: registering the push token, sending a
 * review, and loading FAQs, languages, splash settings, wedding card categories and purchase
 * history. Every call carries the access token and returns a Call for the caller to execute or
 * enqueue.
 */
package com.bellavia.shaadicardmaker.api;

import com.bellavia.shaadicardmaker.common.ReviewResponse;
import com.bellavia.shaadicardmaker.ui.common.language.model.LanguagesResponse;
import com.bellavia.shaadicardmaker.ui.general.purchases.model.PurchasedHistoryResponse;
import com.bellavia.shaadicardmaker.ui.master.splash.model.SplashResponse;
import com.bellavia.shaadicardmaker.ui.support.faq.model.FaqListResponse;
import com.bellavia.shaadicardmaker.ui.card.category.model.CategoryResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {
    /**
     * The answer is typed as Object, so no model class binds it. The caller receives whatever
     * generic structure the converter produces.
     */
    @FormUrlEncoded
    @POST("user/update/fcm/")
    Call<Object> updateFcmToken(@Field("access_token") String token,
                                @Field("fcm_token") String fcmToken,
                                @Field("format") String format);

    /**
     * flag_draft_made is form-encoded as "true" or "false" next to the review text.
     */
    @FormUrlEncoded
    @POST("user/review/")
    Call<ReviewResponse> submitReview(@Field("access_token") String token,
                                      @Field("review") String review,
                                      @Field("flag_draft_made") boolean flagDraftMade);

    @GET("master/faq/")
    Call<FaqListResponse> getFaqs(@Query("access_token") String token);

    @GET("master/languages/")
    Call<LanguagesResponse> getLanguages(@Query("access_token") String token,
                                         @Query("format") String format);

    /**
     * Sends device, version and locale details as query parameters. app_version is an int and is
     * always present, while null strings among the rest are dropped from the URL.
     */
    @GET("master/splash/")
    Call<SplashResponse> getSplash(@Query("access_token") String token,
                                   @Query("device_info") String deviceInfo,
                                   @Query("app_version") int appVersion,
                                   @Query("language") String language,
                                   @Query("country") String country,
                                   @Query("country_code") String countryCode,
                                   @Query("format") String format);

    /**
     * Filters categories by language, parent category type and card type, each an optional query
     * value.
     */
    @GET("card/wedding_card_category/")
    Call<CategoryResponse> getWeddingCardCategories(@Query("access_token") String token,
                                                    @Query("language") String language,
                                                    @Query("parent_category_type") String parentCategoryType,
                                                    @Query("card_type") String cardType,
                                                    @Query("format") String format);

    /**
     * Paged with "page", like guest search, rather than page_number.
     */
    @GET("user/purchased_history/")
    Call<PurchasedHistoryResponse> getPurchasedHistory(@Query("access_token") String token,
                                                       @Query("page") int pageNumber);

}
