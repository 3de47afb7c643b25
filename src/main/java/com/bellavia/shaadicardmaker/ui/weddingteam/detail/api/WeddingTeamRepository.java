/*
 * Loads a wedding team's details and its members' details by team id and access token, and reports
 * each result asynchronously through the given ApiCallback instead of returning it.
 */
package com.bellavia.shaadicardmaker.ui.weddingteam.detail.api;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.GetWeddingTeamMembersDetailResponse;

public interface WeddingTeamRepository {
  void fetchTeamDetail(String accessToken, int teamId,
      ApiCallback<GetWeddingTeamDetailResponse> presenterCallBack);
  void fetchTeamMembersDetail(String accessToken, int teamId,
      ApiCallback<GetWeddingTeamMembersDetailResponse> presenterCallBack);
}
