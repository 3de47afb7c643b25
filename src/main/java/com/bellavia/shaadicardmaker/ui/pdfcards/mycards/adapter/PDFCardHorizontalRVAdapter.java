/*
 * Shows CardDetails in a RecyclerView, one item per card with a thumbnail, a title and a draft
 * marker, and sends taps on the thumbnail to a MyCardsTabFragment. Callers supply the list through
 * setCards. onBindViewHolder reads the list by position, loads the thumbnail with a
 * GlideImageLoader, and shows the draft layout only for status draft. It titles each card with the
 * bride's or the groom's first name, chosen by card side. A tap opens draft details for drafts and
 * purchased details for any other status.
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
import com.bellavia.shaadicardmaker.ui.home.bookmarks.MyCardsTabFragment;
import com.bellavia.shaadicardmaker.ui.home.mycards.model.CardDetails;

import java.util.ArrayList;
import java.util.List;

public class PDFCardHorizontalRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private MyCardsTabFragment listener;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<CardDetails> cards = new ArrayList<>();

    /**
     * listener, inflater and imageLoader are assigned only when context is non-null.
     */
    public PDFCardHorizontalRVAdapter(Context context, MyCardsTabFragment listener) {
        if(context != null){
            this.listener = listener;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = new GlideImageLoader(context);
        }
    }

    @Override
    public TemplatesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_card_layout, parent, false);
        return new TemplatesViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public void setSearchQuery(String query){

    }

    /**
     * Stores the caller's list itself and does not call notifyDataSetChanged, so the caller must
     * refresh the adapter after setting or changing it.
     */
    public void setCards(List<CardDetails> cardDetails){
        this.cards = cardDetails;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final TemplatesViewHolder temp = (TemplatesViewHolder) holder;
        CardDetails cardDetail = cards.get(position);

        // Load the image in the given image view
        imageLoader.load(cardDetail.getThumbnail(), temp.template_image);

        temp.draftLayout.setVisibility(cardDetail.getStatus().equals("draft") ? View.VISIBLE : View.GONE);
        // Any cardSide other than bride takes the groom; for example, side bride with first name X
        // gives the title X's Card.
        temp.tvTitle.setText(((cardDetail.getCardSide().equals("bride")) ? cardDetail.getBride() : cardDetail.getGroom()).getFirstName() + "'s Card");

        // Set on click listener to the card image
        temp.template_image.setOnClickListener(v -> {
            // The status is read again from the captured cardDetail when tapped, so the branch
            // matches the draft marker shown above.
            if(cardDetail.getStatus().equals("draft"))
                listener.openDraftDetails(cardDetail);
            else
                listener.openPurchasedDetails(cardDetail);
        });
    }

    class TemplatesViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.template_image) ImageView template_image;
        @BindView(R.id.draft_layout) LinearLayout draftLayout;
        @BindView(R.id.tv_title) TextView tvTitle;

        public TemplatesViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
