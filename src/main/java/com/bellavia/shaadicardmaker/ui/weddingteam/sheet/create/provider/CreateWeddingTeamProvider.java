package com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.provider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;

import m.f0;

/**
 * Results come back only through the given callback; CreateWeddingTeamProviderImpl calls onSuccess
 * or onError, never onFailure.
 */
public interface CreateWeddingTeamProvider {
    void fetchWeddingTeam(@NonNull f0 accessToken, @NonNull f0 date, @NonNull ApiCallback<GetWeddingTeamDetailResponse> callback);
    void fetchWeddingTeamByName(@NonNull f0 accessToken, @Nullable Integer weddingTeamId, @NonNull f0 primaryName, @NonNull f0 secondaryName, @NonNull f0 date, @NonNull ApiCallback<GetWeddingTeamDetailResponse> callback);

}
