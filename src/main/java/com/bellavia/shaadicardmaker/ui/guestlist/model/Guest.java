/*
 * Gson model of one guest; being Serializable, it can travel in a Bundle or an Intent extra.
 */
package com.bellavia.shaadicardmaker.ui.guestlist.model;

import com.google.gson.annotations.SerializedName;

/**
 * One guest of a purchased card.
 */
public class Guest implements java.io.Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("special_message")
    private String specialMessage;
    /**
     * The three per-event guest counts stay strings as the server sends them; nothing here parses
     * or checks them as numbers.
     */
    @SerializedName("haldi_number_of_guests")
    private String haldi;
    @SerializedName("reception_number_of_guests")
    private String reception;
    @SerializedName("walima_number_of_guests")
    private String walmia;
    /**
     * There is no setter; a changed invite state arrives as a new Guest in
     * GuestInviteStatusResponse.
     */
    @SerializedName("invite_sent")
    private boolean sent;
    /**
     * The "card_html_url" key is held as card and read through getCard.
     */
    @SerializedName("card_html_url")
    private String card;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSpecialMessage() {
        return specialMessage;
    }

    public String getHaldi() {
        return haldi;
    }

    public String getReception() {
        return reception;
    }

    public String getWalmia() {
        return walmia;
    }

    public boolean isSent() {
        return sent;
    }

    public String getCard() {
        return card;
    }
}
