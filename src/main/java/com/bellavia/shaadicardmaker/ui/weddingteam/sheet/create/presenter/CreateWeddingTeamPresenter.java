package com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import m.f0;

/**
 * Starts wedding team requests; every outcome reaches the WeddingTeamView given to the
 * implementation.
 */
public interface CreateWeddingTeamPresenter {
    void fetchWeddingTeam(@NonNull f0 accessToken, @NonNull f0 date);
    void fetchWeddingTeamByName(@NonNull f0 accessToken, @Nullable Integer weddingTeamId, @NonNull f0 primaryName, @NonNull f0 secondaryName, @NonNull f0 date);

}
