package com.bellavia.shaadicardmaker.ui.weddingteam.join.repository;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.joinTeamMemberDetail.model.GetJoinTeamMembersDetailResponse;

import m.f0;

/**
 * Reports the join outcome to the given callback instead of returning it.
 */
public interface JoinWeddingTeamProvider {
    void joinTeam(f0 accessToken, f0 referCode, f0 name, ApiCallback<GetJoinTeamMembersDetailResponse> presenterCallBack);
}
