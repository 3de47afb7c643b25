/*
 * Gson model of one page of a card list: a success flag, a server message, the page's CardDetails
 * and total_pages. An absent "total_pages" stays 0, and an absent "card_list" leaves the list
 * null.
 */
package com.bellavia.shaadicardmaker.ui.home.cardlist.model;

import com.google.gson.annotations.SerializedName;
import com.bellavia.shaadicardmaker.ui.home.mycards.model.CardDetails;
import java.util.List;

/**
 * Answer to card/list/v2: one page of the user's PDF cards of one status.
 */
public class CardListResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("card_list")
    private List<CardDetails> cardList;
    @SerializedName("total_pages")
    private int totalPages;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<CardDetails> getCardList() {
        return cardList;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
