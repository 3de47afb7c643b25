package com.bellavia.shaadicardmaker.ui.common;

/**
 * A created or edited card as the create screen hands it to the host: only its table id is read.
 */
public interface MediaSource {
    int getCardTableId();
}
