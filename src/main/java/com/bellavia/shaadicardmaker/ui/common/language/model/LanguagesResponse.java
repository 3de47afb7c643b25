/*
 * Gson model of the language list reply: a success flag, a server message and the LanguageItem
 * list. LanguagePresenterImpl reads the flag to choose between showing the list and showing the
 * message.
 */
package com.bellavia.shaadicardmaker.ui.common.language.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of master/languages/. */
public class LanguagesResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("languages")
    public List<LanguageItem> languages;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<LanguageItem> getLanguages() {
        return languages;
    }
}
