/*
 * Screen contract for displaying one draft VideoCardDetails, also taking the callbacks of
 * TextListener and FlagListener.
 */
package com.bellavia.shaadicardmaker.ui.videocards.draftcarddetails.view;

import com.bellavia.shaadicardmaker.callbacks.FlagListener;
import com.bellavia.shaadicardmaker.callbacks.TextListener;
import com.bellavia.shaadicardmaker.ui.home.mycards.model.VideoCardDetails;

public interface DraftCardDetailsView extends TextListener,FlagListener {
    void showDraftCard(VideoCardDetails videoCardDetails);

}
