/*
 * Turns sheet requests into provider calls and reports each outcome to a WeddingTeamView. Each
 * fetch method checks its arguments, passes them to the provider with an anonymous ApiCallback,
 * and returns; the view is updated later, when the provider calls back. Both methods map outcomes
 * the same way: success shows "Success" and then the detail, an error shows the provider's
 * message, and a failure shows a fixed retry text.
 */
package com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.provider.CreateWeddingTeamProvider;
import com.bellavia.shaadicardmaker.ui.weddingteam.view.WeddingTeamView;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.RequestBody;

public final class CreateWeddingTeamPresenterImpl implements CreateWeddingTeamPresenter {
    private final WeddingTeamView view;
    private final CreateWeddingTeamProvider provider;


    public CreateWeddingTeamPresenterImpl(@NonNull WeddingTeamView createWeddingTeamView,
                                          CreateWeddingTeamProvider createWeddingTeamProvider) {
        // Both collaborators are required; a null one throws here, before any request can be made.
        Intrinsics.checkNotNullParameter(createWeddingTeamView, "createWeddingTeamView");
        Intrinsics.checkNotNullParameter(createWeddingTeamProvider, "createWeddingTeamProvider");
        this.view = createWeddingTeamView;
        this.provider = createWeddingTeamProvider;
    }

    @Override
    public void fetchWeddingTeam(@NonNull RequestBody accessToken, @NonNull RequestBody date) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(date, "date");
        // Arguments go on unchanged, and the anonymous callback keeps a reference to view until
        // the provider uses it.
        provider.fetchWeddingTeam(accessToken, date, new ApiCallback<GetWeddingTeamDetailResponse>() {
            @Override
            public void onFailure() {
                // CreateWeddingTeamProviderImpl sends network failures to onError rather than
                // here, so with that provider this fixed text only shows if some other caller uses
                // onFailure.
                view.showMessage("failure: Please Try again");
            }

            @Override
            public void onError(int requestCode, @NonNull String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                // Shown as is; from CreateWeddingTeamProviderImpl this can be the server's
                // message, raw error-body text, or the literal "null".
                view.showMessage(message);
            }

            @Override
            public void onSuccess(@NonNull GetWeddingTeamDetailResponse weddingTeamDetailResponse) {
                Intrinsics.checkNotNullParameter(weddingTeamDetailResponse, "weddingTeamDetailResponse");
                view.showMessage("Success");
                view.showWeddingTeamDetail(weddingTeamDetailResponse);
            }


        });
    }



    @Override
    public void fetchWeddingTeamByName(@NonNull RequestBody accessToken, @Nullable Integer weddingTeamId, @NonNull RequestBody primaryName, @NonNull RequestBody secondaryName, @NonNull RequestBody date) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(primaryName, "primaryName");
        Intrinsics.checkNotNullParameter(secondaryName, "secondaryName");
        Intrinsics.checkNotNullParameter(date, "date");
        // weddingTeamId is passed through even when null; apart from the provider method called,
        // this mirrors fetchWeddingTeam, including its three outcome messages.
        provider.fetchWeddingTeamByName(accessToken, weddingTeamId, primaryName, secondaryName, date, new ApiCallback<GetWeddingTeamDetailResponse>() {
            @Override
            public void onFailure() {
                view.showMessage("failure: Please Try again");
            }

            @Override
            public void onError(int requestCode, @NonNull String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                view.showMessage(message);
            }

            @Override
            public void onSuccess(@NonNull GetWeddingTeamDetailResponse weddingTeamDetailResponse) {
                Intrinsics.checkNotNullParameter(weddingTeamDetailResponse, "weddingTeamDetailResponse");
                view.showMessage("Success");
                view.showWeddingTeamDetail(weddingTeamDetailResponse);
            }


        });
    }



}
