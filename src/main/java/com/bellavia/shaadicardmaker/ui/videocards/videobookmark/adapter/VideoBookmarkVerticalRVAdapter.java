/*
 * Feeds a RecyclerView with bookmarked video templates shown as vertical cards, each with a
 * thumbnail, a price and a bookmark toggle. The list comes only from setItems, and
 * onBindViewHolder reads it by position. Binding loads the thumbnail and shows the price either
 * from the billing client's product details or from the template's discounted price. A tap reports
 * the template id and video URL to the VerticalCardListener. Unchecking a bookmark reports the
 * change and drops the card through removeItem. Binding casts the context to HomeActivity to get
 * the billing client.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videobookmark.adapter;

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

import com.android.billingclient.api.SkuDetailsParams;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.images.GlideImageLoader;
import com.bellavia.shaadicardmaker.images.ImageLoader;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.video.templates.model.VideoTemplate;
import com.varunest.sparkbutton.SparkButton;

import java.util.ArrayList;
import java.util.List;

public class VideoBookmarkVerticalRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays null until setItems is called, so getItemCount throws before then. Once set, it is the
     * caller's list object itself, so removals here change that list too.
     */
    private List<VideoTemplate> items;
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private PreferenceStore preferences;
    private VerticalCardListener listener;

    /**
     * The context is kept even when null, but the inflater, loader and preferences are then never
     * built, and create and bind need them.
     */
    public VideoBookmarkVerticalRVAdapter(Context context, VerticalCardListener listener) {
        this.context = context;
        if (context != null) {
            this.inflater = LayoutInflater.from(context);
            imageLoader = new GlideImageLoader(context);
            preferences = new PreferenceStore(context);
        }
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Each bound bookmark listener keeps its bind-time position, so every card from here on is
     * marked changed to rebind with its shifted position. For example, removing position 1 of 3
     * rebinds the 2 remaining from 1.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);

        notifyItemRangeChanged(position, items.size());
    }

    /**
     * Does not notify the adapter, so the caller has to trigger a refresh.
     */
    public void setItems(List<VideoTemplate> items) {
        this.items = items;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoTemplate item = items.get(position);
        TemplatesViewHolder h = (TemplatesViewHolder) holder;
        imageLoader.load(item.getThumbnail(), h.ivTemplate);
        ViewGroup.LayoutParams layoutParams = h.ivTemplate.getLayoutParams();

        // The tap passes only the id and video URL captured at this bind.
        h.ivTemplate.setOnClickListener(view -> {
            listener.onCardClick(item.getId(), item.getVideoUrl());
        });

        boolean iap = preferences.isUseInAppPurchase();
        if (iap) {
            // The billing client is fetched only when in-app purchase is on; a null client shows a
            // toast and leaves the price text as it was.
            com.android.billingclient.api.BillingClient billingClient = ((HomeActivity) context).getBillingClientIfReady();
            if (billingClient != null) {
                SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                List<String> skuList = new ArrayList<>();
                skuList.add(item.getAndroidProductId());
                builder.setSkusList(skuList)
                        .setType("inapp");

                // The reply comes after binding returns. Response code 0 is the library's OK code,
                // and only the entry matching this item's product id sets the black price text.
                billingClient.querySkuDetailsAsync(builder.build(), (billingResult, skuDetailsList) -> {

                    if (billingResult.getResponseCode() == 0 && !skuDetailsList.isEmpty()) {
                        for (int i = 0; i < skuDetailsList.size(); i++) {
                            if (skuDetailsList.get(i).getSku().equals(item.getAndroidProductId())) {
                                h.tvPrice.setText(skuDetailsList.get(i).getPrice());
                                h.tvPrice.setTextColor(Color.BLACK);
                            }
                        }

                    }
                });
            } else {
                ViewUtils.showToast(context, "billing client is null");
            }
        } else {
            // A discounted price of 0 leaves the price view untouched; otherwise it shows the
            // symbol, a space and the formatted amount.
            if (item.getPriceAndroidDiscounted() != 0) {
                h.tvPrice.setText(item.getCurrencySymbol() + " " + ViewUtils.floatToString(item.getPriceAndroidDiscounted()));
                h.tvPrice.setTextColor(Color.BLACK);
            }
        }

        h.bookmark.setChecked(item.isBookmarkActive());
        h.bookmark.setEventListener(new com.varunest.sparkbutton.SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {

            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {
                item.setBookmarkActive(buttonState);
                listener.onBookmarkChanged(item.getId(), buttonState);
                // An unbookmarked card leaves the list
                if (!buttonState) removeItem(position);

            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {

            }
        });


        // The price only becomes visible when a mobile number or email is stored; it is never
        // hidden here.
        if (!preferences.getMobile().equals("") || !preferences.getEmail().equals("")) {
            h.tvPrice.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the item view itself.
        View v = inflater.inflate(R.layout.item_rv_ver_bookmark_card, parent, false);
        return new TemplatesViewHolder(v);
    }

    class TemplatesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_template)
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

    /**
     * Implemented by the hosting screen: a tap gives the template id and video URL, and a toggle
     * gives the id and new checked state.
     */
    public interface VerticalCardListener {
        void onCardClick(int templateId, String videoUrl);

        void onBookmarkChanged(int id, boolean status);
    }


}
