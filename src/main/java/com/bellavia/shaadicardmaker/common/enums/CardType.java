package com.bellavia.shaadicardmaker.common.enums;

/**
 * The kind of event a card is for; its lower-case name is sent to the server.
 */
public enum CardType {
    INVITATION
}
