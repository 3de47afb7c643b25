/*
 * Holds the religion list response as a detail string and a list of ReligionResult items, with
 * Gson filling both from the JSON keys "detail" and "result".
 */
package lib.wednicely.matrimony.matrimonyRoot.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public final class ReligionResponse {
    /**
     * It stays null when the JSON has no "detail" key.
     */
    @SerializedName("detail")
    private String detail;
    @SerializedName("result")
    private ArrayList<ReligionResult> result;

    public ReligionResponse(String detail, ArrayList<ReligionResult> result) {
        this.detail = detail;
        this.result = result;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final ArrayList<ReligionResult> getResult() {
        return this.result;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final void setResult(ArrayList<ReligionResult> result) {
        this.result = result;
    }
}
