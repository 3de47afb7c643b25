/*
 * Contract for requesting one page of home data; HomeLoaderImpl implements it.
 */
package com.bellavia.shaadicardmaker.ui.home.data;

public interface HomeLoader {
    void loadHome(boolean isLoadMore, String userId, int currentPage, String categoryType,
                  String currencyCode, String languageCode);
}
