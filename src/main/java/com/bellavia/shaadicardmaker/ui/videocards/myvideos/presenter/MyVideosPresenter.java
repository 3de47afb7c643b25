/*
 * Declares the presenter call that loads one page of the user's video cards for a given status.
 */
package com.bellavia.shaadicardmaker.ui.videocards.myvideos.presenter;

public interface MyVideosPresenter {
    void loadVideos(String token, int page, String status);
}
