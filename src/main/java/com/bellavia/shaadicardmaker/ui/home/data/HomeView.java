/*
 * Receives the outcome of a home load: a successful response through showHome, messages as text,
 * and flag changes.
 */
package com.bellavia.shaadicardmaker.ui.home.data;

import com.bellavia.shaadicardmaker.callbacks.FlagListener;
import com.bellavia.shaadicardmaker.callbacks.TextListener;
import com.bellavia.shaadicardmaker.ui.home.dashboard.model.CategoryTemplateListResponse;

public interface HomeView extends FlagListener, TextListener {
    void showHome(CategoryTemplateListResponse response);
}
