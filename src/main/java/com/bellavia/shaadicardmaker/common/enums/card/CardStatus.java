package com.bellavia.shaadicardmaker.common.enums.card;

/** A user's card: still editable, or bought. */
public enum CardStatus {
    DRAFT, PURCHASED
}
