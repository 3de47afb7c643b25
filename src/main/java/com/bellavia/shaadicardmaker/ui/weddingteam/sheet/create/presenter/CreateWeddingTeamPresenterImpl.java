package com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.provider.CreateWeddingTeamProvider;
import com.bellavia.shaadicardmaker.ui.weddingteam.view.WeddingTeamView;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;

import k.g0.d.m_2;

import m.f0;

/**
 * Turns provider results into view calls and keeps no state besides the view and provider, so
 * requests do not affect one another.
 */
public final class CreateWeddingTeamPresenterImpl implements CreateWeddingTeamPresenter {
    private final WeddingTeamView view;
    private final CreateWeddingTeamProvider provider;


    public CreateWeddingTeamPresenterImpl(@NonNull WeddingTeamView createWeddingTeamView,
                                          CreateWeddingTeamProvider createWeddingTeamProvider) {
        m_2.f(createWeddingTeamView, "createWeddingTeamView");
        m_2.f(createWeddingTeamProvider, "createWeddingTeamProvider");
        this.view = createWeddingTeamView;
        this.provider = createWeddingTeamProvider;
    }

    @Override
    public void fetchWeddingTeam(@NonNull f0 accessToken, @NonNull f0 date) {
        m_2.f(accessToken, "accessToken");
        m_2.f(date, "date");
        // Both fetch methods handle results the same way; a change to one callback usually belongs
        // in the other.
        provider.fetchWeddingTeam(accessToken, date, new ApiCallback<GetWeddingTeamDetailResponse>() {
            @Override
            public void onFailure() {
                // This shows fixed text because this path carries no detail from the provider.
                view.showMessage("failure: Please Try again");
            }

            @Override
            public void onError(int requestCode, @NonNull String message) {
                m_2.f(message, "message");
                // The message is shown exactly as the provider built it, which can be the text
                // "null".
                view.showMessage(message);
            }

            @Override
            public void onSuccess(@NonNull GetWeddingTeamDetailResponse weddingTeamDetailResponse) {
                m_2.f(weddingTeamDetailResponse, "weddingTeamDetailResponse");
                // "Success" is shown first, so the view always gets showMessage before
                // showWeddingTeamDetail.
                view.showMessage("Success");
                view.showWeddingTeamDetail(weddingTeamDetailResponse);
            }


        });
    }



    @Override
    public void fetchWeddingTeamByName(@NonNull f0 accessToken, @Nullable Integer weddingTeamId, @NonNull f0 primaryName, @NonNull f0 secondaryName, @NonNull f0 date) {
        m_2.f(accessToken, "accessToken");
        m_2.f(primaryName, "primaryName");
        m_2.f(secondaryName, "secondaryName");
        m_2.f(date, "date");
        provider.fetchWeddingTeamByName(accessToken, weddingTeamId, primaryName, secondaryName, date, new ApiCallback<GetWeddingTeamDetailResponse>() {
            @Override
            public void onFailure() {
                view.showMessage("failure: Please Try again");
            }

            @Override
            public void onError(int requestCode, @NonNull String message) {
                m_2.f(message, "message");
                view.showMessage(message);
            }

            @Override
            public void onSuccess(@NonNull GetWeddingTeamDetailResponse weddingTeamDetailResponse) {
                m_2.f(weddingTeamDetailResponse, "weddingTeamDetailResponse");
                view.showMessage("Success");
                view.showWeddingTeamDetail(weddingTeamDetailResponse);
            }


        });
    }



}
