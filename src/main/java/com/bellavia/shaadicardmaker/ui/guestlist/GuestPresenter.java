/*
 * Guest list operations for one card: paged search, adding a guest with per-event counts, and
 * marking a guest's invite as sent.
 */
package com.bellavia.shaadicardmaker.ui.guestlist;

public interface GuestPresenter {
    void loadGuests(String token, int cardTableId, int page, String searchQuery);

    void addGuest(String token, int cardTableId, String name, String specialMessage, String haldiGuests,
                  String receptionGuests, String walimaGuests);

    void markInviteSent(String token, int guestId, int position);
}
