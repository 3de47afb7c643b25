/*
 * Declares the network calls behind the sheet; each takes the request fields plus an ApiCallback
 * that receives the outcome instead of a return value.
 */
package com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.provider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;

import okhttp3.RequestBody;

public interface CreateWeddingTeamProvider {
    void fetchWeddingTeam(@NonNull RequestBody accessToken, @NonNull RequestBody date, @NonNull ApiCallback<GetWeddingTeamDetailResponse> callback);
    /**
     * callback must not be null, while weddingTeamId may be.
     */
    void fetchWeddingTeamByName(@NonNull RequestBody accessToken, @Nullable Integer weddingTeamId, @NonNull RequestBody primaryName, @NonNull RequestBody secondaryName, @NonNull RequestBody date, @NonNull ApiCallback<GetWeddingTeamDetailResponse> callback);

}
