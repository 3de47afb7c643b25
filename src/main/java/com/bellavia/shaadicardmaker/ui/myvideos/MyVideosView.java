/*
 * View contract for a list of video cards: on top of the loading and base calls, a presenter hands
 * it the cards through showVideos.
 */
package com.bellavia.shaadicardmaker.ui.myvideos;

import com.bellavia.shaadicardmaker.span.view.BaseView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.ui.home.mycards.model.VideoCardDetails;

import java.util.List;

/**
 * The list of the user's video cards.
 */
public interface MyVideosView extends LoadingView, BaseView {
    void showVideos(List<VideoCardDetails> videoCards);
}
