/*
 * Contract for loading task categories, either all of them or those for one id.
 */
package com.bellavia.shaadicardmaker.ui.categorytask.categorylist.presenter;

public interface CategoryListPresenter {
    void fetchCategories(String accessToken);

    void fetchCategoriesById(String accessToken, int id);
}
