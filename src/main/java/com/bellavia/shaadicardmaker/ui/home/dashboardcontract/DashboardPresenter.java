/*
 * Entry point a screen calls to load one page of dashboard templates.
 */
package com.bellavia.shaadicardmaker.ui.home.dashboardcontract;

public interface DashboardPresenter {
    void fetchDashboard(boolean isCache, String token, int page, String limit, String userId, String lang);
}
