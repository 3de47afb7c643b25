/*
 * Carries the occupation list response, a detail message and a list of OccupationResult entries,
 * which Gson fills from the JSON keys "detail" and "result".
 */
package lib.wednicely.matrimony.matrimonyRoot.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public final class OccupationResponse {
    @SerializedName("detail")
    private String detail;
    @SerializedName("result")
    private ArrayList<OccupationResult> result;

    /**
     * The constructor and setters store the list reference as given, so later changes to that list
     * show through getResult.
     */
    public OccupationResponse(String detail, ArrayList<OccupationResult> result) {
        this.detail = detail;
        this.result = result;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final ArrayList<OccupationResult> getResult() {
        return this.result;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final void setResult(ArrayList<OccupationResult> result) {
        this.result = result;
    }
}
