package com.bellavia.shaadicardmaker.ui.home.data;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.home.dashboard.model.CategoryTemplateListResponse;

public interface HomeRemoteSource {
    /**
     * The outcome comes only through the callback. HomeLoaderImpl treats onFailure as a
     * connection failure.
     */
    void fetchHome(String userId, int currentPage, String categoryType,
                   String currencyCode, String languageCode,
                   ApiCallback<CategoryTemplateListResponse> callback);
}
