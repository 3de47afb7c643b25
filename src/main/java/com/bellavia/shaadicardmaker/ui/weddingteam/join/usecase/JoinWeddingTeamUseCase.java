package com.bellavia.shaadicardmaker.ui.weddingteam.join.usecase;

import m.f0;

/**
 * Starts a join request; the outcome is reported through the view, not returned.
 */
public interface JoinWeddingTeamUseCase {
    void joinTeam(f0 accessToken, f0 referCode, f0 name);
}
