package com.bellavia.shaadicardmaker.common.enums.card;

/** Whether a card is still a draft or has been bought. */
public enum CardStatus {
    DRAFT, PURCHASED
}
