package com.bellavia.shaadicardmaker.common;

import com.bellavia.shaadicardmaker.common.enums.CardType2;
/**
 * What the user is paying for right now, kept between the payment start and its result.
 */
public class AppState {
    public static CardType2 cardType;
    public static int cardTableId;
    public static boolean pendingFlag;
}
