/*
 * Drives the guest list screen over GuestRepositoryImpl. Each request gets a ViewCallback, an
 * inner class that reads the presenter's view and answers onError and onFailure by turning loading
 * off and showing a fixed retry text. Each call supplies only onSuccess, which shows the result
 * when the reply's success flag is true and the server message otherwise. loadGuests and addGuest
 * turn loading on first; markInviteSent does not.
 */
package com.bellavia.shaadicardmaker.ui.guestlist.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.guestlist.GuestPresenter;
import com.bellavia.shaadicardmaker.ui.guestlist.GuestView;
import com.bellavia.shaadicardmaker.ui.guestlist.model.GuestCreateResponse;
import com.bellavia.shaadicardmaker.ui.guestlist.model.GuestInviteStatusResponse;
import com.bellavia.shaadicardmaker.ui.guestlist.model.GuestListResponse;
import com.bellavia.shaadicardmaker.ui.guestlist.provider.GuestRepositoryImpl;

public class GuestPresenterImpl implements GuestPresenter {
    private final GuestView view;
    private final GuestRepositoryImpl repository;

    public GuestPresenterImpl(GuestView view, GuestRepositoryImpl repository) {
        this.view = view;
        this.repository = repository;
    }

    /** Turns loading off and shows a fixed text when no usable answer came. */
    private abstract class ViewCallback<T> implements ApiCallback<T> {
        /**
         * Both the code and the message are ignored, so the user sees the same text whatever the
         * server said.
         */
        @Override
        public void onError(int code, String message) {
            view.setLoading(false);
            view.showError("Please try again");
        }

        @Override
        public void onFailure() {
            view.setLoading(false);
            view.showError("Please try again");
        }
    }

    @Override
    public void loadGuests(String token, int cardTableId, int page, String searchQuery) {
        view.setLoading(true);
        repository.searchGuests(token, cardTableId, page, searchQuery, new ViewCallback<GuestListResponse>() {
            @Override
            public void onSuccess(GuestListResponse response) {
                // Loading is turned off before success is checked, so it ends for both outcomes.
                view.setLoading(false);
                if (response.isSuccess()) view.onGuestsLoaded(response);
                else view.showError(response.getMessage());
            }
        });
    }

    @Override
    public void addGuest(String token, int cardTableId, String name, String specialMessage, String haldiGuests,
                         String receptionGuests, String walimaGuests) {
        view.setLoading(true);
        repository.createGuest(token, cardTableId, name, specialMessage, haldiGuests, receptionGuests, walimaGuests,
                new ViewCallback<GuestCreateResponse>() {
                    @Override
                    public void onSuccess(GuestCreateResponse response) {
                        view.setLoading(false);
                        // The created guest goes to refreshGuests; no search is run again here.
                        if (response.isSuccess()) view.refreshGuests(response.getGuest());
                        else view.showError(response.getMessage());
                    }
                });
    }

    @Override
    public void markInviteSent(String token, int guestId, int position) {
        // Loading is not turned on for this call, yet an error or failure in ViewCallback still
        // sets it to false.
        repository.updateInviteStatus(token, guestId, new ViewCallback<GuestInviteStatusResponse>() {
            @Override
            public void onSuccess(GuestInviteStatusResponse response) {
                // position is captured from the caller and passed back unchanged, so it names the
                // row as it stood when the request began.
                if (response.isSuccess()) view.onGuestUpdated(response.getGuest(), position);
                else view.showError(response.getMessage());
            }
        });
    }
}
