/*
 * Represents the language list response: a detail message plus the list of MotherTongueResult
 * entries, mapped by Gson from the JSON keys "detail" and "result".
 */
package lib.wednicely.matrimony.matrimonyRoot.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Kept from shrinking so Gson can still construct the class and set its fields by reflection.
 */
@Keep
public final class MotherTongueResponse {
    @SerializedName("detail")
    private String detail;
    @SerializedName("result")
    private ArrayList<MotherTongueResult> result;

    public MotherTongueResponse(String detail, ArrayList<MotherTongueResult> result) {
        this.detail = detail;
        this.result = result;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final ArrayList<MotherTongueResult> getResult() {
        return this.result;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final void setResult(ArrayList<MotherTongueResult> result) {
        this.result = result;
    }
}
