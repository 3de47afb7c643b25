package com.bellavia.shaadicardmaker.common.enums;

/** The card kind (category_type); name().toLowerCase() is what the API takes. */
public enum CardType {
    INVITATION, GREETING
}
