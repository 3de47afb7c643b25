/*
 * Adapts the Retrofit callback for a wedding's team members to ApiCallback. Unlike the other
 * adapters it checks no success flag: any 2xx body is passed on as is. A non-2xx status goes to
 * onFailure, and a thrown transport error goes to onError with the call's hash code.
 */
package com.bellavia.shaadicardmaker.ui.editTaskDetail.repository;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.GetWeddingTeamMembersDetailResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TeamMembersCallback implements Callback<GetWeddingTeamMembersDetailResponse> {
    final ApiCallback<GetWeddingTeamMembersDetailResponse> callback;

    TeamMembersCallback(ApiCallback<GetWeddingTeamMembersDetailResponse> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<GetWeddingTeamMembersDetailResponse> call, Throwable t) {
        this.callback.onError(call.hashCode(), String.valueOf(t.getMessage()));
    }

    @Override
    public void onResponse(Call<GetWeddingTeamMembersDetailResponse> call, Response<GetWeddingTeamMembersDetailResponse> response) {
        if (response.isSuccessful()) {
            GetWeddingTeamMembersDetailResponse body = response.body();
            // An empty 2xx body reaches onSuccess as null, so onTeamMembersLoaded must cope with
            // null.
            this.callback.onSuccess(body);
            return;
        }
        // Status code and message are dropped here; the presenter shows its fixed failure text
        // instead.
        this.callback.onFailure();
    }
}
