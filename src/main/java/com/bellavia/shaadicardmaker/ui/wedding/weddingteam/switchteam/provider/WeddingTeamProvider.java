/*
 * Fetches wedding team details for an access token and reports the outcome through the supplied
 * ApiCallback, not as a return value.
 */
package com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.provider;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;

public interface WeddingTeamProvider {
    void fetchWeddingTeam(
            String accessToken,
            ApiCallback<GetWeddingTeamDetailResponse> presenterCallBack);
}
