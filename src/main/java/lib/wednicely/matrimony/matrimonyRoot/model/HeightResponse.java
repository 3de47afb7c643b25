/*
 * Holds a height list response: a detail message and a list of HeightResult entries, filled in by
 * Gson from the JSON keys "detail" and "result".
 */
package lib.wednicely.matrimony.matrimonyRoot.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public final class HeightResponse {
    @SerializedName("detail")
    private String detail;
    @SerializedName("result")
    private ArrayList<HeightResult> result;

    public HeightResponse(String detail, ArrayList<HeightResult> result) {
        this.detail = detail;
        this.result = result;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final ArrayList<HeightResult> getResult() {
        return this.result;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final void setResult(ArrayList<HeightResult> result) {
        this.result = result;
    }
}
