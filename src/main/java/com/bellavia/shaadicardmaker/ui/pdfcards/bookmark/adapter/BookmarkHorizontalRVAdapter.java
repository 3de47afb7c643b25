/*
 * Shows bookmarked templates as cards, each with a thumbnail, a price and a bookmark toggle.
 * Binding sizes the card from the stored device width, fills the price from a Play Billing query
 * or from the template's own discounted price, and wires taps to the listener. Unchecking a
 * bookmark updates the model, tells the listener and removes the card, so the list and the screen
 * shrink together. The context must be a HomeActivity, since binding casts it to reach the billing
 * client.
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
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.images.ImageLoader;
import com.bellavia.shaadicardmaker.images.GlideImageLoader;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.model.TemplateDetails;
import com.varunest.sparkbutton.SparkButton;
import com.varunest.sparkbutton.SparkEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
* REcyclerView Adapter for the Horizontal orientation
* */
public class BookmarkHorizontalRVAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list so the count is zero before setItems. setItems swaps in the caller's
     * list, which removeItem then changes in place.
     */
    private List<TemplateDetails> items = new ArrayList<>();
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Context context;
    private HorizontalBookmarkListener listener;
    private PreferenceStore prefs;

    public interface HorizontalBookmarkListener {
        void onTemplateClick(int id, String view, String edit);

        void onBookmarkChanged(int id, boolean bookmarked);
    }

    /**
     * A null context leaves inflater, imageLoader and prefs null, so creating or binding rows
     * would then fail; pass a non-null HomeActivity.
     */
    public BookmarkHorizontalRVAdapter(Context context,
                                       HorizontalBookmarkListener templateListener) {
        this.context = context;
        if (context != null) {
            inflater = LayoutInflater.from(context);
            imageLoader = new GlideImageLoader(context);
            prefs = new PreferenceStore(context);
        }
        listener = templateListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * pos must be a current index. The range update rebinds every row from pos onward so their
     * handlers capture the new positions; for example, removing index 2 of 5 leaves 4 items and
     * rebinds from index 2.
     */
    public void removeItem(int pos) {
        items.remove(pos);

        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, items.size());
    }

    /**
     * Does not notify the RecyclerView, so the caller must refresh it after swapping the list.
     */
    public void setItems(List<TemplateDetails> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final TemplateDetails item = items.get(i);
        final BookmarkTemplatesViewHolder holder = (BookmarkTemplatesViewHolder) viewHolder;
        imageLoader.loadImage(item.getThumbnail(), holder.ivTemplate);
        ViewGroup.LayoutParams params = holder.ivTemplate.getLayoutParams();
        int dp = 40;
        // Screens narrower than 1000 px lose 190 dp worth of pixels from the width, and wider ones
        // lose only 40 dp. For example, a 720 px width with dpToPx(190) returning 570 gives a 150
        // px card.
        if (prefs.getDeviceWidth() < 1000)
            dp = prefs.getDeviceWidth() - ViewUtils.dpToPx(190, context);

        else
            dp = prefs.getDeviceWidth() - ViewUtils.dpToPx(40, context);

        // Changes the image's existing layout params object rather than setting new ones.
        params.width = dp;
        holder.ivTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemplateClick(item.getId(), item.getHtmlUrl(), item.getPdfUrl());
            }
        });

        HomeActivity h = (HomeActivity) context;
        BillingClient billingClient = h.getBillingClientIfReady();

        // With in-app purchase on, the price comes only from the billing query and is left as it
        // is when the client is not ready. Otherwise the template's discounted price is shown.
        boolean isUseInApp = prefs.isUseInAppPurchase();
        if (isUseInApp) {
            if (billingClient != null) {
                SkuDetailsParams.Builder params2 = SkuDetailsParams.newBuilder();
                params2.setSkusList(Arrays.asList(item.getAndroidProductId()));
                params2.setType(BillingClient.SkuType.INAPP);
                billingClient.querySkuDetailsAsync(
                        params2.build(), new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                                // Only a matching SKU in an OK response sets the price. An error
                                // or an empty list leaves the text unchanged.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
                                    for (int j = 0; j < list.size(); j++) {

                                        if (list.get(j).getSku().equals(item.getAndroidProductId())) {
                                            holder.tvPrice.setText(list.get(j).getPrice());
                                            holder.tvPrice.setTextColor(Color.BLACK);
                                        }
                                    }
                                }
                            }
                        }
                );
            }
        } else {
            float price = item.getPriceAndroidDiscounted();
            // A zero price leaves the text unchanged. A non-zero price shows the currency symbol,
            // a space and the formatted price.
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
                // The model is updated first so the listener and any rebind see the new state.
                item.setBookmarkActive(buttonState);
                listener.onBookmarkChanged(item.getId(), buttonState);

                if (!buttonState) removeItem(i);
            }

            @Override
            public void onEventAnimationStart(ImageView imageView, boolean isChecked) {

            }
        });

        // The price is shown once a mobile number or email is stored. This code only makes it
        // visible and never hides it.
        if (!prefs.getMobile().equals("") || !prefs.getEmail().equals("")) {
            holder.tvPrice.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.item_rv_hor_bookmark_card, viewGroup, false);
        return new BookmarkTemplatesViewHolder(v);
    }

    /**
     * ButterKnife.bind fills the three annotated fields from itemView through the matching binding
     * class.
     */
    class BookmarkTemplatesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_card)
        ImageView ivTemplate;

        @BindView(R.id.bookmark_button)
        SparkButton bookmark;

        @BindView(R.id.tv_price)
        TextView tvPrice;
        public BookmarkTemplatesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
