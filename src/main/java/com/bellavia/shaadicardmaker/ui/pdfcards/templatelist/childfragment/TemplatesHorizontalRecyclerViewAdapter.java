/*
 * Feeds a horizontal strip of template thumbnails for one category, and the final position is
 * always drawn as a view-all tile. getItemViewType picks the row kind, onCreateViewHolder inflates
 * the matching layout, and each holder's bind reads items by position. Template rows load the
 * thumbnail and show a price, which comes either from a Play Billing SKU query or from the
 * template's discounted price, depending on a stored preference. Thumbnail taps, view-all taps and
 * bookmark toggles are reported through HorizontalListener together with the category's id.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.childfragment;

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
import com.bellavia.shaadicardmaker.ui.common.BaseViewHolder;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.home.dashboard.model.CategoryItem;
import com.bellavia.shaadicardmaker.ui.model.TemplateDetails;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.images.GlideImageLoader;
import com.bellavia.shaadicardmaker.images.ImageLoader;
import com.varunest.sparkbutton.SparkButton;
import com.varunest.sparkbutton.SparkEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TemplatesHorizontalRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private ImageLoader imageLoader;
    private HorizontalListener listener;
    private LayoutInflater inflater;
    private List<TemplateDetails> items = new ArrayList<>();
    private PreferenceStore preferences;
    private CategoryItem category;

    /**
     * listener, inflater, image loader and preferences are only set for a non-null context; with a
     * null context they stay null while category is still kept.
     */
    public TemplatesHorizontalRecyclerViewAdapter(Context context, HorizontalListener listener, CategoryItem category) {
        this.context = context;
        this.category = category;
        if (context != null) {
            this.listener = listener;
            inflater = LayoutInflater.from(context);
            imageLoader = new GlideImageLoader(context);
            preferences = new PreferenceStore(context);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    // The last position shows the "view all" item
    @Override
    public int getItemViewType(int position) {
        // Example: with 5 items, positions 0 to 3 give type 1 (template) and position 4 gives type
        // 0 (view all); with 1 item, its only position is the view-all tile.
        if (position == items.size() - 1)
            return 0;
        return 1;
    }

    /**
     * Appends without any change notification, so a refresh has to be triggered elsewhere.
     */
    public void addItems(List<TemplateDetails> list) {
        items.addAll(list);
    }

    /**
     * Appends a null entry and announces it; being last, it gets view type 0 and is shown as the
     * view-all tile, whose holder never reads its item.
     */
    public void addLoadingItem() {
        items.add(null);
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Type 0 inflates from the parent's context and type 1 from the stored inflater;
        // getItemViewType only yields these two, so it never leads to the null return.
        switch (viewType) {
            case 0: {
                View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_hor_view_all, parent, false);
                return new ViewAllViewHolder(holderView);
            }
            case 1: {
                View holderView = inflater.inflate(R.layout.item_rv_hor_template_layout, parent, false);
                return new TemplatesViewHolder(holderView);
            }
        }
        return null;
    }


    public class TemplatesViewHolder extends BaseViewHolder {

        @BindView(R.id.template_image)
        ImageView template_image;
        @BindView(R.id.bookmark_button)
        SparkButton bookmark;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        public TemplatesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            final TemplateDetails template = items.get(position);
            imageLoader.load(template.getThumbnail(), template_image);
            template_image.setOnClickListener(v -> listener.onTemplateClick(template, category.getId(), category.getTemplateList()));

            // context must be a HomeActivity here or the cast throws; a null client makes the
            // in-app branch skip the query, leaving tvPrice unchanged.
            BillingClient mBillingClient =
                    ((HomeActivity) context).getBillingClientIfReady();

            // With in-app purchases the price comes from the store, else from the template
            if (preferences.isUseInAppPurchase()) {
                if (mBillingClient != null) {
                    SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
                    // Asks the store for the one in-app product tied to this template; the answer
                    // arrives later on the listener, not before bind returns.
                    List<String> skuList = Arrays.asList(template.getAndroidProductId());
                    skuDetailsParamsBuilder.setSkusList(skuList).setType("inapp");
                    mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                            // Response code 0 is the billing library's OK; only a returned SKU
                            // equal to the template's product id sets the text, in black.
                            if (billingResult.getResponseCode() == 0 && !list.isEmpty()) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getSku().equals(template.getAndroidProductId())) {
                                        tvPrice.setText(list.get(i).getPrice());
                                        tvPrice.setTextColor(Color.BLACK);

                                    }
                                }
                            }
                        }
                    });
                }
            } else {
                // A discounted price of 0 leaves the text and colour untouched; otherwise, for
                // example, symbol "$" and price 12.5 give "$", a space, then
                // ViewUtils.floatToString(12.5).
                if (template.getPriceAndroidDiscounted() != 0) {
                    tvPrice.setText(template.getCurrencySymbol() + " " + ViewUtils.floatToString(template.getPriceAndroidDiscounted()));
                    tvPrice.setTextColor(Color.BLACK);
                }
            }

            bookmark.setChecked(template.isBookmarkActive());

            // Only the end of the animation is acted on: the template's flag is updated in memory,
            // and the listener gets the template id and the new state.
            bookmark.setEventListener(new SparkEventListener() {
                @Override
                public void onEvent(ImageView button, boolean buttonState) {
                }

                @Override
                public void onEventAnimationEnd(ImageView button, boolean buttonState) {
                    template.setBookmarkActive(buttonState);
                    listener.onBookmarkChanged(template.getId(), buttonState);
                }

                @Override
                public void onEventAnimationStart(ImageView button, boolean buttonState) {
                }
            });
            // The price becomes visible when either a mobile number or an email is stored, and
            // nothing here hides it again; both getters must return non-null.
            if (!preferences.getMobile().equals("") || !preferences.getEmail().equals(""))
                tvPrice.setVisibility(View.VISIBLE);

        }


    }

    public class ViewAllViewHolder extends BaseViewHolder {

        public ViewAllViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            itemView.setOnClickListener(v ->
                    listener.onViewAllClick(category.getId()));
        }
    }

    public interface HorizontalListener {
        void onTemplateClick(TemplateDetails template, int id, List<TemplateDetails> list);

        void onViewAllClick(int id);

        void onBookmarkChanged(int id, boolean isActive);

    }


}
