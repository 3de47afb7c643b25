/*
 * Gson model of one language entry: "code", "name" and "native_name" fill public fields, so
 * callers can read them directly or through the getters.
 */
package com.bellavia.shaadicardmaker.ui.common.language.model;

import com.google.gson.annotations.SerializedName;

/** One language of master/languages/. */
public class LanguageItem {
    @SerializedName("code")
    public String code;

    @SerializedName("name")
    public String name;

    @SerializedName("native_name")
    public String nativeName;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getNativeName() {
        return nativeName;
    }
}
