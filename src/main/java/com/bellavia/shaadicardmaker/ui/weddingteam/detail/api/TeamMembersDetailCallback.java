package com.bellavia.shaadicardmaker.ui.weddingteam.detail.api;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.GetWeddingTeamMembersDetailResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Routes the members response the same way as TeamDetailCallback. Within 2xx the body flag
 * decides, and any other status goes to onServerError.
 */
public final class TeamMembersDetailCallback
    implements Callback<GetWeddingTeamMembersDetailResponse> {

  final ApiCallback<GetWeddingTeamMembersDetailResponse> callback;

  TeamMembersDetailCallback(ApiCallback<GetWeddingTeamMembersDetailResponse> callback) {
    this.callback = callback;
  }

  @Override
  public void onFailure(
      Call<GetWeddingTeamMembersDetailResponse> call,
      Throwable t
  ) {
    // String.valueOf turns a null throwable message into the text "null" rather than passing null
    // on.
    callback.onFailure(call.hashCode(), String.valueOf(t.getMessage()));
  }

  @Override
  public void onResponse(
      Call<GetWeddingTeamMembersDetailResponse> call,
      Response<GetWeddingTeamMembersDetailResponse> response
  ) {
    if (response.isSuccessful()) {
      GetWeddingTeamMembersDetailResponse responseBody = response.body();
      if (response.body().getSuccess()) {
        callback.onSuccess(responseBody);
      } else {
        callback.onFailure(response.code(), response.body().getMessage());
      }
    } else {
      callback.onServerError();
    }
  }
}
