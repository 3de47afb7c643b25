/*
 * A view contract that shows a draft video card's details and inherits the flag and text listener
 * callbacks.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videocardshare_get.view;

import com.bellavia.shaadicardmaker.ui.home.mycards.model.VideoCardDetails;
import com.bellavia.shaadicardmaker.callbacks.FlagListener;
import com.bellavia.shaadicardmaker.callbacks.TextListener;

public interface SharedVideoCardView extends FlagListener, TextListener {

  /**
   * Receives the draft card's details to display.
   */
  void showDraftCard(VideoCardDetails cardDetails);
}
