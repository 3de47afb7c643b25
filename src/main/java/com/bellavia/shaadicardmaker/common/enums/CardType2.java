package com.bellavia.shaadicardmaker.common.enums;

/**
 * The card's format; its lower-case name is sent to the server.
 */
public enum CardType2 {
    PDF_CARD, VIDEO_CARD, CUSTOM_CARD
}
