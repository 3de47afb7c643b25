/*
 * Implements both fetches by building a WeddingTeamApi call and enqueueing it. Each method returns
 * at once, and the result reaches the caller's callback later through TeamDetailCallback or
 * TeamMembersDetailCallback.
 */
package com.bellavia.shaadicardmaker.ui.weddingteam.detail.api;

import com.bellavia.shaadicardmaker.data.api.WeddingTeamApi;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.GetWeddingTeamMembersDetailResponse;

public final class WeddingTeamRepositoryImpl implements WeddingTeamRepository {

  private final WeddingTeamApi weddingTeamApi;

  public WeddingTeamRepositoryImpl(WeddingTeamApi weddingTeamApi) {
    this.weddingTeamApi = weddingTeamApi;
  }

  @Override
  public void fetchTeamDetail(
      String accessToken,
      int teamId,
      ApiCallback<GetWeddingTeamDetailResponse> presenterCallBack
  ) {
    // enqueue runs the request in the background; on Android, Retrofit calls the callback on the
    // main thread by default.
    weddingTeamApi.getWeddingTeamDetail(accessToken, teamId)
        .enqueue(new TeamDetailCallback(presenterCallBack));
  }

  @Override
  public void fetchTeamMembersDetail(
      String accessToken,
      int teamId,
      ApiCallback<GetWeddingTeamMembersDetailResponse> presenterCallBack
  ) {
    // Each request gets its own wrapper around the caller's callback.
    weddingTeamApi.getWeddingTeamMembersDetail(accessToken, teamId)
        .enqueue(new TeamMembersDetailCallback(presenterCallBack));
  }
}
