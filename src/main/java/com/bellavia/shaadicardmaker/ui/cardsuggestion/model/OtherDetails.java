/*
 * Holds the card's remaining text fields (invitation sender, main date, main venue and two special
 * messages) as immutable strings. CreatePresenterImpl serializes it with Gson into the other
 * argument, using the snake_case keys.
 */
package com.bellavia.shaadicardmaker.ui.cardsuggestion.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OtherDetails implements Serializable {
    @SerializedName("invitation_from")
    private String invitationFrom;
    @SerializedName("main_date")
    private String mainDate;
    @SerializedName("main_venue")
    private String mainVenue;
    @SerializedName("special_message")
    private String specialMessage;
    /**
     * Written under special_message_2, a key separate from special_message.
     */
    @SerializedName("special_message_2")
    private String specialMessage2;

    /**
     * Values are set once here and there are no setters; null values are left out of the JSON
     * under Gson's default settings.
     */
    public OtherDetails(String invitationFrom, String mainDate, String mainVenue, String specialMessage,
                        String specialMessage2) {
        this.invitationFrom = invitationFrom;
        this.mainDate = mainDate;
        this.mainVenue = mainVenue;
        this.specialMessage = specialMessage;
        this.specialMessage2 = specialMessage2;
    }

    public String getInvitationFrom() {
        return invitationFrom;
    }

    public String getMainDate() {
        return mainDate;
    }

    public String getMainVenue() {
        return mainVenue;
    }

    public String getSpecialMessage() {
        return specialMessage;
    }

    public String getSpecialMessage2() {
        return specialMessage2;
    }
}
