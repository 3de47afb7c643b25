/*
 * Screen-side contract that inherits loading and error display and adds a hook for receiving a
 * successful dashboard response.
 */
package com.bellavia.shaadicardmaker.ui.home.dashboardcontract;

import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.ui.home.dashboard.model.CategoryTemplateListResponse;

public interface DashboardView extends LoadingView, ErrorView {
    void showDashboard(CategoryTemplateListResponse dashboard);
}
