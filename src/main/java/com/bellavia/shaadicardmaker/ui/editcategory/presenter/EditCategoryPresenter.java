/*
 * Declares the single action for updating a category's name and type within an event.
 */
package com.bellavia.shaadicardmaker.ui.editcategory.presenter;

public interface EditCategoryPresenter {

    void updateCategory(String accessToken, int eventId, String categoryName, int categoryId, String categoryType);
}
