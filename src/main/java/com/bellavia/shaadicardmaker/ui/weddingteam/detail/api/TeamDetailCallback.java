package com.bellavia.shaadicardmaker.ui.weddingteam.detail.api;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns the Retrofit result into the presenter's success, failure or server error calls.
 */
public final class TeamDetailCallback implements Callback<GetWeddingTeamDetailResponse> {

  final ApiCallback<GetWeddingTeamDetailResponse> callback;

  TeamDetailCallback(ApiCallback<GetWeddingTeamDetailResponse> callback) {
    this.callback = callback;
  }

  @Override
  public void onFailure(
      Call<GetWeddingTeamDetailResponse> call,
      Throwable t
  ) {
    // A transport failure puts the call's hash code in the code slot, and a null throwable message
    // arrives as the text "null".
    callback.onFailure(call.hashCode(), String.valueOf(t.getMessage()));
  }

  @Override
  public void onResponse(
      Call<GetWeddingTeamDetailResponse> call,
      Response<GetWeddingTeamDetailResponse> response
  ) {
    // A 2xx reply still counts as a failure when the body's success flag is false. The HTTP code
    // and the body message are then passed on.
    if (response.isSuccessful()) {
      GetWeddingTeamDetailResponse responseBody = response.body();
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
