package com.bellavia.shaadicardmaker.ui.pdfcards.mycards.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.a;

import com.bellavia.shaadicardmaker.R;

/**
 * Fills the holder's fields from views in item_card_layout; each id must exist there with the
 * stated view type.
 */
public class PDFCardHorizontalRVAdapter$TemplatesViewHolder_ViewBinding implements Unbinder {
    public PDFCardHorizontalRVAdapter$TemplatesViewHolder_ViewBinding(PDFCardHorizontalRVAdapter.TemplatesViewHolder templatesViewHolder, View view) {
        // The vertical adapter's binding uses the same image id, so both item layouts must share
        // it.
        templatesViewHolder.template_image = a.c(view, 2131231813, "field 'template_image'", ImageView.class);
        templatesViewHolder.tvTitle = a.c(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        templatesViewHolder.draftLayout = a.c(view, R.id.draft_layout, "field 'draftLayout'", LinearLayout.class);
    }
}
