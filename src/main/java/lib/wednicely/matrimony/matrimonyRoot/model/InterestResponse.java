/*
 * Models the interests list response as a detail string and a list of InterestResult items, which
 * Gson fills from the keys "detail" and "result".
 */
package lib.wednicely.matrimony.matrimonyRoot.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public final class InterestResponse {
    @SerializedName("detail")
    private String detail;
    /**
     * Holds null if the server omits "result", so callers should check it before iterating.
     */
    @SerializedName("result")
    private ArrayList<InterestResult> result;

    public InterestResponse(String detail, ArrayList<InterestResult> result) {
        this.detail = detail;
        this.result = result;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final ArrayList<InterestResult> getResult() {
        return this.result;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final void setResult(ArrayList<InterestResult> result) {
        this.result = result;
    }
}
