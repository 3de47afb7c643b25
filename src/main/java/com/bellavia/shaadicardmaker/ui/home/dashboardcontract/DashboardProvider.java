/*
 * Data-source contract that fetches one page of dashboard templates and reports the result through
 * an ApiCallback, not a return value.
 */
package com.bellavia.shaadicardmaker.ui.home.dashboardcontract;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.home.dashboard.model.CategoryTemplateListResponse;

public interface DashboardProvider {
    void fetchDashboard(String token, int page, String limit, String userId, String lang, ApiCallback<CategoryTemplateListResponse> callback);
}
