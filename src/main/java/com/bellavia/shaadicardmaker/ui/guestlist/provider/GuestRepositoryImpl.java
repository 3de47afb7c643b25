/*
 * Wraps the three guest endpoints of GuestApi. Each method builds the Retrofit call from the
 * token, its own arguments and the fixed FORMAT value, then hands that call and the caller's
 * ApiCallback to ApiCalls.enqueue.
 */
package com.bellavia.shaadicardmaker.ui.guestlist.provider;

import com.bellavia.shaadicardmaker.api.GuestApi;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.span.callback.ApiCalls;
import com.bellavia.shaadicardmaker.ui.guestlist.model.GuestCreateResponse;
import com.bellavia.shaadicardmaker.ui.guestlist.model.GuestInviteStatusResponse;
import com.bellavia.shaadicardmaker.ui.guestlist.model.GuestListResponse;

/**
 * Guests of a PDF card (guest/search/, guest/create/, guest/update_invite_status/).
 */
public class GuestRepositoryImpl {
    /**
     * The same value is sent as the last argument of all three requests.
     */
    private static final String FORMAT = "pdf_card";

    /**
     * A GuestApi is made from ApiClient.createRetrofit() on every request; nothing is cached in
     * this class.
     */
    private static GuestApi api() {
        return ApiClient.createRetrofit().create(GuestApi.class);
    }

    public void searchGuests(String token, int cardTableId, int page, String searchQuery,
                             ApiCallback<GuestListResponse> callback) {
        // page and searchQuery are passed through without checks.
        ApiCalls.enqueue(api().searchGuest(token, cardTableId, page, searchQuery, FORMAT), callback);
    }

    public void createGuest(String token, int cardTableId, String name, String specialMessage, String haldiGuests,
                            String receptionGuests, String walimaGuests, ApiCallback<GuestCreateResponse> callback) {
        ApiCalls.enqueue(api().createGuest(token, cardTableId, name, specialMessage, haldiGuests, receptionGuests,
                walimaGuests, FORMAT), callback);
    }

    /**
     * Only the guest id is sent; the new invite state is not a parameter.
     */
    public void updateInviteStatus(String token, int guestId, ApiCallback<GuestInviteStatusResponse> callback) {
        ApiCalls.enqueue(api().updateInviteStatus(token, guestId, FORMAT), callback);
    }
}
