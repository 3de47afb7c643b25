/*
 * View contract driven by the wedding presenter: a loading flag and category display, plus the
 * progress and message methods inherited from the base view interfaces.
 */
package com.bellavia.shaadicardmaker.ui.wedding.view;

import com.bellavia.shaadicardmaker.span.view.BaseView;
import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.ui.card.category.model.CategoryResponse;

public interface WeddingView extends LoadingView, ErrorView, BaseView {
    void setLoading(boolean loading);

    void showCategory(CategoryResponse categoryResponse);

}
