/*
 * Declares the display hooks through which a screen receives team member details, team details, or
 * an error message to show.
 */
package com.bellavia.shaadicardmaker.ui.teamMember.view;

import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.GetWeddingTeamMembersDetailResponse;

public interface TeamMemberDetailView {

    void showTeamMemberDetails(
            GetWeddingTeamMembersDetailResponse teamMemberResponse);

    void showTeamDetails(GetWeddingTeamDetailResponse teamMemberResponse);

    void showError(String message);

}
