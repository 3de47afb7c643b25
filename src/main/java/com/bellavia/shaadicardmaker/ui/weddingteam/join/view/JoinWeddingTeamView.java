/*
 * Declares what a join-team screen must render: an error text, a loading on/off state, and the
 * member details returned after a successful join.
 */
package com.bellavia.shaadicardmaker.ui.weddingteam.join.view;

import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.joinTeamMemberDetail.model.GetJoinTeamMembersDetailResponse;

public interface JoinWeddingTeamView {
    void showError(String error);

    void showLoading(boolean loading);

    void showTeamMemberDetail(GetJoinTeamMembersDetailResponse getJoinTeamMembersDetailResponse);
}
