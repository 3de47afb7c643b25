/*
 * Gson model for one FAQ entry, filled from the JSON keys "question" and "answer" and read through
 * its getters only.
 */
package com.bellavia.shaadicardmaker.ui.support.faq.model;

import com.google.gson.annotations.SerializedName;

public final class FaqItem {

    @SerializedName(value = "question")
    private String question;

    @SerializedName(value = "answer")
    private String answer;

    public final String  getAnswer() { return this.answer; }

    public final String getQuestion() { return this.question; }
}
