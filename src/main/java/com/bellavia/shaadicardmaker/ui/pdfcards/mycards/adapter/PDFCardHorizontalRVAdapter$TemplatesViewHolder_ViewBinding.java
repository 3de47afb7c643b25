/*
 * Looks up the three views of a TemplatesViewHolder in its item view and assigns them to the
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

public class PDFCardHorizontalRVAdapter$TemplatesViewHolder_ViewBinding implements Unbinder {
    public PDFCardHorizontalRVAdapter$TemplatesViewHolder_ViewBinding(PDFCardHorizontalRVAdapter.TemplatesViewHolder templatesViewHolder, View view) {
        // findRequiredViewAsType throws if the id is absent or the view has another class; the
        // quoted string names the field in that error.
        templatesViewHolder.template_image = Utils.findRequiredViewAsType(view, R.id.template_image, "field 'template_image'", ImageView.class);
        templatesViewHolder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        templatesViewHolder.draftLayout = Utils.findRequiredViewAsType(view, R.id.draft_layout, "field 'draftLayout'", LinearLayout.class);
    }

    /**
     * Nothing is released here; the holder keeps its view references.
     */
    @Override
    public void unbind() {
    }
}
