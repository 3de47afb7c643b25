/*
 * Shows CardDetails as items of a RecyclerView inflated from item_rv_ver_card_layout and sends
 * thumbnail taps to an AllMyCardsFragment. Callers supply the list through setCards. Each bind
 * loads the thumbnail with a GlideImageLoader, shows the draft layout only when the status is
 * draft, and titles the card with the bride's or the groom's first name, chosen by card side. A
 * tap opens draft details for drafts and purchased details for any other status.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.mycards.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.images.GlideImageLoader;
import com.bellavia.shaadicardmaker.images.ImageLoader;
import com.bellavia.shaadicardmaker.ui.pdf.mycards.view.AllMyCardsFragment;
import com.bellavia.shaadicardmaker.ui.home.mycards.model.CardDetails;

import java.util.ArrayList;
import java.util.List;

public class PDFCardsVerticalRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AllMyCardsFragment listener;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<CardDetails> cards = new ArrayList<>();

    /**
     * listener, inflater and imageLoader are assigned only when context is non-null.
     */
    public PDFCardsVerticalRVAdapter(Context context, AllMyCardsFragment listener) {
        if(context != null){
            this.listener = listener;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = new GlideImageLoader(context);
        }
    }

    @NonNull
    @Override
    public PDFCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rv_ver_card_layout, parent, false);
        return new PDFCardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Keeps the given list itself without notifying the RecyclerView, so the caller must call a
     * notify method after setting or changing it.
     */
    public void setCards(List<CardDetails> cards){
        this.cards = cards;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final PDFCardViewHolder temp = (PDFCardViewHolder) holder;

        CardDetails cardDetail = cards.get(position);

        // Load the image in the given image view
        imageLoader.load(cardDetail.getThumbnail(), temp.template_image);
        temp.draftLayout.setVisibility(cardDetail.getStatus().equals("draft") ? View.VISIBLE : View.GONE);
        // Any cardSide other than bride uses the groom; for example, side groom with first name Y
        // gives the title Y's Card.
        temp.tvTitle.setText(((cardDetail.getCardSide().equals("bride")) ? cardDetail.getBride() : cardDetail.getGroom()).getFirstName() + "'s Card");

        // Set on click listener to the card image
        temp.template_image.setOnClickListener(v -> {
            // The branch uses the same status check as the draft marker, so a card marked as a
            // draft opens draft details.
            if(cardDetail.getStatus().equals("draft"))
                listener.openDraftDetails(cardDetail);
            else
                listener.openPurchasedDetails(cardDetail);
        });
    }

    class PDFCardViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.template_image) ImageView template_image;
        @BindView(R.id.draft_layout) LinearLayout draftLayout;
        @BindView(R.id.tv_title) TextView tvTitle;
        
        public PDFCardViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
