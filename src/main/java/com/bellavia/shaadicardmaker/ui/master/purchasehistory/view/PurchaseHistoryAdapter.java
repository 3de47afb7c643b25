/*
 * Shows purchase-history entries in a RecyclerView. Each row is inflated from one layout, then
 * bound by position to four text fields and a thumbnail that loads with a progress bar. The list
 * arrives through setItems and must be set before the RecyclerView asks for a count or a row,
 * since both read it directly. The caller notifies the adapter afterwards.
 */
package com.bellavia.shaadicardmaker.ui.master.purchasehistory.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.images.GlideImageLoader;
import com.bellavia.shaadicardmaker.ui.purchase.model.PurchaseHistoryDetail;

import java.util.List;

public class PurchaseHistoryAdapter extends RecyclerView.Adapter<PurchaseHistoryAdapter.PurchasedHistoryViewHolder> {

    /**
     * One loader, built from the constructor's context, serves every row's thumbnail.
     */
    private final GlideImageLoader imageLoader;
    private List<PurchaseHistoryDetail> items;
    private LayoutInflater inflater;

    public PurchaseHistoryAdapter(Context context, PurchaseHistoryFragment frag) {
        inflater = LayoutInflater.from(context);
        imageLoader = new GlideImageLoader(context);
    }


    @Override
    public void onBindViewHolder(PurchasedHistoryViewHolder holder, int position) {

        // position indexes the list from setItems directly, so it runs from 0 to items.size()
        // minus 1.
        PurchaseHistoryDetail item = items.get(position);

        holder.amount.setText(item.getPrice());
        holder.date.setText(item.getDate());
        holder.name.setText(item.getName());
        holder.cardType.setText(item.getCardType());

        /* Load the thumbnail images. */
        imageLoader.loadWithProgress(item.getImageUrl(), holder.image, holder.progressBar);
    }

    @Override
    public PurchasedHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView while leaving attachment to it.
        View view = inflater.inflate(R.layout.item_purchased_history, viewGroup, false);
        return new PurchasedHistoryViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the given list reference, so later changes to that list appear on the next bind once
     * the adapter is notified.
     */
    public void setItems(List<PurchaseHistoryDetail> items) {
        this.items = items;
    }

    public class PurchasedHistoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.cardType)
        TextView cardType;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.amount)
        TextView amount;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.progressBar)
        ProgressBar progressBar;

        public PurchasedHistoryViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; they are null until this runs.
            ButterKnife.bind(this, itemView);

        }

    }
}
