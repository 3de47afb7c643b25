/*
 * Models the settle-down list response: a detail message plus a list of SettleDownResult entries,
 * mapped by Gson from the JSON keys "detail" and "result".
 */
package lib.wednicely.matrimony.matrimonyRoot.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public final class SettleDownResponse {
    @SerializedName("detail")
    private String detail;
    @SerializedName("result")
    private ArrayList<SettleDownResult> result;

    public SettleDownResponse(String detail, ArrayList<SettleDownResult> result) {
        this.detail = detail;
        this.result = result;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final ArrayList<SettleDownResult> getResult() {
        return this.result;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final void setResult(ArrayList<SettleDownResult> result) {
        this.result = result;
    }
}
