/*
 * Joins a wedding team by building the call with WeddingTeamApi.joinWeddingTeam and enqueuing it.
 * Because of this, joinTeam returns before any reply arrives. JoinTeamCallback sorts the reply
 * into success or error before it reaches the caller's callback.
 */
package com.bellavia.shaadicardmaker.ui.weddingteam.join.repository;

import com.bellavia.shaadicardmaker.data.api.WeddingTeamApi;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.joinTeamMemberDetail.model.GetJoinTeamMembersDetailResponse;

import okhttp3.RequestBody;

public final class JoinWeddingTeamRepository implements JoinWeddingTeamProvider {
    private final WeddingTeamApi weddingTeamApi;

    public JoinWeddingTeamRepository(WeddingTeamApi weddingTeamApi) {
        this.weddingTeamApi = weddingTeamApi;
    }

    @Override
    public void joinTeam(RequestBody accessToken, RequestBody referCode, RequestBody name, ApiCallback<GetJoinTeamMembersDetailResponse> presenterCallBack) {
        // Each request gets its own JoinTeamCallback, so replies go to the callback passed with
        // that request.
        weddingTeamApi
                .joinWeddingTeam(accessToken, referCode, name)
                .enqueue(new JoinTeamCallback(presenterCallBack));

    }


}
