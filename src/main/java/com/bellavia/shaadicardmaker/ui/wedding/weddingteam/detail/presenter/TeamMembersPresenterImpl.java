package com.bellavia.shaadicardmaker.ui.wedding.weddingteam.detail.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.weddingteam.detail.api.WeddingTeamRepository;
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.detail.view.TeamMembersView;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.GetWeddingTeamMembersDetailResponse;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards two separate team requests to the repository and routes each result to its own view
 * method. Errors from both requests share showError.
 */
public final class TeamMembersPresenterImpl implements TeamMembersPresenter {
    private final TeamMembersView membersView;
    private final WeddingTeamRepository membersProvider;

    public TeamMembersPresenterImpl(TeamMembersView getWeddingTeamMembersView, WeddingTeamRepository getWeddingTeamMembersProvider) {
        super();
        Intrinsics.checkNotNullParameter(getWeddingTeamMembersView, "getWeddingTeamMembersView");
        Intrinsics.checkNotNullParameter(getWeddingTeamMembersProvider, "getWeddingTeamMembersProvider");
        membersView = getWeddingTeamMembersView;
        membersProvider = getWeddingTeamMembersProvider;
    }

    @Override
    public void loadTeamMembers(String accessToken, int teamId) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        // teamId is passed through as given, so any int reaches the repository.
        membersProvider.fetchTeamMembersDetail(accessToken, teamId,new ApiCallback<GetWeddingTeamMembersDetailResponse>(){
            @Override
            public void onSuccess(GetWeddingTeamMembersDetailResponse getWeddingTeamMembersDetailResponse) {
                Intrinsics.checkNotNullParameter(getWeddingTeamMembersDetailResponse, "getWeddingTeamMembersDetailResponse");
                membersView.showTeamMembersDetail(getWeddingTeamMembersDetailResponse);
            }

            @Override
            public void onError(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                // Server and HTTP failures show their message and discard the code. The view
                // cannot tell whether the members request or the detail request failed.
                membersView.showError(message);
            }

            @Override
            public void onFailure() {
                // A fixed text is shown because this path carries no server message.
                membersView.showError("failure: Please Try again");
            }
        });
    }

    @Override
    public void loadTeamDetail(String accessToken, int teamId) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        // Runs independently of loadTeamMembers, so either request can be made alone.
        membersProvider.fetchTeamDetail(accessToken, teamId,new ApiCallback<GetWeddingTeamDetailResponse>() {
            @Override
            public void onSuccess(GetWeddingTeamDetailResponse getWeddingTeamDetailResponse) {
                Intrinsics.checkNotNullParameter(getWeddingTeamDetailResponse, "getWeddingTeamDetailResponse");
                membersView.showTeamDetail(getWeddingTeamDetailResponse);
            }

            @Override
            public void onError(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                // Shares the members request's error text path, so the message alone identifies
                // the failure.
                membersView.showError(message);
            }

            @Override
            public void onFailure() {
                 membersView.showError("failure: Please Try again");
            }
        });
    }
}
