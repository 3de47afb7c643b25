/*
 * The screen side of the team-detail flow: one display method for each fetched response, and
 * showError for failures that carry a message.
 */
package com.bellavia.shaadicardmaker.ui.weddingteam.detail.view;

import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.GetWeddingTeamMembersDetailResponse;

public interface WeddingTeamView {

  void showTeamDetail(GetWeddingTeamDetailResponse weddingTeamDetailResponse);

  void showTeamMembersDetail(GetWeddingTeamMembersDetailResponse weddingTeamMembersDetailResponse);

  void showError(String error);
}
