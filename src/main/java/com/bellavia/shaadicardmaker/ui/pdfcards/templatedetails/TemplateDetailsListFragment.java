/*
 * Shows template previews in a swipeable pager, one web page per template, and lets the user page
 * through them, change language, share, or start a card from the visible one. Fetching runs as a
 * chain. A category request goes first, and showCategory resolves the category name from
 * categoryId. A templates request for currentPage then returns to showTemplates, which appends the
 * results to both templateDetailsList and the pager adapter. Swiping forward near the end repeats
 * the chain for the next page while currentPage has not passed lastPage, and a language pick
 * resets the page to 1 and empties the list so the next response rebuilds the pager. onAttach must
 * find a listener host, onCreate reads the arguments, and onViewCreated binds the views and builds
 * the presenters.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatedetails;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.application.BaseApplication;
import com.bellavia.shaadicardmaker.common.enums.CardType;
import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.api.TemplateApi;
import com.bellavia.shaadicardmaker.span.ShareLinkUtils;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.ui.wedding.presenter.WeddingPresenter;
import com.bellavia.shaadicardmaker.ui.wedding.presenter.WeddingPresenterImpl;
import com.bellavia.shaadicardmaker.ui.wedding.repository.CategoryRepositoryImpl;
import com.bellavia.shaadicardmaker.ui.wedding.view.WeddingView;
import com.bellavia.shaadicardmaker.ui.common.language.model.LanguageItem;
import com.bellavia.shaadicardmaker.ui.common.language.model.LanguagesResponse;
import com.bellavia.shaadicardmaker.ui.common.language.presenter.LanguagePresenter;
import com.bellavia.shaadicardmaker.ui.common.language.presenter.LanguagePresenterImpl;
import com.bellavia.shaadicardmaker.ui.common.language.provider.LanguageModel;
import com.bellavia.shaadicardmaker.ui.common.language.view.LanguageView;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.model.BookmarkResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.presenter.ImageTemplatePresenterImpl;
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.provider.BookmarkPresenter;
import com.bellavia.shaadicardmaker.ui.bookmarklist.BookmarkListCallback;
import com.bellavia.shaadicardmaker.ui.templates.model.WeddingCardCategory;
import com.bellavia.shaadicardmaker.ui.card.category.model.CategoryResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.model.ImageTemplatesResponse;
import com.bellavia.shaadicardmaker.ui.templates.model.TemplateType;
import com.bellavia.shaadicardmaker.ui.model.TemplateDetails;
import com.bellavia.shaadicardmaker.ui.templates.model.SortType;
import com.bellavia.shaadicardmaker.ui.templates.details.presenter.TemplateDetailsPresenter;
import com.bellavia.shaadicardmaker.ui.templates.details.presenter.TemplateDetailsPresenterImpl;
import com.bellavia.shaadicardmaker.ui.templates.details.provider.TemplateDetailsInteractor;
import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;
import com.bellavia.shaadicardmaker.ui.templates.share.presenter.SharePresenter;
import com.bellavia.shaadicardmaker.ui.templates.share.presenter.SharePresenterImpl;
import com.bellavia.shaadicardmaker.ui.templates.share.provider.ShareInteractor;
import com.bellavia.shaadicardmaker.ui.templates.share.view.ShareView;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.adapter.LanguageNewRecyclerViewAdapter;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.view.TemplateListView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class TemplateDetailsListFragment extends Fragment implements ErrorView,
    LoadingView, ShareView, TemplateListView,
    WeddingView, LanguageView,
    LanguageNewRecyclerViewAdapter.LanguageSelectionListener, TemplatePagerAdapter.PageChangeListener, BookmarkListCallback {
    /**
     * Bundle keys for the newInstance arguments; onCreate reads each one back under the same key.
     */
    private static final String ARG_PARAM_TEMPLATE_ID = "template_id";
    private static final String ARG_PARAM_TEMPLATE_HTML = "template_html_url";
    private static final String ARG_PARAM_TEMPLATE_PDF = "template_pdf_url";
    private static final String ARG_PARAM_CATEGORY_ID = "template_category_id";
    private static final String ARG_PARAM_CURRENT_PAGE = "current_page";
    private static final String ARG_PARAM_PARENT_CARDTYPE = "parent_card_type";
    private static final String ARG_PARAM_PARENT_CARDTYPE_Second = "card_type";

    private static final String ARG_PARAM_TEMPLATE_LIST = "template_Details_list";
    private static final String ARG_PARAM_DIRECT_TAG = "direct_tag";

    @BindView(R.id.groupPrev)
    Group previous;

    @BindView(R.id.groupNext)
    Group next;
    private PreferenceStore prefs;

    private FirebaseAnalytics analytics;
    private ProgressDialog progressDialog;
    TemplatePagerAdapter templatePagerAdapter;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.pdfView)
    PDFView detailsPdfView;

    @BindView(R.id.imageLanguage)
    ImageView ivLanguage;

    @BindView(R.id.tvShare)
    TextView tvShare;

    /**
     * Starts as the opened template and is overwritten by onPageSelected for each primary page, so
     * share and create-card act on the page being shown.
     */
    private int templateId;
    /**
     * Server page number last requested; it is raised before each further fetch and reset to 1 on
     * a language change.
     */
    private int currentPage;
    /**
     * Total page count from the latest templates response; load-more only proceeds while
     * currentPage is not above it.
     */
    private int lastPage;
    /**
     * Pager position before the latest selection, compared with the new position to tell forward
     * swipes from backward ones.
     */
    private int lastPosition;
    private int categoryId;
    private String categoryName;
    /**
     * Mirrors the adapter's items; additions go to both so their indexes line up for the load-more
     * check.
     */
    private ArrayList<TemplateDetails> templateDetailsList;
    private String directTag;

    private List<LanguageItem> languages;
    private CardType2 parentCardType;
    private CardType cardType;

    LoadTask task;
    private final Gson gson = new GsonBuilder().create();
    private Context context;

    @BindView(R.id.imageShare)
    ImageView ivShare;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Stays -1 unless a page number was passed in; the value 0 selects the priming path in
     * setupPager and handleTemplatesResponse, after which it takes the value of currentPage.
     */
    private int requestedPage = -1;
    private LanguagePresenter languagePresenter;
    private LanguageNewRecyclerViewAdapter languageAdapter;
    private AlertDialog alertDialog;
    /**
     * Set by a language pick so the next templates response rebuilds the pager; setupPager clears
     * it again.
     */
    private boolean languageChanged = false;
    SharePresenter sharePresenter;
    TemplateDetailsPresenter templateDetailsPresenter;
    private WeddingPresenter weddingPresenter;

    @BindView(R.id.shimmerFrameLayout)
    ShimmerFrameLayout shimmerFrameLayout;

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.getThisCard)
    Button getThisCard;
    private OnDetailInteractionListener listener;

    public TemplateDetailsListFragment() {
        List<BookmarkResponse> bookmarkCardItemList = new ArrayList<>();
        languages = new ArrayList<>();

        templateDetailsList = new ArrayList<>();
    }

    /**
     * Arguments go into the bundle so the framework restores them when it recreates the fragment.
     * The list must be serializable, and directTag must not be null because onViewCreated calls
     * equals on it.
     */
    public static TemplateDetailsListFragment newInstance(int templateId,
                                                          String htmlTemplateUrl,
                                                          String pdfTemplateUrl,
                                                          int categoryId,
                                                          CardType2 parentCardType,
                                                          CardType cardType,
                                                          ArrayList<TemplateDetails> templateDetailsList,
                                                          int currentPage,
                                                          String directTag) {
        Log.d("TemplateDetailsFragment", "newInstance() called with: templateId = [" + templateId + "], htmlUrl = [" + htmlTemplateUrl + "]");
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_TEMPLATE_ID, templateId);
        args.putString(ARG_PARAM_TEMPLATE_HTML, htmlTemplateUrl);
        args.putString(ARG_PARAM_TEMPLATE_PDF, pdfTemplateUrl);
        args.putInt(ARG_PARAM_CATEGORY_ID, categoryId);
        args.putInt(ARG_PARAM_CURRENT_PAGE, currentPage);
        args.putSerializable(ARG_PARAM_PARENT_CARDTYPE, parentCardType);
        args.putSerializable(ARG_PARAM_PARENT_CARDTYPE_Second, cardType);
        args.putSerializable(ARG_PARAM_TEMPLATE_LIST, templateDetailsList);
        args.putString(ARG_PARAM_DIRECT_TAG, directTag);
        TemplateDetailsListFragment fragment = new TemplateDetailsListFragment();
        fragment.setArguments(args);



        return fragment;
    }

    /**
     * categoryName must already have been resolved by showCategory; the page number is sent as a
     * string and the stored template types as a JSON array.
     */
    private void fetchTemplates() {
        Log.d("currentPage==", currentPage + "==" + categoryName);
        templateDetailsPresenter.requestTemplates(
            prefs.getAccessToken(), prefs.getLanguage(),
            String.valueOf(currentPage), categoryName,
            gson.toJson(prefs.getTemplateTypes()),
            prefs.getSortKey());
    }

    /**
     * Every view referenced by the next group gets the same handler, so tapping any of them
     * advances the pager by one.
     */
    private void setupNextButtons(View root) {
        for (int id : next.getReferencedIds()) {
            root.findViewById(id).setOnClickListener(v -> {
                        int position = viewPager.getCurrentItem();
                        Log.d("nextClick=", "success");

                        viewPager.setCurrentItem(position + 1);
                    }
            );
        }
    }

    private void setupPreviousButtons(View root) {

        // The previous group is hidden at position 0 by onPageSelected, so this handler is
        // normally reached only from later pages.
        for (int id : previous.getReferencedIds()) {
            root.findViewById(id).setOnClickListener(v -> {
                        int position = viewPager.getCurrentItem();
                        Log.d("previousClick=", "success");

                        viewPager.setCurrentItem(position - 1);
                    }
            );
        }
    }


    /**
     * Both types are sent as their lowercased enum names. cardType must be non-null, while a null
     * parentCardType is passed on as null. The response arrives in showCategory.
     */
    private void fetchCategories() {
        if (parentCardType == null) {
            weddingPresenter.fetchCategories(prefs.getAccessToken(), prefs.getLanguage(), null,
                cardType.name().toLowerCase());

        } else {
            weddingPresenter.fetchCategories(prefs.getAccessToken(), prefs.getLanguage(),
                parentCardType.name().toLowerCase(), cardType.name().toLowerCase());

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host receives the create-card action, so any host that does not implement the
        // listener fails here at attach time.
        if (context instanceof OnDetailInteractionListener) {
            listener = (OnDetailInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                + " must implement OnActivityDetailInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing template id and page default to -1; a page of -1 leaves lastPage and
        // requestedPage untouched in onViewCreated.
        if (getArguments() != null) {
            templateId = getArguments().getInt(ARG_PARAM_TEMPLATE_ID, -1);
            currentPage = getArguments().getInt(ARG_PARAM_CURRENT_PAGE, -1);


            String templateHtmlUrl = getArguments().getString(ARG_PARAM_TEMPLATE_HTML);
            String templatePdfUrl = getArguments().getString(ARG_PARAM_TEMPLATE_PDF);

            categoryId = getArguments().getInt(ARG_PARAM_CATEGORY_ID);
            parentCardType = (CardType2) getArguments().getSerializable(ARG_PARAM_PARENT_CARDTYPE);
            cardType = (CardType) getArguments().getSerializable(ARG_PARAM_PARENT_CARDTYPE_Second);

            templateDetailsList = (ArrayList<TemplateDetails>) getArguments().getSerializable(ARG_PARAM_TEMPLATE_LIST);

            directTag = getArguments().getString(ARG_PARAM_DIRECT_TAG);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_template_details, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps later callbacks from reaching a detached host.
        listener = null;
        if (task != null) {
            task.cancel(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        prefs = new PreferenceStore(context);
        analytics = FirebaseAnalytics.getInstance(context);

        // Views must be bound before any of the setup below touches them.
        ButterKnife.bind(this, view);
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("please wait...");
        progressDialog.setCancelable(false);
        shimmerFrameLayout.startShimmer();
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("PDF Template View");

        languagePresenter = new LanguagePresenterImpl(this, new LanguageModel());
        weddingPresenter = new WeddingPresenterImpl(this, new CategoryRepositoryImpl());
        new ImageTemplatePresenterImpl(this,
            new BookmarkPresenter(ApiClient.Companion.getClient().create(TemplateApi.class)));

        // Bookmark mode shows only the passed list, with no language picker and no page listener,
        // and so no load-more.
        if (directTag.equals("Bookmark")) {
            ivLanguage.setVisibility(View.GONE);

            setupPager();

        } else {
            // A passed page number becomes both the last known page and the requested page; a
            // value of 0 makes setupPager start the priming fetch.
            if (currentPage != -1) {
                lastPage = currentPage;
                requestedPage = currentPage;
            }
            setupPageChangeListener();
            languagePresenter.fetchLanguages(prefs.getAccessToken());
        }
        analytics.logEvent("open_template_details", null);

        // Uses whichever template id onPageSelected last stored.
        getThisCard.setOnClickListener(view1 -> {
            logger.logEvent("Click - Try this PDF Card");
            listener.onCreateCardAction("create_card", templateId);


        });
        // sharePresenter is read only at click time, so assigning it further down is still in
        // time; the link comes back in shareTemplate.
        tvShare.setOnClickListener(v1 -> {
            sharePresenter.requestShareLink(prefs.getAccessToken(), templateId, prefs.getLanguage());

        });
        ivShare.setOnClickListener(v1 -> {
            sharePresenter.requestShareLink(prefs.getAccessToken(), templateId, prefs.getLanguage());

        });
        setupNextButtons(view);
        setupPreviousButtons(view);
        sharePresenter = new SharePresenterImpl(this, new ShareInteractor());
        templateDetailsPresenter = new TemplateDetailsPresenterImpl(this, new TemplateDetailsInteractor());
        // The context is cast to HomeActivity, so this fragment must be hosted there.
        toolbar.setNavigationOnClickListener(view1 -> {
            if (task != null) {
                task.cancel(true);
            }
            ((HomeActivity) context).onBackPressed();
        });

    }




    /**
     * Builds the pager and then adds the listener that triggers load-more while the user swipes
     * forward.
     */
    private void setupPageChangeListener() {
        setupPager();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("loadMore== ", "TemplatedSize=" + templateDetailsList.size());
                // Request more when paging forward onto the fifth item from the end
                int startLoadMorePosition = templateDetailsList.size() - 1 - 4;
                // Only forward moves count. With 20 items the trigger is position 15: moving from
                // 14 to 15 with currentPage 1 and lastPage 3 raises currentPage to 2 and restarts
                // the category-then-templates fetch, while coming back onto 15 from 16 does
                // nothing.
                if (lastPosition < position) {
                    if (startLoadMorePosition == position && currentPage <= lastPage) {
                        Log.d("loadMore== ", "starting Loading More=" + startLoadMorePosition);

                        currentPage++;
                        fetchCategories();
                    }
                }
                // Stored after the check so the next selection is compared against this one.
                lastPosition = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            webView.setVisibility(View.VISIBLE);

            progressBar.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);

            progressBar.setVisibility(View.GONE);
        }
    }

    public void showToast(String message) {
        ViewUtils.showToast(context, message);
    }

    @Override
    public void setShareEnabled(boolean enabled) {
        // Both share controls are toggled together because either one starts the same request.
        tvShare.setEnabled(enabled);
        ivShare.setEnabled(enabled);
    }

    @Override
    public void setLoading(boolean loading) {
        viewPager.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress(boolean loading) {
        // The dialog cannot be cancelled by the user, so it stays until showProgress(false) is
        // called; shareTemplate calls it once the short link is ready.
        if (loading) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }


    @Override
    public void showTemplates(ImageTemplatesResponse imageTemplatesResponse) {
        Log.d("templateAPI=", "success");

        // After a language change the list starts empty, so all returned items are added and the
        // pager is rebuilt; otherwise the items are appended to the existing adapter.
        if (languageChanged) {
            lastPage = imageTemplatesResponse.getTotalPages();

            templateDetailsList.addAll(imageTemplatesResponse.getTemplateList());
            setupPager();
        } else {
            handleTemplatesResponse(imageTemplatesResponse);
        }
    }


    @Override
    public void onBookmarkCardResponse(BookmarkResponse bookmarkResponse, int position) {

    }

    @Override
    public void onBookmarkListResponseReceived(ImageTemplatesResponse templatesResponseData) {

    }

    /**
     * Implemented by the host activity and checked in onAttach.
     */
    public interface OnDetailInteractionListener {
        public abstract void onCreateCardAction(String actionTag, Object value);
    }

    @Override
    public void onLanguagesLoaded(LanguagesResponse response) {
        showLoading(false);
        languages = response.getLanguages();
        // The picker is wired only after languages arrive, so the dialog is built from a loaded
        // list.
        ivLanguage.setOnClickListener(view -> {
            Log.d("clickedOn=", "success");

            showLanguageDialog();
        });
    }


    private class LoadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            throw new AbstractMethodError();
        }
    }

    /**
     * Stores the filter and sort defaults, then looks for the category whose id equals categoryId
     * to get the name the templates request needs; if no category matches, no templates request is
     * made.
     */
    @Override
    public void showCategory(CategoryResponse categoryResponse) {
        Log.d("wedding_card_Category=", "success");

        saveTemplateSelection(categoryResponse.getTemplateTypes(), categoryResponse.getSortTypes());

        int sizePrePopulate = categoryResponse.getWeddingCardCategories().size();
        for (int i = 0; i < sizePrePopulate; i++) {

            WeddingCardCategory category = categoryResponse.getWeddingCardCategories().get(i);
            if (category.getId() == categoryId) {
                categoryName = category.getCategoryName();
                fetchTemplates();
                break;
            }

        }

    }


    /**
     * Handles responses not caused by a language change, keeping lastPage at the server's total.
     */
    private void handleTemplatesResponse(ImageTemplatesResponse response) {
        if (requestedPage == 0) {
            // Append only the items not yet in the list, then request the following page
            lastPage = response.getTotalPages();
            // Example: with 3 items in the list and 10 in the response, indexes 3 to 9 go to both
            // list and adapter, and a response of 3 or fewer adds nothing. requestedPage then
            // takes currentPage, so later responses use the plain append branch.
            int size = templateDetailsList.size();
            for (int i = size; i < response.getTemplateList().size(); i++) {
                templateDetailsList.add(i, response.getTemplateList().get(i));
                templatePagerAdapter.addItem(response.getTemplateList().get(i));
            }

            requestedPage = currentPage;

            currentPage++;
            fetchTemplates();


        } else {
            lastPage = response.getTotalPages();
            Log.d("currentPageSixe==", "success" + templateDetailsList.size() + lastPage);
            // Later pages are appended whole, in the order received, to the list and the adapter
            // alike.
            templateDetailsList.addAll(response.getTemplateList());
            templatePagerAdapter.addItems(response.getTemplateList());
            Log.d("currentPageSixe==", "success" + templateDetailsList.size());


        }

    }

    /**
     * Rebuilds the pager with a fresh adapter filled from the whole list and jumps to the opened
     * template. Keeping two pages alive on each side means up to five WebViews stay loaded.
     */
    private void setupPager() {
        viewPager.setOffscreenPageLimit(2);
        templatePagerAdapter = new TemplatePagerAdapter(context, this);

        viewPager.setAdapter(templatePagerAdapter);
        Log.d("sizesViewerPage==>", String.valueOf(templateDetailsList.size()));
        boolean isTemplateIndexFound = false;
        // Finds the opened template's index; if it is absent the pager stays at 0 and the priming
        // fetch is skipped.
        for (int i = 0; i < templateDetailsList.size(); i++) {
            int item = templateDetailsList.get(i).getId();
            if (item == templateId) {
                isTemplateIndexFound = true;


                lastPosition = i;

                break;
            }

        }
        languageChanged = false;
        templatePagerAdapter.addItems(templateDetailsList);
        if (isTemplateIndexFound) {
            // Priming: with page 0 passed in, currentPage becomes 1 and the category lookup leads
            // on to fetching page 1.
            if (requestedPage == 0) {
                Log.d("selectedcurrentPage", "true");
                currentPage++;
                fetchCategories();
            }
            viewPager.setCurrentItem(lastPosition);

        }
    }


    /**
     * Writes defaults unless the screen came from the template list with types already saved; an
     * empty saved list serializes as [] and so counts as unsaved. When no sort key is stored, at
     * least one sort type is required, since the first one becomes the default.
     */
    private void saveTemplateSelection(List<TemplateType> categories,
                                       List<SortType> items) {
        String SavedTemplateIDS = gson.toJson(prefs.getTemplateTypes());
        Log.d("TemplateIDS=", SavedTemplateIDS);
        if (!directTag.equals("TemplateList") || SavedTemplateIDS.equals("[]")) {
            if (prefs.getSortKey().equals("")) {

                prefs.setSortKey(items.get(0).getKey());
            }
            List<Integer> ids = new ArrayList<>();
            // Only types flagged as selected are kept; if none are selected, an empty list is
            // stored.
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).isSelected()) {
                    ids.add(categories.get(i).getId());
                }
            }
            prefs.setTemplateTypes(ids);
        }
    }

    /**
     * Called from the adapter's setPrimaryItem, which ViewPager may call repeatedly for the same
     * page, so it only records the id and toggles the previous group.
     */
    @Override
    public void onPageSelected(int position, int templateId) {
        Log.d("SELECTED_TEMPLATE==", position + "==" + templateId);
        TemplateDetailsListFragment.this.templateId = templateId;
        if (position == 0) {
            previous.setVisibility(View.GONE);
        } else {
            previous.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onLanguageSelected(LanguageItem item) {
        // The dialog closes first, then the language prefs are updated so the next request uses
        // the new language.
        alertDialog.dismiss();
        prefs.setLanguage(item.getName());
        prefs.setLanguageNativeName(item.getNativeName());
        languageChanged = true;
        Log.d("currentPage==", currentPage + "==" + categoryName + templateId);

        // Restarts from page 1 with an empty list, and showTemplates rebuilds the pager because
        // languageChanged is set. If no category name has been resolved yet, the category lookup
        // runs first.
        currentPage = 1;
        templateDetailsList = new ArrayList<>();

        if (categoryName == null) {
            fetchCategories();
        } else {
            fetchTemplates();
        }
    }

    private void showLanguageDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        final View mView = getLayoutInflater().inflate(R.layout.dialog_change_language, null);
        mBuilder.setView(mView);

        alertDialog = mBuilder.create();
        RecyclerView languageRecyclerView = mView.findViewById(R.id.languageRecyclerView);
        TextView tvClose = mView.findViewById(R.id.tvClose);

        languageAdapter = new LanguageNewRecyclerViewAdapter(context, this);
        languageRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        languageAdapter.setLanguages(languages);
        languageRecyclerView.setHasFixedSize(false);
        languageRecyclerView.setAdapter(languageAdapter);
        languageAdapter.notifyDataSetChanged();
        tvClose.setOnClickListener(v -> alertDialog.dismiss());


        // A transparent window background lets the layout's own background show through.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((HomeActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;


        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Sizing is applied after show() so it overrides the window defaults; on a 1080 by 2340
        // display the dialog becomes 864 by 1638 pixels.
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        int dialogWindowWidth = (int) (displayWidth * 0.8f);
        int dialogWindowHeight = (int) (displayHeight * 0.7f);

        layoutParams.width = dialogWindowWidth;
        layoutParams.height = dialogWindowHeight;
        alertDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Rebuilds the pager from the current list before handling the response, so the response items
     * land after the existing ones in the new adapter.
     */
    public void onTemplatesRefreshed(ImageTemplatesResponse imageTemplatesResponse) {
        setupPager();
        handleTemplatesResponse(imageTemplatesResponse);

    }


    @Override
    public void shareTemplate(ShareLinkResponse response) {
        String msg = getString(R.string.txt_share_template);

        // The long link is shortened first, and the send intent is built in the callback with the
        // message text followed by the short link.
        ShareLinkUtils.createShortLink(response.getShareLink(), shortLink -> {
            showProgress(false);
            Uri deepLink = shortLink.getShortLink();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The intent is started from the application context, which needs the new task flag to
            // launch an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_TEXT, msg + deepLink);
            intent.setType("text/plain");
            BaseApplication.Companion.getInstance().startActivity(intent);

        });
    }
}
