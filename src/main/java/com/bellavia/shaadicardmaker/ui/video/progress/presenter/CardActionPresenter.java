package com.bellavia.shaadicardmaker.ui.video.progress.presenter;

/**
 * Loads a video card; the three names are the callers' words for the same request.
 */
public interface CardActionPresenter {
    void checkCardProgress(String token, int cardTableId);

    void requestCardDetails(String token, int cardTableId);

    void getCardDetails(String token, int cardTableId);
}
