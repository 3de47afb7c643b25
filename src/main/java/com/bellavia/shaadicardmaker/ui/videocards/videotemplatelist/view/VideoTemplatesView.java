/*
 * Declares two callbacks, one taking a VideoTemplatesResponse and one taking a String of changed
 * text.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.view;

import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.model.VideoTemplatesResponse;

public interface VideoTemplatesView {

	void showTemplates2(VideoTemplatesResponse response);
    void onTextChanged(String text);

}
