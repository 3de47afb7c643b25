/*
 * An Android fragment that shows a vertical, paged list of home items in a RecyclerView and hands
 * user actions back to its host activity. onAttach requires the host to be an
 * OnHomeDetailInteractionListener, onCreate reads the two card types from the arguments, and
 * onViewCreated builds the adapter, presenters and Retrofit services before asking for the first
 * page. The dashboard presenter answers through showDashboard, which switches between the empty
 * state and the list and manages the adapter's loading and load-more rows. Preview, view-all and
 * payment events reach the host through trackEvent with a parameter map, while bookmark taps go to
 * the image or video presenter. Views are looked up through findViewCached, whose map is emptied
 * in onDestroyView.
 */
package com.bellavia.shaadicardmaker.ui.home.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.data.api.VideoTemplateApi;
import com.bellavia.shaadicardmaker.api.TemplateApi;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.common.enums.CardType;
import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.ui.common.language.model.LanguagesResponse;
import com.bellavia.shaadicardmaker.ui.common.language.presenter.LanguagePresenter;
import com.bellavia.shaadicardmaker.ui.common.language.presenter.LanguagePresenterImpl;
import com.bellavia.shaadicardmaker.ui.common.language.provider.LanguageModel;
import com.bellavia.shaadicardmaker.ui.common.language.view.LanguageView;
import com.bellavia.shaadicardmaker.ui.home.dashboard.adapters.HomeAdapter;
import com.bellavia.shaadicardmaker.ui.home.dashboard.model.CategoryTemplateListResponse;
import com.bellavia.shaadicardmaker.ui.home.dashboard.model.HomeItem;
import com.bellavia.shaadicardmaker.ui.home.dashboardcontract.DashboardPresenter;
import com.bellavia.shaadicardmaker.ui.home.dashboardcontract.DashboardView;
import com.bellavia.shaadicardmaker.ui.home.dashboardcontract.presenter.DashboardPresenterImpl;
import com.bellavia.shaadicardmaker.ui.home.dashboardcontract.provider.DashboardProviderImpl;
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.model.BookmarkResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.presenter.ImageTemplatePresenter;
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.presenter.ImageTemplatePresenterImpl;
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.provider.BookmarkPresenter;
import com.bellavia.shaadicardmaker.ui.bookmarklist.BookmarkListCallback;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.model.ImageTemplatesResponse;
import com.bellavia.shaadicardmaker.ui.model.TemplateDetails;
import com.bellavia.shaadicardmaker.ui.payment.initiate.model.InitiatePaymentResponse;
import com.bellavia.shaadicardmaker.ui.videocards.videobookmark.model.BookmarkCardResponse;
import com.bellavia.shaadicardmaker.ui.videocards.videobookmark.presenter.TemplatesPresenter;
import com.bellavia.shaadicardmaker.ui.videocards.videobookmark.presenter.VideoTemplatePresenterImpl;
import com.bellavia.shaadicardmaker.ui.bookmarks.VideoTemplateBookmarkCallback;
import com.bellavia.shaadicardmaker.ui.video.templates.model.VideoTemplate;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.model.VideoTemplatesResponse;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.utils.decoration.ItemSpacingDecoration;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.razorpay.Checkout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public final class HomeFragment extends Fragment implements LanguageView, DashboardView, HomeAdapter.HomeAdapterListener, BookmarkListCallback, VideoTemplateBookmarkCallback {

    /**
     * Shared factory instance, so callers create fragments with
     * HomeFragment.Companion.newInstance(...).
     */
    public static final Factory Companion = new Factory();

    /**
     * Page number sent with each template request; showDashboard compares it with totalPages, and
     * reload puts it back to 1.
     */
    private int currentPage = 1;

    /**
     * Running total of items added across all non-empty showDashboard calls.
     */
    private int itemCount;
    private boolean loading;
    private boolean reachedEnd;
    /**
     * Set only from the fragment arguments; without arguments it stays null, and String.valueOf
     * then sends the text "null" in requests.
     */
    private CardType2 parentCardType;
    private CardType cardType;
    private HomeAdapter adapter;
    private DashboardPresenter presenter;
    /**
     * Assigned in onAttach, so the event methods that require it non-null fail with
     * NullPointerException if called before attachment.
     */
    private OnHomeDetailInteractionListener listener;
    private PreferenceStore sharedPrefs;
    private LinearLayoutManager layoutManager;
    private LanguagePresenter languagePresenter;

    private ImageTemplatePresenter imageTemplatePresenter;

    private TemplatesPresenter videoTemplatePresenter;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the card
     * types travel in the arguments Bundle instead.
     */
    public HomeFragment() {
        new ArrayList();
    }

    @Override
    public void onLanguagesReceived(LanguagesResponse languageDataResponse) {
        languageDataResponse.getLanguages();
    }

    @Override
    public void showProgress(boolean show) {
        // findViewCached returns null when the view hierarchy does not exist or lacks the id, so
        // the null check avoids a crash during late callbacks.
        ProgressBar progressBar = findViewCached(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        ViewUtils.showToast(getContext(), message);
    }

    @Override
    public void showDashboard(CategoryTemplateListResponse templateListResponse) {
        // The refresh spinner is stopped first, whether the response turns out empty or not.
        SwipeRefreshLayout swipeContainer = findViewCached(R.id.swipeRefreshLayout);
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }

        List<HomeItem> homeList = templateListResponse.getHomeList();

        // get total pages
        int totalPages = templateListResponse.getTotalPages();

        // Zero total pages is treated as the empty state: the message and branding are shown, the
        // list is hidden, and nothing is added to the adapter.
        if (totalPages == 0) {
            TextView empty = findViewCached(R.id.tvNoCategories);
            Objects.requireNonNull(empty).setVisibility(View.VISIBLE);
            RelativeLayout relativeLayout = findViewCached(R.id.noTemplatesBranding);
            Objects.requireNonNull(relativeLayout).setVisibility(View.VISIBLE);
            RecyclerView rvCategories = findViewCached(R.id.recyclerView);
            Objects.requireNonNull(rvCategories).setVisibility(View.GONE);
        } else {
            TextView empty = findViewCached(R.id.tvNoCategories);
            Objects.requireNonNull(empty).setVisibility(View.GONE);
            RelativeLayout relativeLayout = findViewCached(R.id.noTemplatesBranding);
            Objects.requireNonNull(relativeLayout).setVisibility(View.GONE);
            RecyclerView rvCategories = findViewCached(R.id.recyclerView);
            Objects.requireNonNull(rvCategories).setVisibility(View.VISIBLE);

            // Only non-empty responses reach this line, so itemCount grows by the size of each
            // delivered page.
            itemCount += homeList.size();
            // The first page has a loading row to remove only when it was shown during day hours;
            // later pages replace the footer with their items.
            if (currentPage != 1 || sharedPrefs.isWithinDayHours()) {
                assert adapter != null;
                adapter.hideLoading();
            }
            assert adapter != null;
            adapter.addItems(homeList);
            Log.d("HomeFragment", "onCategoryWiseTemplateReceived: currentPage" + currentPage);
            Log.d("HomeFragment", "onCategoryWiseTemplateReceived: totalPages" + totalPages);
            // For example, with currentPage 1 and totalPages 3 the load-more row is shown; with
            // currentPage 3 and totalPages 3 it is hidden.
            if (currentPage < totalPages) {
                if (adapter != null) {
                    adapter.showLoadMore();
                }
            } else {
                if (adapter != null) {
                    adapter.hideLoadMore();
                }
            }

        }

        // Runs after every adapter change in both branches, so the whole list redraws once per
        // response.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onInitialPaymentReceived(InitiatePaymentResponse initialPaymentResponse, String symbol) {
        // Passes the payment response and currency symbol to the host under the "start Payment"
        // event; nothing is sent when no listener is attached.
        Map<String, Object> map = new HashMap<>();
        map.put("response", initialPaymentResponse);
        map.put("symbol", symbol);
        if (listener != null) {
            listener.trackEvent("start Payment", map);
        }
    }

    @Override
    public void startPayment(float price, int transactionId, String currencyCode) {
        // A Razorpay Checkout is built for each call; the options below set what its payment
        // screen shows.
        Checkout checkout = new Checkout();

        try {
            JSONObject options = new JSONObject();

            options.put("name", "CardCraft");
            options.put("description", "Template Charges");
            options.put("currency", currencyCode);
            // Razorpay expects the amount in the currency's smallest unit, so the price is scaled
            // by 100; for example 12.5 becomes 1250.0.
            options.put("amount", price * 100);
            // Email and mobile prefill are added only when the stored values are non-empty,
            // leaving the fields blank on the checkout screen otherwise.
            if (!sharedPrefs.getEmail().isEmpty()) {
                options.put("prefill.email", sharedPrefs.getEmail());
            }

            if (!sharedPrefs.getMobile().isEmpty()) {
                options.put("prefill.contact", sharedPrefs.getMobile());
            }

            // The transaction id is sent inside a nested notes object rather than as a top-level
            // option.
            JSONObject extObj = new JSONObject().put("transaction_id", transactionId);
            options.put("notes", extObj);

            /*
              Open Checkout using the above options here.
             */
            checkout.open(getActivity(), options);

        } catch (Exception e) {
            // Any failure while building the options or opening checkout is only printed; the user
            // sees no message.
            e.printStackTrace();
        }

    }

    @Override
    public void openTemplatePreview(int templateId, String htmlUrl, String pdfUrl, int categoryId, List<? extends TemplateDetails> templateDetailsList) {
        // Packs the preview details into the map the host receives as the "preview_template"
        // event.
        Map<String, Object> map = new HashMap<>();
        map.put("template_id", templateId);
        map.put("html_url", htmlUrl);
        map.put("pdf_url", pdfUrl);
        map.put("category_id", categoryId);
        map.put("parent_card_type", parentCardType);
        map.put("card_type", cardType);
        // The cast throws ClassCastException if the caller passes a List that is not an ArrayList.
        map.put("List_template_", (ArrayList<? extends TemplateDetails>) templateDetailsList);

        Objects.requireNonNull(listener).trackEvent("preview_template", map);
    }

    @Override
    public void openViewAllCards(int categoryId) {
        Map<String, Object> map = new HashMap<>();
        map.put("parent_card_type", parentCardType);
        map.put("card_type", cardType);
        map.put("category_id", categoryId);

        Objects.requireNonNull(listener).trackEvent("view_all_card", map);
    }

    // Clears the list and loads the first page again
    private static void reload(final HomeFragment fragmentRef) {
        fragmentRef.adapter.setItems(new ArrayList<>());
        fragmentRef.adapter.notifyDataSetChanged();

        if (fragmentRef.sharedPrefs.isWithinDayHours()) {
            if (fragmentRef.adapter != null) {
                fragmentRef.adapter.showLoading();
            }
        }

        fragmentRef.currentPage = 1;
        fragmentRef.reachedEnd = false;
        fragmentRef.loading = false;
        fragmentRef.loadTemplates(true);
    }

    private void loadTemplates(boolean showProgress) {
        // No request is sent when the stored access token is the empty string; a null token passes
        // this Objects.equals check and is sent as is.
        if (!Objects.equals(sharedPrefs.getAccessToken(), "")) {
            // Card types are sent as their enum names in lower case.
            presenter.requestTemplates(showProgress, sharedPrefs.getAccessToken(), currentPage, String.valueOf(cardType).toLowerCase(),
                    String.valueOf(parentCardType).toLowerCase(), sharedPrefs.getLanguage());
        }
    }

    /**
     * Requests the current page without the progress indicator and without the empty-token check
     * in loadTemplates; the cardType parameter shadows the field of the same name.
     */
    private void fetchTemplates(CardType cardType) {
        if (parentCardType != null) {
            presenter.requestTemplates(false, sharedPrefs.getAccessToken(), currentPage,
                    String.valueOf(cardType).toLowerCase(), String.valueOf(parentCardType).toLowerCase(), sharedPrefs.getLanguage());
        } else {
            presenter.requestTemplates(false, sharedPrefs.getAccessToken(), currentPage,
                    String.valueOf(cardType).toLowerCase(), String.valueOf(parentCardType).toLowerCase(), sharedPrefs.getLanguage());
        }
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // Fails fast at attachment with a RuntimeException if the host cannot receive this
        // fragment's events.
        if (context instanceof OnHomeDetailInteractionListener) {

            listener = (OnHomeDetailInteractionListener) context;
        } else {
            throw new RuntimeException(context
                    + " must implement OnHomeDetailInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without arguments both card types stay null.
        if (getArguments() != null) {

            // The keys match the ones written by Factory.newInstance; the casts fail if other
            // types are stored there.
            parentCardType = (CardType2) requireArguments().getSerializable("parentCardType");
            cardType = (CardType) requireArguments().getSerializable("cardType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    public static final class Factory {

        private Factory() {
        }

        public HomeFragment newInstance(CardType2 parentCardType, CardType cardType) {

            // Activities containing this fragment must implement its callbacks.
            Bundle args = new Bundle();
            // Storing the types in the arguments Bundle lets them survive fragment recreation,
            // since onCreate reads them back.
            args.putSerializable("parentCardType", parentCardType);
            args.putSerializable("cardType", cardType);
            HomeFragment fragment = new HomeFragment();
            fragment.setArguments(args);
            return fragment;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache stops views from the destroyed hierarchy from being returned once a
        // new view is created.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters here: sharedPrefs must exist before any request or adapter check reads it,
        // the adapter must be set before results arrive, and the host is told the view is ready
        // only at the end.
        super.onViewCreated(view, savedInstanceState);
        Log.d("onviewCreated", "true");
        // Bind views
        ButterKnife.bind(this, view);

        // Shared Preferences
        sharedPrefs = new PreferenceStore(getContext());

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        RecyclerView rvCategories = findViewCached(R.id.recyclerView);
        Objects.requireNonNull(rvCategories).setLayoutManager(layoutManager);
        adapter = new HomeAdapter(getContext(), this);
        Objects.requireNonNull(rvCategories).setAdapter(adapter);

        // The spacing decoration gets the adapter, so it can base spacing on the adapter's items.
        Objects.requireNonNull(rvCategories).addItemDecoration(new ItemSpacingDecoration(adapter));
        DashboardProviderImpl dashboardProvider = new DashboardProviderImpl();
        presenter = new DashboardPresenterImpl(this, dashboardProvider);

        // Each bookmark presenter gets its own Retrofit service built from the shared ApiClient
        // instance.
        TemplateApi templateApi = ApiClient.retrofitObject.getRetrofit().create(TemplateApi.class);
        BookmarkPresenter bookmarkPresenter = new BookmarkPresenter(templateApi);
        imageTemplatePresenter = new ImageTemplatePresenterImpl(this, bookmarkPresenter);

        VideoTemplateApi videoTemplateApi = ApiClient.retrofitObject.getRetrofit().create(VideoTemplateApi.class);
        // Fully qualified because the video bookmark presenter has the same simple name as the
        // imported image BookmarkPresenter.
        com.bellavia.shaadicardmaker.ui.videocards.videobookmark.provider.BookmarkPresenter bookmarkVideoTemplatePresenter = new com.bellavia.shaadicardmaker.ui.videocards.videobookmark.provider.BookmarkPresenter(videoTemplateApi);
        videoTemplatePresenter = new VideoTemplatePresenterImpl(this, bookmarkVideoTemplatePresenter);

        LanguageModel model = new LanguageModel();
        languagePresenter = new LanguagePresenterImpl(this, model);

        if (languagePresenter != null) {
            languagePresenter.fetchLanguages(sharedPrefs.getAccessToken());
        }

        // The first page request is sent before the loading row is added, and only during day
        // hours, matching the check in showDashboard that removes it.
        fetchTemplates(cardType);
        if (sharedPrefs.isWithinDayHours()) {
            if (adapter != null) {
                adapter.showLoading();
            }
        }

        // Configure swipe container
        SwipeRefreshLayout swipeContainer = findViewCached(R.id.swipeRefreshLayout);

        // Pull-to-refresh clears the list and restarts from page 1 through reload.
        Objects.requireNonNull(swipeContainer).setOnRefreshListener(() ->
                HomeFragment.reload(this)
        );

        // Called last, after the adapter, presenters and refresh listener are all in place.
        Objects.requireNonNull(listener).onViewReady();
    }


    /**
     * This interface is used by this fragment to
     * communicate events to the host activity.
     */
    public interface OnHomeDetailInteractionListener {

        /**
         * Every call in this fragment passes a Map of String keys as params.
         */
        void trackEvent(String eventName, Object params);

        void onViewReady();
    }

    /**
     * Views keyed by resource id, filled lazily by findViewCached and emptied when the view is
     * destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public void clearViewCache() {
        viewCache.clear();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewCached(int resId) {
        // Only views that are found get cached, so a missing id, or a call before the view exists,
        // is looked up again next time and returns null.
        if (!viewCache.containsKey(resId)) {
            View view = getView();
            if (view != null) {
                View found = view.findViewById(resId);
                if (found != null) {
                    viewCache.put(resId, found);
                    return (T) found;
                }
            }
            return null;
        }
        // A cache hit returns the stored view without checking that it still belongs to the
        // current hierarchy, which is why onDestroyView clears the map.
        return (T) viewCache.get(resId);
    }

    @Override
    public void onImageTemplatesReceived(ImageTemplatesResponse templatesResponseData) {

    }

    @Override
    public void onVideoTemplatesReceived(VideoTemplatesResponse templatesResponseData) {

    }

    @Override
    public void openVideoPreview(int templateId, String videoUrl, int categoryId, List<? extends VideoTemplate> templateDetailsList) {
        // Same packing as openTemplatePreview, but with the video URL and the
        // "preview_video_template" event name; the ArrayList cast has the same requirement.
        Map<String, Object> map = new HashMap<>();
        map.put("template_id", templateId);
        map.put("video_url", videoUrl);
        map.put("category_id", categoryId);
        map.put("parent_card_type", parentCardType);
        map.put("card_type", cardType);
        map.put("List_template_", (ArrayList<? extends VideoTemplate>) templateDetailsList);

        Objects.requireNonNull(listener).trackEvent("preview_video_template", map);
    }

    @Override
    public void onVideoBookmarkResponse(BookmarkCardResponse videoTemplateBookmarkCardResponse, int listPosition) {

    }

    @Override
    public void bookmarkVideoTemplate(int templateId, boolean bookmark) {
        // Sends the bookmark toggle with the current access token and language; bookmark is true
        // to add the bookmark and false to remove it.
        videoTemplatePresenter.bookmark(sharedPrefs.getAccessToken(), templateId, sharedPrefs.getLanguage(), bookmark);
    }

    @Override
    public void onImageBookmarkResponse(BookmarkResponse videoTemplateBookmarkCardResponse, int listPosition) {
        // Shows the server's bookmark message as a toast; listPosition is not used.
        showMessage(videoTemplateBookmarkCardResponse.getMessage());
    }

    @Override
    public void bookmarkImageTemplate(int templateId, boolean bookmark) {
        // Image bookmarks go through the image presenter with the same token and language as video
        // bookmarks.
        imageTemplatePresenter.bookmark(sharedPrefs.getAccessToken(), templateId, sharedPrefs.getLanguage(), bookmark);
    }
}
