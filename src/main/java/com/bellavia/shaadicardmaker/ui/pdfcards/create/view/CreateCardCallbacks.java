/*
 * Declares the callbacks a create-card view must implement on top of the loading, error and base
 * view contracts: reacting to a chosen template, theme, picked media or selected image, to an
 * edited or deleted function item at a list position, to a removed image and to a loaded draft,
 * and setting a button's enabled state and progress visibility.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.create.view;

import com.bellavia.shaadicardmaker.span.view.BaseView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.ui.media.MediaSource;
import com.bellavia.shaadicardmaker.ui.cards.data.models.CardImage;
import com.bellavia.shaadicardmaker.ui.cards.data.models.FunctionItem2;
import com.bellavia.shaadicardmaker.ui.cards.data.models.CardTemplate;
import com.bellavia.shaadicardmaker.ui.themes.data.models.ThemeOption;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.models.DraftCardDetailsData;

public interface CreateCardCallbacks extends LoadingView, ErrorView, BaseView {

    void onTemplateSelected(CardTemplate template);

    void onThemeSelected(ThemeOption theme);

    void onMediaPicked(MediaSource media);

    void onFunctionEdited(FunctionItem2 item, int position);

    void onFunctionDeleted(FunctionItem2 item, int position);

    void onImageSelected(CardImage image);

    void onImageRemoved(CardImage image);

    void setButtonEnabled(boolean isEnabled);

    void setProgressVisible(boolean visible);

    void onDraftLoaded(DraftCardDetailsData draft);
}
