/*
 * Feeds the home dashboard list from a flat list of HomeItem rows, where each row's int type picks
 * both the layout in onCreateViewHolder and the binding in onBindViewHolder. addCategories builds
 * that list, putting a header row (type 6) before each non-empty photo (1) or video (4) category.
 * The adapter also implements StickyHeaderDecoration.HeaderAdapter, answering which positions are
 * headers and which header comes before a given row. Nested holders show each row kind and forward
 * taps through HomeAdapterListener to the host; the custom-card holder also starts a payment
 * through CustomCardPresenter. The list is shared mutable state: the add, show and remove methods
 * change it, and only some of them notify the RecyclerView.
 */
package com.bellavia.shaadicardmaker.ui.home.dashboard.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.common.AppState;
import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.decoration.StickyHeaderDecoration;
import com.bellavia.shaadicardmaker.ui.home.dashboard.model.CategoryItem;
import com.bellavia.shaadicardmaker.ui.home.dashboard.model.HomeItem;
import com.bellavia.shaadicardmaker.ui.holder.ButterKnifeViewHolder;
import com.bellavia.shaadicardmaker.ui.idea.splash.model.CategoryDetails;
import com.bellavia.shaadicardmaker.ui.payment.initiate.model.InitiatePaymentResponse;
import com.bellavia.shaadicardmaker.ui.cards.customcard.model.CustomCardResponse;
import com.bellavia.shaadicardmaker.ui.cards.customcard.presenter.CustomCardPresenter;
import com.bellavia.shaadicardmaker.ui.cards.customcard.presenter.CustomCardPresenterImpl;
import com.bellavia.shaadicardmaker.ui.cards.customcard.repository.CustomCardRepositoryImpl;
import com.bellavia.shaadicardmaker.ui.cards.customcard.view.CustomCardView;
import com.bellavia.shaadicardmaker.ui.model.TemplateDetails;
import com.bellavia.shaadicardmaker.ui.video.templates.model.VideoTemplate;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.childfragment.TemplatesHorizontalRecyclerViewAdapter;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.view.VideoTemplatesHorizontalRecyclerViewAdapter;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderDecoration.HeaderAdapter {
    private Context context;
    /**
     * Receives the navigation, bookmark and payment requests that the holders raise; a null
     * listener would fail on the first such tap.
     */
    private HomeAdapterListener clickListener;
    /**
     * Rows in display order; null entries stand for the loading footer, and setItems can swap in
     * the caller's own list object.
     */
    private List<HomeItem> items = new ArrayList();
    /**
     * True while a loading footer is shown; getItemViewType then treats the last position as type
     * 0, whatever entry it holds.
     */
    private boolean hasLoadingFooter = false;
    private PreferenceStore settings;
    private FirebaseAnalytics analytics;
    private LayoutInflater inflater;
    /**
     * Shared by all custom-card holders: bindCustomCard writes the card's currencySymbol here, and
     * showPaymentResult reads it back as the product name on the stripe path.
     */
    private String selectedProductName;

    // Item type 6 is a category header row
    @Override
    public boolean isHeaderPosition(int position) {
        // Precondition: the entry at position is non-null, since the footer's null entry would
        // throw here.
        return this.items.get(position).getType() == 6;
    }

    @Override
    public int getHeaderLayoutResId(int position) {
        // Only header rows get a real layout; every other position gets empty_layout.
        if (this.items.get(position).getType() == 6) {
            return R.layout.item_header;
        }
        return R.layout.empty_layout;
    }

    @Override
    public void bindHeader(View header, int position) {
        // Skips non-header positions and a missing header view, leaving that view as it is.
        if (header != null && this.items.get(position).getType() == 6) {
            TextView txtTitle = header.findViewById(R.id.title);
            LinearLayout viewAllLayout = header.findViewById(R.id.viewAllLayout);
            RelativeLayout topLayout = header.findViewById(R.id.topLayout);

            txtTitle.setText(this.items.get(position).getCategoryItem().getCategoryName());
            // The pinned header hides viewAllLayout; a tap anywhere on topLayout opens the
            // category instead.
            viewAllLayout.setVisibility(View.GONE);

            // The lambda reads items at tap time by the captured position, so if the list shifts
            // after binding, the tap opens whatever category then sits at that index.
            topLayout.setOnClickListener(v -> {
                Log.d("headerClicked=", this.items.get(position).getCategoryItem().getId() + this.items.get(position).getCategoryItem().getCategoryName());
                this.clickListener.openCategory(this.items.get(position).getCategoryItem().getId());

            });
        }
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks back from itemPosition to the nearest type-6 row, and a header position returns
        // itself. Example: with types [3, 6, 1, 6, 4], itemPosition 4 stops at 3 and itemPosition
        // 2 stops at 1; itemPosition 0 finds no header and yields 0 even though row 0 is not a
        // header.
        int headerPosition = 0;
        int i = itemPosition;
        while (true) {
            if (this.isHeaderPosition(i)) {
                headerPosition = i;
                break;
            }
            i -= 1;
            if (i < 0) {
                headerPosition = 0;
                break;
            }
        }
        return headerPosition;
    }

    /**
     * Row for type 6, the in-list category header; item_header is also the layout that
     * getHeaderLayoutResId gives for the sticky copy.
     */
    public class HeaderItemViewHolder extends RecyclerView.ViewHolder {
        @BindView
        TextView headerTitle;
        @BindView
        RelativeLayout headerLayout;

        public HeaderItemViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind runs HomeAdapter$HeaderItemViewHolder_ViewBinding, which fills both
            // fields from the ids topLayout and title.
            ButterKnife.bind(this, itemView);
        }

        public void bind(CategoryItem item) {
            // Concatenating with an empty string turns a null name into the text null instead of
            // failing.
            headerTitle.setText("" + item.getCategoryName());
            headerLayout.setOnClickListener(v -> {
                clickListener.openCategory(item.getId());
                Log.d("header==", "headerLayout");
            });
        }
    }

    /**
     * Type 3 row, a horizontal strip of categories; the holder is the strip's click listener and
     * passes each chosen id on to openCategory.
     */
    public class AllCategoryViewHolder extends RecyclerView.ViewHolder implements CategoriesAdapter.CategoryClickListener {
        @BindView
        RecyclerView topCategoriesRecyclerView;

        public AllCategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }


        public void bindCategories(List<CategoryDetails> listCategories) {
            // An empty list leaves the strip untouched, including any adapter set by an earlier
            // bind of this recycled holder.
            if (listCategories.size() != 0) {
                // A new CategoriesAdapter is made on every bind, with this holder as its listener.
                CategoriesAdapter topCategoriesAdapter = new CategoriesAdapter(context, this);
                topCategoriesRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                topCategoriesRecyclerView.setAdapter(topCategoriesAdapter);
                topCategoriesAdapter.setCategories(listCategories);
                topCategoriesAdapter.notifyDataSetChanged();
            }


        }

        @Override
        public void onCategoryClicked(int categoryId) {
            clickListener.openCategory(categoryId);
        }
    }

    /**
     * Type 2 row: shows a purchasable custom card and acts as the CustomCardView for its payment.
     * showCustomCard fills the views; a tap on get_this_card calls bindCustomCard, which sends
     * initiatePayment, and showPaymentResult turns the answer into a host call.
     */
    class CustomCategoryViewHolder extends RecyclerView.ViewHolder implements CustomCardView {
        @BindView
        TextView sub_title_bullets, card_sub_title, card_title, title_bullets, contact_number;

        @BindView
        Button get_this_card;
        @BindView
        RelativeLayout custom_card_layout;
        /**
         * Replaced on every buy tap, so each tap builds a new presenter and a new payment request.
         */
        CustomCardPresenter presenter;

        public CustomCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindCustomCard(final CustomCardResponse customCard) {
            // Writes global state, the app-wide card type and the stored custom-card id, both
            // before the payment request goes out.
            AppState.cardType = CardType2.CUSTOM_CARD;
            // The value saved as the product name is the card's currencySymbol; showPaymentResult
            // passes it to startStripePayment.
            selectedProductName = customCard.currencySymbol;
            settings.setCustomCardTableId(customCard.id);
            presenter = new CustomCardPresenterImpl(this, new CustomCardRepositoryImpl());
            // Sends the stored access token with the card id; this holder is the view the
            // presenter was built with.
            presenter.initiatePayment(settings.getAccessToken(), customCard.id);


        }

        @Override
        public void onTextChanged(String noCss) {

        }

        /**
         * No progress indicator is shown while the payment starts.
         */
        @Override
        public void showProgress(boolean show) {
        }

        @Override
        public void showPaymentResult(InitiatePaymentResponse initiatePaymentResponse) {
            // The gateway test is an exact, case-sensitive match on stripe, so a gateway named
            // Stripe would take this first branch.
            if (!initiatePaymentResponse.getPaymentGateway().equals("stripe")) {
                int refId = initiatePaymentResponse.transactionId;
                boolean success = initiatePaymentResponse.success;
                // A failed non-stripe answer does nothing and shows no message.
                if (success) {
                    // Opens the card with priceGstAndroidDiscounted, the transaction id and the
                    // currency code.
                    clickListener.openCustomCard(initiatePaymentResponse.priceGstAndroidDiscounted, refId, initiatePaymentResponse.currencyCode);
                }
            } else {
                // Falls back to an empty name when selectedProductName is null, meaning
                // bindCustomCard has not run or the card had no currencySymbol.
                if (selectedProductName != null) {
                    clickListener.startStripePayment(initiatePaymentResponse, selectedProductName);

                } else {
                    clickListener.startStripePayment(initiatePaymentResponse, "");
                }
            }
        }

        @Override
        public void showCustomCard(final CustomCardResponse customCard) {

            custom_card_layout.setVisibility(View.VISIBLE);

            card_title.setText(customCard.getTitle());
            card_sub_title.setText(customCard.getSubTitle());
            // The bullet fields carry HTML, parsed with the single-argument Html.fromHtml.
            title_bullets.setText(Html.fromHtml(customCard.titleBullets));
            sub_title_bullets.setText(Html.fromHtml(customCard.subTitleBullets));
            // The label is Buy Now at, two spaces, the currency symbol, then the discounted price
            // as ViewUtils.floatToString formats it.
            get_this_card.setText("Buy Now at  " + customCard.currencySymbol + ViewUtils.floatToString(customCard.priceAndroidDiscounted));

            String text = "Call Us : " + customCard.contact;
            // The whole Call Us line, prefix included, becomes one clickable span that dials
            // customCard.contact.
            SpannableString spannableString = new SpannableString(text);
            ClickableSpan myClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ViewUtils.dialPhone(customCard.contact, context);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // underlineColor exists only from API 29 (Q); older devices keep the default
                    // underline colour.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ds.underlineColor = context.getResources().getColor(R.color.colorAccent);
                    }
                    ds.setUnderlineText(true);
                }
            };
            spannableString.setSpan(myClickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contact_number.setText(spannableString);
            // A ClickableSpan only receives taps once LinkMovementMethod is set; the transparent
            // highlight stops the tapped text from being shaded.
            contact_number.setMovementMethod(LinkMovementMethod.getInstance());
            contact_number.setHighlightColor(Color.TRANSPARENT);

            // Each tap logs the analytics event, then starts a fresh payment through
            // bindCustomCard.
            get_this_card.setOnClickListener(v -> {
                Log.d("payment->", "clicked on invitation->all,card");
                analytics.logEvent("click_payment_for_custom_card", null);
                bindCustomCard(customCard);
            });
        }

    }

    /**
     * Type 1 row: a category title, a two-span grid of its photo templates and a view-all button;
     * the inner adapter's callbacks come back here and go on to the host listener.
     */
    public class CategoryTemplatesItemViewHolder extends RecyclerView.ViewHolder implements TemplatesHorizontalRecyclerViewAdapter.HorizontalListener {
        @BindView
        TextView cardTitle;
        @BindView
        Button btnViewAll;
        @BindView
        RecyclerView cardRecyclerView;
        @BindView
        RelativeLayout topLayout;

        public CategoryTemplatesItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBookmarkChanged(int templateId, boolean isAdded) {
            clickListener.onTemplateSelectionChanged(templateId, isAdded);
        }

        @Override
        public void onViewAllClick(int categoryId) {
            clickListener.openCategory(categoryId);
        }


        @Override
        public void onTemplateClick(TemplateDetails template, int position, List<TemplateDetails> list) {
            Log.d("sizeofList=", list.size() + "");
            // Forwards the template's id, getCssJs and getPostText values, along with the tapped
            // position and the inner adapter's list.
            clickListener.openTemplate(template.getId(), template.getCssJs(), template.getPostText(), position, list);
        }

        public void bind(CategoryItem cardItem) {
            Log.d("CategoryTemplatesItemVi", "setData() called with: categoryItem = [" + cardItem.toString() + "]");


            // An empty template list only hides btnViewAll; the title, grid and click handlers
            // keep whatever an earlier bind set.
            if (cardItem.getTemplateList().size() != 0) {
                cardTitle.setText(cardItem.getCategoryName() + "");
                // The button text is the VIEW_MORE string, a space and the lower-cased category
                // name, e.g. Wedding becomes wedding.
                this.btnViewAll.setText(context.getString(R.string.VIEW_MORE) + " " + cardItem.getCategoryName().toLowerCase());
                // Builds a new inner adapter on each bind, with this holder as listener and the
                // whole CategoryItem.
                TemplatesHorizontalRecyclerViewAdapter categoryAdapter = new TemplatesHorizontalRecyclerViewAdapter(context, this, cardItem);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                this.cardRecyclerView.setLayoutManager(gridLayoutManager);
                this.cardRecyclerView.setAdapter(categoryAdapter);
                Log.d("sizeCategory==", String.valueOf(cardItem.getTemplateList().size()));
                List<TemplateDetails> filterListSizeList = null;
                // Show at most the first 10 templates on the home screen
                if (cardItem.getTemplateList().size() > 10) {
                    filterListSizeList = new ArrayList<>();
                    for (int i = 0; i < 10; i++) {
                        filterListSizeList.add(cardItem.getTemplateList().get(i));
                    }
                } else {
                    // With 10 or fewer templates the category's own list is passed on, not a copy;
                    // with 25, only indices 0 to 9 were copied above.
                    filterListSizeList = cardItem.getTemplateList();
                }
                categoryAdapter.addItems(filterListSizeList);
                categoryAdapter.addLoadingItem();
                categoryAdapter.notifyDataSetChanged();

                // The header area and the button both open the same category.
                topLayout.setOnClickListener(v -> clickListener.openCategory(cardItem.getId()));
                btnViewAll.setOnClickListener(v -> clickListener.openCategory(cardItem.getId()));
            } else {
                btnViewAll.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Type 4 row: same layout as the photo row but with a grid of video templates; it keeps the
     * category id so that a tapped video opens within its category.
     */
    public class CategoryVideoTemplatesItemViewHolder extends RecyclerView.ViewHolder implements VideoTemplatesHorizontalRecyclerViewAdapter.TemplateActionListener {
        @BindView
        TextView cardTitle;
        @BindView
        Button btnViewAll;
        @BindView
        RecyclerView cardRecyclerView;
        @BindView
        RelativeLayout topLayout;
        /**
         * Set in bind and read by onTemplateClick; it keeps the previous value when a new bind
         * sees an empty list.
         */
        int categoryId;

        public CategoryVideoTemplatesItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onTemplateClick(VideoTemplate template, List<VideoTemplate> filterListSizeList) {
            // Sends the video URL in the host's postInCssJs slot, along with the stored
            // categoryId.
            clickListener.openVideoTemplate(template.getId(), template.getVideoUrl(), categoryId, filterListSizeList);
        }

        @Override
        public void onBookmarkChanged(int templateId, boolean isAdded) {
            clickListener.onVideoSelectionChanged(templateId, isAdded);
        }

        public void bind(CategoryItem cardItem) {
            List<VideoTemplate> filterListSizeList;
            // An empty video list only hides btnViewAll, as in the photo row.
            if (cardItem.getVideoTemplateList().size() != 0) {
                cardTitle.setText(cardItem.getCategoryName());
                this.btnViewAll.setText(context.getString(R.string.VIEW_MORE) + " " + cardItem.getCategoryName().toLowerCase());
                VideoTemplatesHorizontalRecyclerViewAdapter categoryAdapter = new VideoTemplatesHorizontalRecyclerViewAdapter(context, this);
                GridLayoutManager categoryLayoutManager = new GridLayoutManager(context, 2);
                this.cardRecyclerView.setLayoutManager(categoryLayoutManager);
                this.cardRecyclerView.setAdapter(categoryAdapter);
                this.categoryId = cardItem.getId();
                filterListSizeList = null;
                // Show at most the first 10 videos on the home screen
                if (cardItem.getVideoTemplateList().size() > 10) {
                    filterListSizeList = new ArrayList<>();
                    for (int i = 0; i < 10; i++) {
                        filterListSizeList.add(cardItem.getVideoTemplateList().get(i));

                    }
                } else {
                    filterListSizeList = cardItem.getVideoTemplateList();

                }
                categoryAdapter.addTemplates(filterListSizeList);
                categoryAdapter.notifyDataSetChanged();
                topLayout.setOnClickListener(v -> clickListener.openCategory(cardItem.getId()));
                btnViewAll.setOnClickListener(v -> clickListener.openCategory(cardItem.getId()));
                Log.d("Home_Adapter-title ", cardItem.getCategoryName());
                // Receives the full video list, not the list capped at 10.
                preloadVideos(cardItem.getVideoTemplateList());
            } else {
                btnViewAll.setVisibility(View.GONE);
            }
        }

        private void preloadVideos(List<VideoTemplate> videoList) {
            Log.d("Home_Adapter", "startPreLoadingService");
            ArrayList<String> arrayList = new ArrayList<>();
            // Walks every video in the list given, logging its URL.
            for (int i = 0; i < videoList.size(); i++) {
                Log.d("videoList", videoList.get(i).getVideoUrl());
                arrayList.add(videoList.get(i).getVideoUrl());
            }
        }
    }

    /**
     * Row for type -2, the call_layout row; addLoadingItem also creates rows of this type.
     */
    public class CallUsItemViewHolder extends RecyclerView.ViewHolder {
        @BindView
        TextView btnCallUs;

        public CallUsItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind() {
            // Reads the support number from preferences at tap time, so a later change is picked
            // up.
            btnCallUs.setOnClickListener(v -> ViewUtils.dialPhone(settings.getSupportContactPhone(), context));
        }
    }

    /**
     * Type -1 row added by addBrandingItem: shows the support number, with buttons that pass it to
     * ViewUtils.dialPhone and ViewUtils.openWhatsApp.
     */
    public class BrandingViewHolder extends RecyclerView.ViewHolder {
        @BindView
        TextView contactNumber;
        @BindView
        LinearLayout callUs;
        @BindView
        LinearLayout whatsappUs;

        public BrandingViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind() {
            String contacts = settings.getSupportContactPhone();
            // The shown text is read once at bind time, while both click handlers read the number
            // again when tapped.
            contactNumber.setText(contacts);
            callUs.setOnClickListener(v -> ViewUtils.dialPhone(settings.getSupportContactPhone(), context));
            whatsappUs.setOnClickListener(v -> ViewUtils.openWhatsApp(settings.getSupportContactPhone(), context));
        }
    }

    /**
     * Type 5 row; onBindViewHolder has no case for it, so its texts stay as the layout defines
     * them.
     */
    public class TitleMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView
        TextView tvTitle;

        @BindView
        TextView tvDescription;

        public TitleMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks the host implements; the holders call them for navigation, bookmark changes and
     * payment handoff.
     */
    public static interface HomeAdapterListener {
        void openTemplate(int postInViewId, String postInCssJs, String postText, int position, List<TemplateDetails> listTemplates);

        void onTemplateSelectionChanged(int templateId, boolean isSelected);

        void openCategory(int categoryId);

        void openCustomCard(float priceAndroid, int customCardTransactionId, String currencyCode);

        void openVideoTemplate(int postInViewId, String postInCssJs, int categoryId, List<VideoTemplate> videoTemplateList);

        void onVideoSelectionChanged(int templateId, boolean isSelected);

        void startStripePayment(InitiatePaymentResponse initiatePaymentResponse, String productName);

    }

    /**
     * Creates the preference store, the analytics instance and one inflater shared by all rows;
     * the list starts empty until addCategories or setItems fills it.
     */
    public HomeAdapter(Context context, HomeAdapterListener clickListener) {
        this.context = context;
        settings = new PreferenceStore(context);
        analytics = FirebaseAnalytics.getInstance(context);
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Type 0 is the loading row
    @Override
    public int getItemViewType(int position) {
        // By precedence, this reads as (footer on and last row) or null row, and either case gives
        // 0. Example: with the footer on and 8 rows, position 7 is type 0 even if its entry is not
        // null.
        return (hasLoadingFooter && position == items.size() - 1 || items.get(position) == null) ? 0 : items.get(position).getType();
    }

    /**
     * Appends a type -2 item with no data; onCreateViewHolder renders -2 with call_layout, not
     * with the type 0 loading layout.
     */
    public void addLoadingItem() {
        try {
            items.add(new HomeItem(-2, null, null, null, null));
            notifyItemInserted(items.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Appends to the current list without notifying, so the RecyclerView sees the new rows only
     * after a later notify. Example: [3, 1 empty, 1 X, 4 Y] adds [3, 6 X, 1 X, 6 Y, 4 Y]; other
     * types go in unchanged, with no header.
     */
    public void addCategories(List<HomeItem> categoriesCategoryItems) {
        for (int i = 0; i < categoriesCategoryItems.size(); i++) {
            int adapterPosition = i;
            // The header row shares this CategoryItem with the row after it, and bindHeader and
            // the header holder read it from there.
            CategoryItem item = categoriesCategoryItems.get(adapterPosition).getCategoryItem();

            // Non-empty photo (1) and video (4) categories get a header row first
            if (categoriesCategoryItems.get(i).getType() == 1) {
                if (categoriesCategoryItems.get(i).getCategoryItem().getTemplateList().size() == 0)
                    continue;
                this.items.add(new HomeItem(6, item, null, null, null));
            } else if (categoriesCategoryItems.get(i).getType() == 4) {
                if (categoriesCategoryItems.get(i).getCategoryItem().getVideoTemplateList().size() == 0)
                    continue;
                this.items.add(new HomeItem(6, item, null, null, null));

            }
            // Reached for every kept item; empty photo and video categories leave through continue
            // before this point.
            this.items.add(categoriesCategoryItems.get(adapterPosition));
        }
    }

    // Adds the branding row (-1), keeping a trailing custom card (2) last
    public void addBrandingItem() {
        // Example: types [.., 1, 2] of size 5 put branding at 4 and push the custom card to 5,
        // while [.., 1, 4] of size 5 append it at 5.
        try {
            // On an empty list, or with a null footer entry last, this line throws; the catch
            // prints the error and nothing is added.
            Log.d("last Position--", String.valueOf(items.get(items.size() - 1).getType()));
            int insertedPosition;
            if (items.get(items.size() - 1).getType() != 2) {
                items.add(new HomeItem(-1, null, null, null, null));
                insertedPosition = items.size() - 1;
            } else {
                insertedPosition = items.size() - 1;
                items.add(insertedPosition, new HomeItem(-1, null, null, null, null));
            }
            notifyItemInserted(insertedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null entry maps to type 0 in getItemViewType, as does the last position while the flag
     * is on.
     */
    public void showLoadingFooter() {
        hasLoadingFooter = true;
        items.add(null);
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int pos) {
        // Switches on the holder's own type, which onCreateViewHolder built for that same code, so
        // each cast below holds.
        switch (holder.getItemViewType()) {
            case 1: // photo card templates
                Log.d("position-=", String.valueOf(pos));
                CategoryTemplatesItemViewHolder categoryTemplatesItemViewHolder = (CategoryTemplatesItemViewHolder) holder;
                categoryTemplatesItemViewHolder.bind(items.get(pos).getCategoryItem());
                break;
            case 4: // video templates
                Log.d("position-=", String.valueOf(pos));
                CategoryVideoTemplatesItemViewHolder categoryVideoTemplatesItemViewHolder = (CategoryVideoTemplatesItemViewHolder) holder;
                categoryVideoTemplatesItemViewHolder.bind(items.get(pos).getCategoryItem());
                break;
            case -2: // call us
                Log.d("position-=", String.valueOf(pos));
                CallUsItemViewHolder hotResourceCardItemViewHolder = (CallUsItemViewHolder) holder;
                hotResourceCardItemViewHolder.bind();
                break;
            // The loading row has nothing to bind; type 5 has no case and passes through the
            // switch untouched.
            case 0: // loading
                break;
            case 3: // all categories
                Log.d("position-=", String.valueOf(pos));

                AllCategoryViewHolder topCategoryViewHolder = (AllCategoryViewHolder) holder;
                // Type 3 items carry their data in getMasterCategoryList, not in getCategoryItem.
                topCategoryViewHolder.bindCategories(items.get(pos).getMasterCategoryList());
                break;
            case -1: // branding
                Log.d("position-=", String.valueOf(pos));

                BrandingViewHolder brandingViewHolder = (BrandingViewHolder) holder;
                brandingViewHolder.bind();
                break;
            case 2: // custom card
                Log.d("position-=", String.valueOf(pos));

                CustomCategoryViewHolder customViewHolder = (CustomCategoryViewHolder) holder;
                CustomCardResponse customCard = items.get(pos).getCustomCardResponse();
                // Errors while filling the custom card are printed, and the row stays as it was.
                try {
                    customViewHolder.showCustomCard(customCard);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6: // header
                Log.d("position-=", String.valueOf(pos));

                HeaderItemViewHolder titleViewHolder = (HeaderItemViewHolder) holder;
                titleViewHolder.bind(items.get(pos).getCategoryItem());
                break;

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        View view;
        // Photo and video rows share item_dashboard_card_list; each type maps to one holder, and
        // an unlisted type leaves vh null.
        switch (viewType) {
            case 1: // photo card templates
                view = inflater.inflate(R.layout.item_dashboard_card_list, parent, false);
                vh = new CategoryTemplatesItemViewHolder(view);
                break;
            case 4: // video templates
                view = inflater.inflate(R.layout.item_dashboard_card_list, parent, false);
                vh = new CategoryVideoTemplatesItemViewHolder(view);
                break;
            case -2: // call us
                view = inflater.inflate(R.layout.call_layout, parent, false);
                vh = new CallUsItemViewHolder(view);
                break;
            case 5: // title message
                view = inflater.inflate(R.layout.item_rv_home_title, parent, false);
                vh = new TitleMessageViewHolder(view);
                break;
            case 0: // loading
                view = inflater.inflate(R.layout.list_item_loading, parent, false);
                // The loading row uses the plain ButterKnifeViewHolder, since onBindViewHolder
                // binds nothing for type 0.
                vh = new ButterKnifeViewHolder(view);
                break;
            case 3: // all categories
                view = inflater.inflate(R.layout.item_all_category_list, parent, false);
                vh = new AllCategoryViewHolder(view);
                break;
            case -1: // branding
                view = inflater.inflate(R.layout.contact_to_designer, parent, false);
                vh = new BrandingViewHolder(view);
                break;
            case 2: // custom card
                view = inflater.inflate(R.layout.custom_card_layout, parent, false);
                vh = new CustomCategoryViewHolder(view);
                break;
            case 6: // header
                view = inflater.inflate(R.layout.item_header, parent, false);
                vh = new HeaderItemViewHolder(view);
                break;
            default:
                break;
        }
        return vh;
    }

    /**
     * On an empty list it returns before clearing hasLoadingFooter.
     */
    public void removeLoadingFooter() {
        if (items.isEmpty()) return;
        hasLoadingFooter = false;
        int lastIndex = items.size() - 1;
        HomeItem homeItem = items.get(lastIndex);
        // Only a null last entry is removed; if a row was appended after the footer, the flag is
        // cleared but the null row stays in the list.
        if (homeItem == null) {
            items.remove(lastIndex);
            notifyItemRemoved(lastIndex);
        }
    }

    /**
     * Keeps the caller's list object itself, with no copy and no notify, so later add calls change
     * that same list.
     */
    public void setItems(List<HomeItem> items) {
        this.items = items;
    }


}
