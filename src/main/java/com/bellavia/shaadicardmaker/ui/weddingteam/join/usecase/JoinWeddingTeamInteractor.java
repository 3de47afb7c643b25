/*
 * Runs the join-team action for a screen. It turns loading on, asks the provider to join, and on
 * any outcome turns loading off before showing either the member details or an error text. The
 * view and provider are fixed at construction and shared by every call.
 */
package com.bellavia.shaadicardmaker.ui.weddingteam.join.usecase;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.weddingteam.join.repository.JoinWeddingTeamProvider;
import com.bellavia.shaadicardmaker.ui.weddingteam.join.view.JoinWeddingTeamView;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.joinTeamMemberDetail.model.GetJoinTeamMembersDetailResponse;

import okhttp3.RequestBody;

public final class JoinWeddingTeamInteractor implements JoinWeddingTeamUseCase {
    private final JoinWeddingTeamView joinWeddingTeamView;
    private final JoinWeddingTeamProvider joinWeddingTeamProvider;

    public JoinWeddingTeamInteractor(JoinWeddingTeamView joinWeddingTeamView, JoinWeddingTeamProvider joinWeddingTeamProvider) {
        this.joinWeddingTeamView = joinWeddingTeamView;
        this.joinWeddingTeamProvider = joinWeddingTeamProvider;
    }

    @Override
    public void joinTeam(RequestBody accessToken, RequestBody referCode, RequestBody name) {
        // Loading is shown before the request starts; each of the three callback paths hides it
        // again before showing its result.
        joinWeddingTeamView.showLoading(true);
        joinWeddingTeamProvider.joinTeam(accessToken, referCode, name, new ApiCallback<GetJoinTeamMembersDetailResponse>() {
            @Override
            public void onError(int statusCode, String responseString) {
                // The status code is dropped here; only the message reaches the view.
                joinWeddingTeamView.showLoading(false);
                joinWeddingTeamView.showError(responseString);
            }

            @Override
            public void onSuccess(GetJoinTeamMembersDetailResponse getJoinTeamMembersDetailResponse) {
                joinWeddingTeamView.showLoading(false);
                joinWeddingTeamView.showTeamMemberDetail(getJoinTeamMembersDetailResponse);
            }

            @Override
            public void onFailure() {
                joinWeddingTeamView.showLoading(false);
                // onFailure carries no detail, so the view gets this fixed text instead.
                joinWeddingTeamView.showError("failure: Please Try again");
            }
        });

    }


}
