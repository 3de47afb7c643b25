/*
 * Receives what the presenter reports: message text and, on success, the team detail response.
 */
package com.bellavia.shaadicardmaker.ui.weddingteam.view;

import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;

public interface WeddingTeamView {
    void showWeddingTeamDetail(GetWeddingTeamDetailResponse weddingTeamDetailResponse);

    void showMessage(String message);
}
