/*
 * Looks up the three views of a PDFCardViewHolder in its item view and assigns them to the
 * holder's fields.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.mycards.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavia.shaadicardmaker.R;

public class PDFCardsVerticalRVAdapter$PDFCardViewHolder_ViewBinding implements Unbinder {
    public PDFCardsVerticalRVAdapter$PDFCardViewHolder_ViewBinding(PDFCardsVerticalRVAdapter.PDFCardViewHolder cardViewHolder, View view) {
        // findRequiredViewAsType throws when the id is missing or the view has another class; the
        // quoted string names the field in the message.
        cardViewHolder.template_image = Utils.findRequiredViewAsType(view, R.id.template_image, "field 'template_image'", ImageView.class);
        cardViewHolder.draftLayout = Utils.findRequiredViewAsType(view, R.id.draft_layout, "field 'draftLayout'", LinearLayout.class);
        cardViewHolder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    /**
     * No state is released here; the holder keeps its views.
     */
    @Override
    public void unbind() {
    }
}
