/*
 * Assigns the filter holder's checkbox field the CheckBox found by id in the row view, failing
 * with an error naming the field when it is missing; unbind clears nothing.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.adapter;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class FilterRecyclerViewAdapter$TemplateTypeViewHolder_ViewBinding implements Unbinder {
    public FilterRecyclerViewAdapter$TemplateTypeViewHolder_ViewBinding(FilterRecyclerViewAdapter.TemplateTypeViewHolder target, View source) {
        target.checkboxCardType = Utils.findRequiredViewAsType(source, R.id.checkbox_card_type, "field 'checkboxCardType'", CheckBox.class);
    }

    public void unbind() {
    }
}
