/*
 * Lists video templates in a vertical RecyclerView with a thumbnail, a bookmark toggle and a price
 * per row, and can append an empty placeholder that renders as a loading row. Rows come from the
 * templates list by position. showLoading appends the placeholder and sets the flag, and
 * hideLoading removes whatever is last. hideLoading must therefore run before the next
 * addTemplates, or the placeholder ends up mid-list and a real template is removed later. Taps and
 * bookmark changes go straight to the VideoTemplateListFragment, and the price comes from billing
 * or from stored data, chosen on each bind.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.images.GlideImageLoader;
import com.bellavia.shaadicardmaker.images.ImageLoader;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.ui.common.BaseViewHolder;
import com.bellavia.shaadicardmaker.ui.loading.LoadingViewHolder;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.video.templates.model.VideoTemplate;
import com.varunest.sparkbutton.SparkButton;
import com.varunest.sparkbutton.SparkEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoTemplatesRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

  private List<VideoTemplate> templates = new ArrayList<>();
  private LayoutInflater inflater;
  private Context context;
  private ImageLoader imageLoader;
  private boolean showLoader = false;
  private PreferenceStore preferences;
  /**
   * Called directly for template taps through openVideoTemplate and for bookmark changes through
   * toggleBookmark.
   */
  VideoTemplateListFragment listener;

  /**
   * With a null context only the context field is set; the listener, inflater, imageLoader and
   * preferences stay null.
   */
  public VideoTemplatesRecyclerViewAdapter(Context context
      , VideoTemplateListFragment listener) {
    this.context = context;
    if (this.context != null) {
      this.listener=listener;
      inflater = LayoutInflater.from(context);
      imageLoader = new GlideImageLoader(this.context);
      preferences = new PreferenceStore(context);
    }
  }

  @Override
  public int getItemCount() {
    return templates == null ? 0 : templates.size();
  }

  /**
   * Example: after showLoading on 10 templates the list holds 11 entries, so position 10 returns 0
   * and positions 0 to 9 return 1.
   */
  @Override
  public int getItemViewType(int position) {
    // 0 = loading row, 1 = template row
    return (showLoader && position == (templates.size() - 1))
        ? 0 : 1;
  }

  /**
   * Appends to the current list and redraws every row; existing entries, including any
   * placeholder, stay where they are.
   */
  public void addTemplates(List<VideoTemplate> temp) {
    templates.addAll(temp);
    notifyDataSetChanged();
  }

  /**
   * The flag is set before the insert so the new last row is created as a loading row. The
   * placeholder is an empty VideoTemplate.
   */
  public void showLoading() {
    showLoader = true;
    templates.add(new VideoTemplate());
    notifyItemInserted(templates.size() - 1);
  }

  /**
   * Plain indexed access; an index outside 0 to size minus 1 throws IndexOutOfBoundsException.
   */
  public VideoTemplate getTemplate(int position) {
    return templates.get(position);
  }

  @Override
  public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    holder.bind(position);
  }

  @NonNull
  @Override
  public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Type 1 inflates the vertical row layout with the adapter's inflater, type 0 inflates the
    // loading layout from the parent's context, and other types yield null.
    switch (viewType) {
      case 1:
        return new TemplatesViewHolder(
            inflater.inflate(R.layout.item_rv_ver_video_template_layout, parent, false));
      case 0:
        return new LoadingViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_loading, parent, false));
      default:
        return null;
    }
  }

  /**
   * Clears the flag, then removes the last entry whenever it is non-null, whether or not
   * showLoading added it. On an empty list getTemplate(-1) throws IndexOutOfBoundsException.
   */
  public void hideLoading() {
    showLoader = false;
    int position = templates.size() -1;
    VideoTemplate item = getTemplate(position);
    if (item!=null){
      templates.remove(position);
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

      public TemplatesViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }

      @Override
      public void bind(int pos) {
        super.bind(pos);
        VideoTemplate template = templates.get(pos);
        imageLoader.load(template.getThumbnail(), template_image);

        // Taps go to the fragment's openVideoTemplate with this row's template only.
        template_image.setOnClickListener(v -> {
         listener.openVideoTemplate(template);
        });

        // The cast requires context to be a HomeActivity, or a ClassCastException is thrown; a
        // null client means no price query runs.
        BillingClient billingClient = ((HomeActivity) context).getBillingClientIfReady();

        // In purchase mode the price comes only from a billing query for this template's product
        // id as an in-app item; otherwise it comes from the stored discounted price.
        if (preferences.isUseInAppPurchase()) {
          if (billingClient != null) {
            SkuDetailsParams.Builder params =
                SkuDetailsParams.newBuilder();
            params.setSkusList(Arrays.asList(template.getAndroidProductId()));
            //set sku type as in app
            params.setType("inapp");

            // The price arrives asynchronously. It is written only for a returned entry whose sku
            // equals this template's product id; otherwise the text keeps its previous value.
            billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {
                  // Response code 0 is BillingResponseCode.OK; any other code, or an empty list,
                  // leaves the price text alone.
                  if (billingResult.getResponseCode() == 0
                      && !skuDetailsList.isEmpty()) {
                    for (int k = 0; k < skuDetailsList.size(); k++) {
                      if (skuDetailsList.get(k).getSku()
                          .equals(template.getAndroidProductId())) {
                        tvPrice.setText(skuDetailsList.get(k).getPrice());
                        tvPrice.setTextColor(Color.BLACK);
                      }
                    }
                  }
                });
          }
        } else {
          // A discounted price of exactly 0 leaves the text unchanged. Otherwise the text is the
          // currency symbol, a space, then ViewUtils.floatToString of the price.
          if (template.getPriceAndroidDiscounted() != 0f) {
            tvPrice.setText(template.getCurrencySymbol() + " "
                + ViewUtils.floatToString(template.getPriceAndroidDiscounted()));
            tvPrice.setTextColor(Color.BLACK);
          }
        }
        // The checked state is read from the template on every bind, overwriting whatever the
        // recycled button last showed.
        bookmark.setChecked(template.isBookmarkActive());
        // Only onEventAnimationEnd reacts. It stores the new state on the template, then passes the template id
        // and state to toggleBookmark.
        bookmark.setEventListener(new SparkEventListener() {
          @Override
          public void onEvent(ImageView button, boolean buttonState) {

          }

          @Override
          public void onEventAnimationEnd(ImageView button, boolean buttonState) {
            template.setBookmarkActive(buttonState);
            listener.toggleBookmark(template.getId(), buttonState);
          }

          @Override
          public void onEventAnimationStart(ImageView button, boolean buttonState) {

          }
        });

        // The price becomes visible once a mobile number or an email is stored; with both empty
        // the visibility is left as it was.
        if (!preferences.getMobile().equals("") || !preferences.getEmail().equals("")) {
          tvPrice.setVisibility(View.VISIBLE);
        }
      }
    }
}
