/*
 * Receives GuestPresenterImpl's results: a page of search results, one guest updated at a given
 * list position, or the newly created guest, along with the shared loading and error callbacks.
 */
package com.bellavia.shaadicardmaker.ui.guestlist;

import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.ui.guestlist.model.Guest;
import com.bellavia.shaadicardmaker.ui.guestlist.model.GuestListResponse;

/**
 * The guest list of a purchased card.
 */
public interface GuestView extends LoadingView, ErrorView {
    void onGuestsLoaded(GuestListResponse response);

    void onGuestUpdated(Guest guest, int position);

    void refreshGuests(Guest guest);
}
