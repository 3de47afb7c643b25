/*
 * Shows bookmarked templates in a vertical list with the same card contents and bookmark handling
 * as the horizontal adapter, but without resizing the card image. Binding fills the price from a
 * Play Billing query when in-app purchase is on, or from the template's discounted price
 * otherwise. Unchecking a bookmark tells the listener and removes the card. The context must be a
 * HomeActivity on the billing path, where binding casts it.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.images.ImageLoader;
import com.bellavia.shaadicardmaker.images.GlideImageLoader;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.model.TemplateDetails;
import com.varunest.sparkbutton.SparkButton;
import com.varunest.sparkbutton.SparkEventListener;

import java.util.Arrays;
import java.util.List;

/*
* Recycler View Adapter for the vertical orientation
* */
public class BookmarkVerticalRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts null, so setItems must run before the RecyclerView asks for a count or binds a row.
     */
    private List<TemplateDetails> items;
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private VerticalBookmarkListener listener;
    private PreferenceStore prefs;

    /**
     * A null context leaves inflater, imageLoader and prefs null, so rows could not then be
     * created or bound.
     */
    public BookmarkVerticalRVAdapter(Context context, VerticalBookmarkListener templateListener) {
        this.context = context;
        if (context != null) {
            inflater = LayoutInflater.from(context);
            imageLoader = new GlideImageLoader(context);
            prefs = new PreferenceStore(context);
        }
        this.listener = templateListener;
    }

    public interface VerticalBookmarkListener {
        void onTemplateClick(int id, String view, String edit);

        void onBookmarkChanged(int id, boolean bookmarked);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * pos must be a current index. Rebinding every row from pos onward refreshes the positions
     * their bookmark handlers captured; for example, removing index 1 of 3 leaves 2 items and
     * rebinds from index 1.
     */
    public void removeItem(int pos) {
        items.remove(pos);

        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, items.size());
    }

    /**
     * Keeps the caller's list itself, which removeItem later shrinks, and does not notify, so the
     * caller must refresh the view.
     */
    public void setItems(List<TemplateDetails> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final TemplateDetails item = items.get(i);
        final TemplatesViewHolder holder = (TemplatesViewHolder) viewHolder;
        imageLoader.loadImage(item.getThumbnail(), holder.ivTemplate);
        holder.ivTemplate.getLayoutParams();
        holder.ivTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemplateClick(item.getId(), item.getHtmlUrl(), item.getPdfUrl());
            }
        });


        // The HomeActivity cast happens only on this path, so another host context still binds
        // while in-app purchase is off.
        if (prefs.isUseInAppPurchase()) {
            HomeActivity h = (HomeActivity) context;
            BillingClient billingClient = h.getBillingClientIfReady();
            if (billingClient != null) {
                SkuDetailsParams.Builder params2 = SkuDetailsParams.newBuilder();
                params2.setSkusList(Arrays.asList(item.getAndroidProductId()));
                params2.setType(BillingClient.SkuType.INAPP);
                billingClient.querySkuDetailsAsync(
                        params2.build(), (billingResult, list) -> {
                            // Only a matching SKU in an OK response sets the price. Errors or an
                            // empty list leave the text unchanged.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).getSku().equals(item.getAndroidProductId())) {
                                        holder.tvPrice.setText(list.get(j).getPrice());
                                        holder.tvPrice.setTextColor(Color.BLACK);
                                    }
                                }
                            }
                        }
                );
            } else {
                // When the billing client is not ready the price text stays as bound and a toast
                // reports it.
                ViewUtils.showToast(context, "billing client is null");
            }
        } else {
            float price = item.getPriceAndroidDiscounted();
            // A zero price leaves the text unchanged. Otherwise it reads the currency symbol, a
            // space and the formatted price.
            if (price != 0) {
                String price_string = item.getCurrencySymbol() + " " + ViewUtils.formatPrice(price);
                holder.tvPrice.setText(price_string);
                holder.tvPrice.setTextColor(Color.BLACK);
            }
        }

        holder.bookmark.setChecked(item.isBookmarkActive());
        // Only onEventAnimationEnd acts. Unchecking tells the listener and then removes the card at the
        // position captured when it was bound.
        holder.bookmark.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView imageView, boolean isChecked) {

            }

            @Override
            public void onEventAnimationEnd(ImageView imageView, boolean buttonState) {
                // Writes the state to the model before the listener call so a rebind shows it.
                item.setBookmarkActive(buttonState);
                listener.onBookmarkChanged(item.getId(), buttonState);

                if (!buttonState) {
                    removeItem(i);
                }
            }

            @Override
            public void onEventAnimationStart(ImageView imageView, boolean isChecked) {

            }
        });

        // Makes the price visible once a mobile number or email is stored. Nothing here hides it.
        if (!prefs.getMobile().equals("") || !prefs.getEmail().equals("")) {
            holder.tvPrice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.item_rv_ver_bookmark_card, viewGroup, false);
        return new TemplatesViewHolder(v);
    }

    /**
     * ButterKnife.bind fills the three annotated fields from itemView through the matching binding
     * class.
     */
    class TemplatesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_card)
        ImageView ivTemplate;

        @BindView(R.id.bookmark_button)
        SparkButton bookmark;

        @BindView(R.id.tv_price)
        TextView tvPrice;

        public TemplatesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
