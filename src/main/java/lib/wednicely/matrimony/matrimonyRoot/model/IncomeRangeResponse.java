/*
 * Carries the income-range list response: a detail string and a list of IncomeRangeResult items,
 * read by Gson from the JSON keys "detail" and "result".
 */
package lib.wednicely.matrimony.matrimonyRoot.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public final class IncomeRangeResponse {
    @SerializedName("detail")
    private String detail;
    @SerializedName("result")
    private ArrayList<IncomeRangeResult> result;

    public IncomeRangeResponse(String detail, ArrayList<IncomeRangeResult> result) {
        this.detail = detail;
        this.result = result;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final ArrayList<IncomeRangeResult> getResult() {
        return this.result;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final void setResult(ArrayList<IncomeRangeResult> result) {
        this.result = result;
    }
}
