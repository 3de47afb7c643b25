/*
 * Receives wedding team screen updates from the presenter: the loading flag, an error message, or
 * the loaded team details.
 */
package com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.view;

import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;

public interface WeddingTeamView {


    public void setLoading(boolean loading);
    public void showError(String errorMessage);
    public void showTeamDetails(GetWeddingTeamDetailResponse getWeddingTeamDetailResponse);
}
