package com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.provider;

import com.bellavia.shaadicardmaker.network.api.WeddingTeamApi;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fetches team detail through the Retrofit API and adapts the reply with TeamDetailCallback.
 */
public final class WeddingTeamProviderImpl implements WeddingTeamProvider {
    private final WeddingTeamApi weddingTeamApi;

    public WeddingTeamProviderImpl(WeddingTeamApi weddingTeamApi) {
        super();
        Intrinsics.checkNotNullParameter(weddingTeamApi, "weddingTeamApi");
        this.weddingTeamApi = weddingTeamApi;
    }

    @Override
    public void fetchWeddingTeam(String accessToken, ApiCallback<GetWeddingTeamDetailResponse> presenterCallBack) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(presenterCallBack, "presenterCallBack");
        // enqueue runs the request off the calling thread. On Android, Retrofit delivers the
        // callback on the main thread.
        this.weddingTeamApi.getWeddingTeamDetail(accessToken).enqueue(new TeamDetailCallback(presenterCallBack));
    }
}
