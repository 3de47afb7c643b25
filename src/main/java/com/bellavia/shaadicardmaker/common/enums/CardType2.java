package com.bellavia.shaadicardmaker.common.enums;

/** The card format; name().toLowerCase() is what the API takes. */
public enum CardType2 {
    PDF_CARD, VIDEO_CARD, CUSTOM_CARD
}
