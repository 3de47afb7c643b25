/*
 * View contract that displays template details and also takes flag and text callbacks through its
 * two parent interfaces.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templateshare_get.view;

import com.bellavia.shaadicardmaker.ui.model.TemplateDetails;
import com.bellavia.shaadicardmaker.callbacks.FlagListener;
import com.bellavia.shaadicardmaker.callbacks.TextListener;

public interface TemplateDetailsView extends FlagListener, TextListener {

    /**
     * Implementations render the given details.
     */
    void showTemplateDetails(TemplateDetails templateDetails);
}
