package com.bellavia.shaadicardmaker.ui.pdfcards.mycards.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.a;

import com.bellavia.shaadicardmaker.R;

/**
 * Fills the holder's fields from item_rv_ver_card_layout; each id must exist there with the stated
 * view type.
 */
public class PDFCardsVerticalRVAdapter$PDFCardViewHolder_ViewBinding implements Unbinder {
    public PDFCardsVerticalRVAdapter$PDFCardViewHolder_ViewBinding(PDFCardsVerticalRVAdapter.PDFCardViewHolder cardViewHolder, View view) {
        cardViewHolder.template_image = a.c(view, 2131231813, "field 'template_image'", ImageView.class);
        cardViewHolder.draftLayout = a.c(view, R.id.draft_layout, "field 'draftLayout'", LinearLayout.class);
        cardViewHolder.tvTitle = a.c(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }
}
