/*
 * Declares the data-source contract for joining a wedding team: three request bodies in, and the
 * outcome delivered later through the given callback.
 */
package com.bellavia.shaadicardmaker.ui.weddingteam.join.repository;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.joinTeamMemberDetail.model.GetJoinTeamMembersDetailResponse;

import okhttp3.RequestBody;

public interface JoinWeddingTeamProvider {
    void joinTeam(RequestBody accessToken, RequestBody referCode, RequestBody name, ApiCallback<GetJoinTeamMembersDetailResponse> presenterCallBack);
}
