/*
 * Starts loading wedding team details with the given access token.
 */
package com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.presenter;

public interface WeddingTeamPresenter {
    void loadWeddingTeam(String accessToken);
}
