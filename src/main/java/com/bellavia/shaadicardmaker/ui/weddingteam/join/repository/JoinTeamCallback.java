/*
 * Converts the Retrofit outcome of a join-team request into calls on the app's ApiCallback. A
 * reply goes to onSuccess only when the HTTP status is 2xx and the body's success flag is set. Any
 * other reply, and any transport failure, goes to onError with a numeric code and a message
 * string.
 */
package com.bellavia.shaadicardmaker.ui.weddingteam.join.repository;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.joinTeamMemberDetail.model.GetJoinTeamMembersDetailResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class JoinTeamCallback implements Callback<GetJoinTeamMembersDetailResponse> {

    /**
     * The caller's callback receives one onSuccess or one onError per reply or failure; this class
     * never calls its onFailure.
     */
    final ApiCallback<GetJoinTeamMembersDetailResponse> apiCallback;

    JoinTeamCallback(ApiCallback<GetJoinTeamMembersDetailResponse> apiCallback) {
        this.apiCallback = apiCallback;
    }

    @Override
    public void onResponse(Call<GetJoinTeamMembersDetailResponse> call, Response<GetJoinTeamMembersDetailResponse> response) {
        // Both checks must pass, so a 2xx reply whose body reports no success falls to the else
        // branch.
        if (response.isSuccessful() && response.body().getSuccess()) {
            apiCallback.onSuccess(response.body());
        } else {
            // For example, a 404 reply gives code 404 and the error body's text, while a 200 reply
            // with success false gives code 200 and the body's message.
            int statusCode = response.code();
            // For a 2xx reply the server's own message is passed on; otherwise the text comes from
            // response.errorBody().
            String responseString = response.isSuccessful() ? response.body().getMessage() : readErrorBody(response);
            apiCallback.onError(statusCode, responseString);
        }
    }

    @Override
    public void onFailure(Call<GetJoinTeamMembersDetailResponse> call, Throwable t) {
        System.out.println("errorWhileJoin = " + t.getMessage());
        // The code passed here is the call's hash code, not an HTTP status; String.valueOf turns a
        // null message into the text "null".
        apiCallback.onError(call.hashCode(), String.valueOf(t.getMessage()));
    }

    /**
     * If the error body cannot be read, the exception's message is returned instead, so onError
     * still gets a string.
     */
    private static String readErrorBody(Response<?> response) {
        try {
            return response.errorBody().string();
        } catch (IOException e) {
            return String.valueOf(e.getMessage());
        }
    }

}
