/*
 * Declares the Retrofit endpoints for a card's guests: adding a guest with per-function head
 * counts, searching a card's guests page by page, and updating one guest's invite status. Each
 * call carries the access token and a format value, and returns a Call for the caller to run.
 */
package com.bellavia.shaadicardmaker.api;

import com.bellavia.shaadicardmaker.ui.guestlist.model.GuestCreateResponse;
import com.bellavia.shaadicardmaker.ui.guestlist.model.GuestInviteStatusResponse;
import com.bellavia.shaadicardmaker.ui.guestlist.model.GuestListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GuestApi {
    /**
     * The head counts for haldi, reception and walima are sent as strings, so the caller chooses
     * their text form. A null count is omitted from the form body.
     */
    @FormUrlEncoded
    @POST("guest/create/")
    Call<GuestCreateResponse> createGuest(@Field("access_token") String token,
                                          @Field("card_table_id") int cardId,
                                          @Field("name") String name,
                                          @Field("special_message") String msg,
                                          @Field("haldi_number_of_guests") String haldiGuests,
                                          @Field("reception_number_of_guests") String receptionGuests,
                                          @Field("walima_number_of_guests") String walimaGuests,
                                          @Field("format") String format);

    /**
     * Paging uses the "page" parameter, not page_number as the card list does.
     */
    @GET("guest/search/")
    Call<GuestListResponse> searchGuest(@Query("access_token") String token,
                                        @Query("card_table_id") int cardTableId,
                                        @Query("page") int pageNumber,
                                        @Query("search_query") String searchQuery,
                                        @Query("format") String format);

    /**
     * Names the guest by card_guest_table_id.
     */
    @FormUrlEncoded
    @POST("guest/update_invite_status/")
    Call<GuestInviteStatusResponse> updateInviteStatus(@Field("access_token") String token,
                                                       @Field("card_guest_table_id") int cardId,
                                                       @Field("format") String format);

}
