/*
 * Assigns the language holder's row layout and its selected and unselected buttons from views
 * found by id in the row. Each lookup fails with an error naming the field when its view is
 * missing; unbind leaves the fields set.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class LanguageNewRecyclerViewAdapter$LanguageViewHolder_ViewBinding implements Unbinder {
    public LanguageNewRecyclerViewAdapter$LanguageViewHolder_ViewBinding(LanguageNewRecyclerViewAdapter.LanguageViewHolder target, View source) {
        target.selectedButton = Utils.findRequiredViewAsType(source, R.id.btn_selected, "field 'selectedButton'", Button.class);
        target.unSelectedButton = Utils.findRequiredViewAsType(source, R.id.btn_unselected, "field 'unSelectedButton'", Button.class);
        target.language_layout = Utils.findRequiredViewAsType(source, R.id.language_layout, "field 'language_layout'", LinearLayout.class);
    }

    public void unbind() {
    }
}
