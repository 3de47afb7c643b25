/*
 * Declares the two wedding-team requests a sheet can start; fields arrive as OkHttp request bodies
 * and neither method returns a result.
 */
package com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.RequestBody;

public interface CreateWeddingTeamPresenter {
    void fetchWeddingTeam(@NonNull RequestBody accessToken, @NonNull RequestBody date);
    /**
     * Only weddingTeamId may be null.
     */
    void fetchWeddingTeamByName(@NonNull RequestBody accessToken, @Nullable Integer weddingTeamId, @NonNull RequestBody primaryName, @NonNull RequestBody secondaryName, @NonNull RequestBody date);

}
