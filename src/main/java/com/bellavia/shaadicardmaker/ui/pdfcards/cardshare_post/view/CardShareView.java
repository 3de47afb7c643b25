package com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_post.view;

import com.bellavia.shaadicardmaker.callbacks.FlagListener;
import com.bellavia.shaadicardmaker.callbacks.TextListener;
import com.bellavia.shaadicardmaker.callbacks.ToggleListener;

/**
 * Adds link display and a loading toggle on top of the flag, text and toggle callbacks.
 */
public interface CardShareView extends FlagListener, TextListener, ToggleListener {

    void showLink(String link);
    void setLoading(boolean value);
}
