/*
 * Feeds a list of template cards that can end in a loading row while more are fetched. showLoading
 * appends a blank placeholder and sets isLoading, and getItemViewType turns the last position into
 * the loading row only while that flag is set. hideLoading clears the flag and removes the last
 * entry. Template cards load the thumbnail and show a price, which comes either from a Play
 * Billing SKU query or from the template's discounted price, depending on a stored preference.
 * Taps and bookmark toggles are reported through TemplatesListener.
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
import com.bellavia.shaadicardmaker.ui.loading.LoadingViewHolder;
import com.bellavia.shaadicardmaker.ui.model.TemplateDetails;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.images.GlideImageLoader;
import com.bellavia.shaadicardmaker.images.ImageLoader;
import com.varunest.sparkbutton.SparkButton;
import com.varunest.sparkbutton.SparkEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TemplatesRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {


    private Context context;
    private ImageLoader imageLoader;
    private TemplatesListener listener;
    private LayoutInflater inflater;
    private List<TemplateDetails> items = new ArrayList<>();
    private PreferenceStore preferences;
    /**
     * True between showLoading and hideLoading; while true, the last item is treated as the
     * placeholder.
     */
    private boolean isLoading = false;

    /**
     * listener, inflater, image loader and preferences are only set for a non-null context.
     */
    public TemplatesRecyclerViewAdapter(Context context, TemplatesListener listener) {
        this.context = context;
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

    // While loading, the last position shows the loading row
    @Override
    public int getItemViewType(int position) {
        // Example: while loading with 11 entries, position 10 is type 0 (loading) and positions 0
        // to 9 are type 1; when not loading, all 11 are type 1.
        return isLoading && (position == (items.size() - 1)) ? 0 : 1;
    }

    /**
     * Call hideLoading first: with [a, b, placeholder] still loading, adding c gives [a, b,
     * placeholder, c], so c becomes the loading row and the blank placeholder binds as a template.
     */
    public void addItems(List<TemplateDetails> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void showLoading() {
        isLoading = true;
        // A non-null, empty TemplateDetails rather than null, so hideLoading's null check lets it
        // be removed.
        TemplateDetails item = new TemplateDetails();
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * No bounds check, so a position outside the list throws IndexOutOfBoundsException.
     */
    public TemplateDetails getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0: {
                View holderView = inflater.inflate(R.layout.list_item_loading, parent, false);
                return new LoadingViewHolder(holderView);
            }
            case 1: {
                View holderView = inflater.inflate(R.layout.item_template_layout, parent, false);
                return new TemplatesViewHolder(holderView);
            }
        }
        return null;
    }

    /**
     * Removes whatever non-null entry is last, so it must follow a showLoading; on an empty list
     * only the flag changes.
     */
    public void hideLoading() {
        isLoading = false;
        if (items.isEmpty()) return;
        int position = items.size() - 1;
        TemplateDetails item = getItem(position);
        if (item != null) {
            items.remove(position);
            notifyItemRemoved(position);
        }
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
            template_image.setOnClickListener(v -> listener.onTemplateClick(template));

            // context must be a HomeActivity or this cast throws; with a null client the in-app
            // branch skips the query and tvPrice keeps its text.
            BillingClient mBillingClient =
                    ((HomeActivity) context).getBillingClientIfReady();

            // With in-app purchases the price comes from the store, else from the template
            if (preferences.isUseInAppPurchase()) {
                if (mBillingClient != null) {
                    SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
                    // One in-app product id per card; the price is written later, from the
                    // listener, once the store answers.
                    List<String> skuList = Arrays.asList(template.getAndroidProductId());
                    skuDetailsParamsBuilder.setSkusList(skuList).setType("inapp");
                    mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                            // Response code 0 is the billing library's OK; only a SKU equal to the
                            // template's product id sets the text, in black.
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
                // Zero leaves the text untouched; otherwise, for example, symbol "$" and 12.5
                // become "$", a space, then ViewUtils.floatToString(12.5).
                if (template.getPriceAndroidDiscounted() != 0) {
                    tvPrice.setText(template.getCurrencySymbol() + " " + ViewUtils.floatToString(template.getPriceAndroidDiscounted()));
                    tvPrice.setTextColor(Color.BLACK);
                }
            }

            bookmark.setChecked(template.isBookmarkActive());

            // Acts only when the animation ends: the template's flag is updated in memory, then
            // the listener gets its id and new state.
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
            // Shown when either a mobile number or an email is stored, and never hidden here;
            // neither getter may return null.
            if (!preferences.getMobile().equals("") || !preferences.getEmail().equals("")) {
                tvPrice.setVisibility(View.VISIBLE);
            }

        }


    }

    public interface TemplatesListener {
        void onTemplateClick(TemplateDetails template);

        void onBookmarkChanged(int id, boolean isActive);

    }


}
