/*
 * One function entry of the card, with name, date, time and venue held as free text and serialized
 * by Gson under the keys shown. Every field has a setter, so an entry can be changed after it is
 * created.
 */
package com.bellavia.shaadicardmaker.ui.cardsuggestion.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FunctionsDetails implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("date")
    private String date;
    @SerializedName("time")
    private String time;
    @SerializedName("venue")
    private String venue;

    /**
     * No value is checked or parsed; date and time stay strings and reach the server exactly as
     * given.
     */
    public FunctionsDetails(String name, String date, String time, String venue) {
        this.name = name;
        this.date = date;
        this.time = time;
        this.venue = venue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }
}
