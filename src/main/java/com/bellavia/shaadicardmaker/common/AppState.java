package com.bellavia.shaadicardmaker.common;

import com.bellavia.shaadicardmaker.common.enums.CardType2;

/** App-wide state of the card being paid for, kept between the payment request and its result. */
public class AppState {
    public static CardType2 cardType;
    public static int cardTableId;
    public static String paymentGateway;
    public static String paymentType;
    public static boolean pendingFlag;
}
