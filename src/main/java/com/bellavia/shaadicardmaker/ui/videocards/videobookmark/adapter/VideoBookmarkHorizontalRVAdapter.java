/*
 * Feeds a RecyclerView with bookmarked video templates shown as horizontal cards, each with a
 * thumbnail, a price and a bookmark toggle. setItems stores the list that onBindViewHolder reads
 * by position. Binding loads the thumbnail and sizes the card from the stored device width. It
 * then fills the price either from the billing client's product details or from the template's
 * discounted price. Card taps and bookmark changes go to the HorizontalCardListener, and
 * unchecking a bookmark drops that card through removeItem. Binding casts the context to
 * HomeActivity to reach the billing client, so the adapter only works inside that activity.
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

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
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

public class VideoBookmarkHorizontalRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so getItemCount is 0 before setItems; setItems then swaps in the caller's list
     * object itself, so removals here change that list too.
     */
    private List<VideoTemplate> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private PreferenceStore preferences;
    private HorizontalCardListener listener;

    /**
     * The inflater, image loader and preferences built here are used by every create and bind, so
     * a non-null context is needed before the list shows any card.
     */
    public VideoBookmarkHorizontalRVAdapter(Context context, HorizontalCardListener listener) {
        if (context != null) {
            this.context = context;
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
     * Each bound bookmark listener keeps the position it was bound with, so every card from the
     * removed position onward is marked changed to rebind with its shifted position. For example,
     * removing position 2 of 5 leaves 4 items and rebinds from 2 on.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);

        notifyItemRangeChanged(position, items.size());
    }

    /**
     * Does not notify the adapter, so the caller has to trigger a refresh after swapping the list.
     */
    public void setItems(List<VideoTemplate> items) {
        this.items = items;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoTemplate item = items.get(position);
        TemplatesViewHolder h = (TemplatesViewHolder) holder;
        imageLoader.load(item.getThumbnail(), h.ivTemplate);
        // For a stored width of 720 the card is 720 px minus 190 dp in pixels; for 1080 it is 1080
        // px minus 40 dp.
        ViewGroup.LayoutParams layoutParams = h.ivTemplate.getLayoutParams();
        // Card width follows the device width, with a wider margin on small screens
        layoutParams.width = preferences.getDeviceWidth() < 1000 ? preferences.getDeviceWidth() - ViewUtils.dpToPx(190, context) : preferences.getDeviceWidth() - ViewUtils.dpToPx(40, context);

        // The handler captures this bind's item, so a recycled holder is rewired on every bind.
        h.ivTemplate.setOnClickListener(view -> {
            listener.onCardClick(item);
        });

        // A null client means no price query is made, and the price text keeps whatever the layout
        // or an earlier bind of this holder left.
        com.android.billingclient.api.BillingClient billingClient = ((HomeActivity) context).getBillingClientIfReady();
        if (preferences.isUseInAppPurchase()) {
            if (billingClient != null) {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                List<String> skuList = new ArrayList<>();
                skuList.add(item.getAndroidProductId());
                params.setSkusList(skuList)
                        .setType("inapp");

                // The reply arrives after binding has returned, and it writes into the holder
                // captured at bind time.
                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                        // Response code 0 is the billing library's OK code. Only an entry whose
                        // SKU equals this item's product id sets the price and turns the text
                        // black.
                        if (billingResult.getResponseCode() == 0 && !skuDetailsList.isEmpty()) {
                            for (int i = 0; i < skuDetailsList.size(); i++) {
                                if (skuDetailsList.get(i).getSku().equals(item.getAndroidProductId())) {
                                    h.tvPrice.setText(skuDetailsList.get(i).getPrice());
                                    h.tvPrice.setTextColor(Color.BLACK);
                                }
                            }

                        }

                    }
                });
            }
        } else {
            // A discounted price of 0 leaves the price view as it was; otherwise it shows the
            // symbol, a space and the formatted amount.
            if (item.getPriceAndroidDiscounted() != 0) {
                h.tvPrice.setText(item.getCurrencySymbol() + " " + ViewUtils.floatToString(item.getPriceAndroidDiscounted()));
                h.tvPrice.setTextColor(Color.BLACK);
            }
        }

        // The state is set before the new listener is attached, so setting it does not go through
        // this bind's handler.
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


        // The price only becomes visible when a mobile number or email is stored. Nothing here
        // hides it, so otherwise the layout's visibility stays.
        if (!preferences.getMobile().equals("") || !preferences.getEmail().equals("")) {
            h.tvPrice.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the item view to the parent
        // itself.
        View v = inflater.inflate(R.layout.item_rv_hor_bookmark_card, parent, false);
        return new TemplatesViewHolder(v);
    }

    /**
     * The constructor fills these fields through the generated binding class.
     */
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
     * Implemented by the screen hosting the list: a tap passes the whole template, and a toggle
     * passes the template id with its new checked state.
     */
    public interface HorizontalCardListener {
        void onCardClick(VideoTemplate item);

        void onBookmarkChanged(int id, boolean status);
    }


}
