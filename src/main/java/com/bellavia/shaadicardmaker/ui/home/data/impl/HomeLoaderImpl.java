/*
 * Connects a HomeView to a HomeRemoteSource: loadHome sets the view's flag, passes its parameters
 * to fetchHome, and routes the callback outcome back to the view. A successful response goes to
 * showHome, while failures, errors and unsuccessful responses become text.
 */
package com.bellavia.shaadicardmaker.ui.home.data.impl;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.home.dashboard.model.CategoryTemplateListResponse;
import com.bellavia.shaadicardmaker.ui.home.data.HomeLoader;
import com.bellavia.shaadicardmaker.ui.home.data.HomeRemoteSource;
import com.bellavia.shaadicardmaker.ui.home.data.HomeView;

public class HomeLoaderImpl implements HomeLoader {
    HomeRemoteSource repository;
    HomeView view;

    public HomeLoaderImpl(HomeView view, HomeRemoteSource repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadHome(boolean isLoadMore, String userId, int currentPage, String categoryType,
                         String currencyCode, String languageCode) {
        // A load-more request sets the flag to false, so only a first load raises it; e.g.
        // isLoadMore false sends true.
        view.onFlagChanged(!isLoadMore);
        repository.fetchHome(userId, currentPage, categoryType, currencyCode, languageCode,
                new ApiCallback<CategoryTemplateListResponse>() {
                    @Override
                    public void onFailure() {
                        // Every callback path lowers the flag. onFailure then shows a fixed
                        // connection message.
                        view.onFlagChanged(false);
                        view.onTextChanged("Unable to connect to server.");
                    }

                    @Override
                    public void onError(int code, String message) {
                        view.onFlagChanged(false);
                        // The server's message is shown unchanged; the error code is ignored.
                        view.onTextChanged(message);
                    }

                    @Override
                    public void onSuccess(CategoryTemplateListResponse response) {
                        try {
                            view.onFlagChanged(false);
                            // A response that reports no success still ends as text, using its own
                            // message.
                            if (response.isSuccess()) {
                                view.showHome(response);
                            } else {
                                view.onTextChanged(response.getMessage());
                            }
                        } catch (Exception e) {
                            // Exceptions here, such as a null response reaching isSuccess, are
                            // only printed, and the view gets no message.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
