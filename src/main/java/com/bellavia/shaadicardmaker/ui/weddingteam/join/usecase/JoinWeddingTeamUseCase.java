/*
 * Declares the single join-team action a screen can start, taking the access token, refer code and
 * name as request bodies.
 */
package com.bellavia.shaadicardmaker.ui.weddingteam.join.usecase;

import okhttp3.RequestBody;

public interface JoinWeddingTeamUseCase {
    void joinTeam(RequestBody accessToken, RequestBody referCode, RequestBody name);
}
