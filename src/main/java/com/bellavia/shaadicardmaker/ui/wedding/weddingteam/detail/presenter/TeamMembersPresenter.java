/*
 * Requests a team's member list or its details by access token and team id.
 */
package com.bellavia.shaadicardmaker.ui.wedding.weddingteam.detail.presenter;

public interface TeamMembersPresenter {
    public void loadTeamMembers(String accessToken, int teamId);
    public void loadTeamDetail(String accessToken, int teamId);
}
