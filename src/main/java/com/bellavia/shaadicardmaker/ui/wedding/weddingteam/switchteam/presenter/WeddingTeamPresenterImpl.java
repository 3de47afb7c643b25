/*
 * Loads wedding team details through the provider and keeps the view's loading state around the
 * request. Loading is switched on before the call and switched off in each of the three callback
 * branches before the result or error is shown. A success goes to showTeamDetails, an API error
 * shows the server's message, and a failure shows a fixed retry message.
 */
package com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.provider.WeddingTeamProvider;
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.view.WeddingTeamView;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;

import kotlin.jvm.internal.Intrinsics;

public final class WeddingTeamPresenterImpl implements WeddingTeamPresenter {
   private final WeddingTeamView weddingTeamView;
   private final WeddingTeamProvider weddingTeamProvider;

   public WeddingTeamPresenterImpl(WeddingTeamView getWeddingTeamView, WeddingTeamProvider getWeddingTeamProvider) {
      super();
      Intrinsics.checkNotNullParameter(getWeddingTeamView, "getWeddingTeamView");
      Intrinsics.checkNotNullParameter(getWeddingTeamProvider, "getWeddingTeamProvider");
      this.weddingTeamView = getWeddingTeamView;
      this.weddingTeamProvider = getWeddingTeamProvider;
   }

   @Override
   public void loadWeddingTeam(String accessToken) {
      Intrinsics.checkNotNullParameter(accessToken, "accessToken");
      // Set before the request is enqueued so the indicator is already showing when any callback
      // arrives.
      this.weddingTeamView.setLoading(true);
      this.weddingTeamProvider.fetchWeddingTeam(accessToken, new ApiCallback<GetWeddingTeamDetailResponse>() {
         @Override
         public void onSuccess(GetWeddingTeamDetailResponse getWeddingTeamDetailResponse) {
            Intrinsics.checkNotNullParameter(getWeddingTeamDetailResponse, "getWeddingTeamDetailResponse");
            // Loading is cleared before the details are shown, in the same order in every branch,
            // so the view never shows a result while still loading.
            WeddingTeamPresenterImpl.this.weddingTeamView.setLoading(false);
            WeddingTeamPresenterImpl.this.weddingTeamView.showTeamDetails(getWeddingTeamDetailResponse);
         }

         @Override
         public void onError(int code, String message) {
            // The error code is ignored; only the message is displayed.
            Intrinsics.checkNotNullParameter(message, "message");
            WeddingTeamPresenterImpl.this.weddingTeamView.setLoading(false);
            WeddingTeamPresenterImpl.this.weddingTeamView.showError(message);
         }

         @Override
         public void onFailure() {
            WeddingTeamPresenterImpl.this.weddingTeamView.setLoading(false);
            WeddingTeamPresenterImpl.this.weddingTeamView.showError("failure: Please Try again");
         }
      });
   }
}
