/*
 * Sits between a dashboard screen and its data source. It sets the view's loading state, hands the
 * request to the provider, and turns each callback outcome into either showDashboard or showError.
 * Every outcome path turns loading off before showing anything. The view and provider are
 * package-visible fields set only in the constructor.
 */
package com.bellavia.shaadicardmaker.ui.home.dashboardcontract.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.home.dashboard.model.CategoryTemplateListResponse;
import com.bellavia.shaadicardmaker.ui.home.dashboardcontract.DashboardPresenter;
import com.bellavia.shaadicardmaker.ui.home.dashboardcontract.DashboardProvider;
import com.bellavia.shaadicardmaker.ui.home.dashboardcontract.DashboardView;

public class DashboardPresenterImpl implements DashboardPresenter {
    DashboardView view;
    DashboardProvider provider;

    public DashboardPresenterImpl(DashboardView view, DashboardProvider provider) {
        this.view = view;
        this.provider = provider;
    }

    @Override
    public void fetchDashboard(boolean isCache, String token, int page, String limit, String userId, String lang) {
        // Loading indicator is only shown when no cached data is displayed
        view.setLoading(!isCache);
        // Results reach the view captured at construction time, whenever the provider invokes this
        // callback.
        provider.fetchDashboard(token, page, limit, userId, lang, new ApiCallback<CategoryTemplateListResponse>() {
            @Override
            public void onFailure() {
                view.setLoading(false);
                // Transport failures carry no message, so fixed text is shown.
                view.showError("Unable to connect to server.");
            }

            @Override
            public void onError(int code, String message) {
                view.setLoading(false);
                view.showError(message);
            }

            @Override
            public void onSuccess(CategoryTemplateListResponse response) {
                // Exceptions while updating the view are printed and not rethrown, and the view
                // is shown an error for them.
                try {
                    view.setLoading(false);
                    // A response can arrive successfully yet still report failure through
                    // isSuccess, in which case its own message is shown; a null response throws
                    // here and ends in the catch below.
                    if (response.isSuccess())
                        view.showDashboard(response);
                    else
                        view.showError(response.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showError("Something went wrong.");
                }
            }
        });
    }
}
