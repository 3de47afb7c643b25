/*
 * Gson model of a reply that carries a success flag and a message, with value equality over both
 * fields.
 */
package com.bellavia.shaadicardmaker.ui.stipe.customerdetail.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/** customer detail response */
public final class CustomerDetailResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;

    public final boolean isSuccess() {
        return this.success;
    }


    public String toString() {
        return "CustomerDetailResponse(success=" + this.success + ", message=" + this.message + ")";
    }

    public int hashCode() {
        // The success flag hashes as 1 when true and 0 when false. For example, success true with
        // message "ok" gives 31 + "ok".hashCode(), and a null message adds 0.
        byte trueValue = 1;
        boolean success = this.success;
        int successHash;
        if (success) {
            successHash = trueValue;
        } else {
            successHash = success ? 1 : 0;
        }



        return successHash * 31 + (message != null ? message.hashCode() : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CustomerDetailResponse) {
                CustomerDetailResponse response = (CustomerDetailResponse) other;
                // Intrinsics.areEqual compares the messages null-safely, so two replies with null
                // messages and the same flag are equal, which matches hashCode.
                if (this.success == response.success && Intrinsics.areEqual(this.message, response.message)) {
                    return true;
                }
                return false;
            }

            return false;
        } else {
            return true;
        }
    }

}
