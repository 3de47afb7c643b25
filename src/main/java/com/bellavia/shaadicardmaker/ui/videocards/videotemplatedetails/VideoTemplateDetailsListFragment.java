/*
 * Shows video templates as swipeable pages in a ViewPager, opening on the template the caller
 * picked and loading more templates from the server as the user swipes toward the end. The
 * newInstance arguments fill templates, templateId, currentPage and directTag, and onViewCreated
 * builds the pager and creates the presenters. Loading runs as a chain: requestTemplates fetches
 * categories, showCategory resolves categoryName from categoryId and calls requestTemplatePage,
 * and showTemplates2 adds the result to templates, pageFragments and pageTags, which the pager
 * adapter shares. Picking a language clears those lists and reloads from page 1 through
 * setupPager, while templateId follows the shown page for the create and share actions.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videotemplatedetails;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.services.video.VideoPreLoadingService;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.common.enums.CardType;
import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.application.BaseApplication;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.ShareLinkUtils;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.ui.common.FragmentListAdapter;
import com.bellavia.shaadicardmaker.ui.common.language.model.LanguageItem;
import com.bellavia.shaadicardmaker.ui.common.language.model.LanguagesResponse;
import com.bellavia.shaadicardmaker.ui.common.language.presenter.LanguagePresenter;
import com.bellavia.shaadicardmaker.ui.common.language.presenter.LanguagePresenterImpl;
import com.bellavia.shaadicardmaker.ui.common.language.provider.LanguageModel;
import com.bellavia.shaadicardmaker.ui.common.language.view.LanguageView;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.templates.model.WeddingCardCategory;
import com.bellavia.shaadicardmaker.ui.card.category.model.CategoryResponse;
import com.bellavia.shaadicardmaker.ui.templates.model.TemplateType;
import com.bellavia.shaadicardmaker.ui.templates.model.SortType;
import com.bellavia.shaadicardmaker.ui.video.templates.model.VideoTemplate;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.model.VideoTemplatesResponse;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.presenter.VideoTemplateListPresenter;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.presenter.VideoTemplateListPresenterImpl;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.provider.VideoTemplateListModel;
import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;
import com.bellavia.shaadicardmaker.ui.share.listener.ShareListener;
import com.bellavia.shaadicardmaker.ui.share.listener.SharePresenter;
import com.bellavia.shaadicardmaker.ui.share.remote.ShareRepositoryImpl;
import com.bellavia.shaadicardmaker.ui.share.view.ShareView;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.adapter.LanguageNewRecyclerViewAdapter;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.view.VideoTemplateListView;
import com.bellavia.shaadicardmaker.ui.wedding.presenter.WeddingPresenter;
import com.bellavia.shaadicardmaker.ui.wedding.presenter.WeddingPresenterImpl;
import com.bellavia.shaadicardmaker.ui.wedding.repository.CategoryRepositoryImpl;
import com.bellavia.shaadicardmaker.ui.wedding.view.WeddingView;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for the template-list, share, category and language presenters and as the
 * language dialog's selection listener, so each server result and each language pick comes back
 * into this fragment.
 */
public class VideoTemplateDetailsListFragment extends Fragment implements VideoTemplateListView , ShareView , WeddingView, LanguageView,
        LanguageNewRecyclerViewAdapter.LanguageSelectionListener {

    /**
     * Bundle keys shared by newInstance and onCreate; the page number uses the literal key
     * "current_page" in both places instead of a constant.
     */
    private static final java.lang.String ARG_TEMPLATE_ID = "template_id";
    private static final java.lang.String TEMPLATE_VIDEO_URL = "template_video_url";
    private static final java.lang.String TEMPLATE_CATEGORY_ID = "template_category_id";
    private static final java.lang.String PARENT_CARD_TYPE = "parent_card_type";
    private static final java.lang.String CARD_TYPE = "card_type";
    private static final java.lang.String TEMPLATE_LIST_DETAILS = "template_Details_list";
    private static final java.lang.String DIRECT_TAG = "direct_tag";
    private WeddingPresenter templatePresenter;
    private java.lang.String categoryName;
    private CardType2 parentCardType;
    private CardType cardType;
    /**
     * Host activity, set in onAttach and cleared in onDetach; the "get this card" button reports
     * through it.
     */
    private com.bellavia.shaadicardmaker.ui.videocards.videotemplatedetails.VideoTemplateDetailsListFragment.CardActionListener listener;
    private AlertDialog languageDialog;
    private android.content.Context context;
    /**
     * Id of the template on screen: it starts as the argument and is then replaced by
     * updatePreviousVisibility on each page change, so create and share act on the visible page.
     */
    private int templateId;
    /**
     * Last page number requested; -1 when the caller passed none, and reset to 1 when the language
     * changes.
     */
    private int currentPage;
    /**
     * Upper bound for scroll loading: seeded with the passed page in onViewCreated, then taken
     * from each response's total page count.
     */
    private int totalPages;
    /**
     * Last selected pager position; onPageSelected compares against it to load more only on
     * forward swipes.
     */
    private int selectedIndex;
    private java.lang.String directTag;
    /**
     * Stays -1 when no page was passed and otherwise starts as that page number; 0 makes
     * setupPager start the first fetch and makes appendTemplates trim the first response, after
     * which appendTemplates replaces it with currentPage.
     */
    private int loadMode = -1;

    private final Gson gson = new GsonBuilder().create();
    private int categoryId;
    private PreferenceStore preferences;
    @BindView(com.bellavia.shaadicardmaker.R.id.customFileSheet)
    ShimmerFrameLayout shimmerFrameLayout;
    @BindView(com.bellavia.shaadicardmaker.R.id.viewPager)
    ViewPager viewPager;
    @BindView(lib.wednicely.matrimony.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(lib.wednicely.utils.R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.bellavia.shaadicardmaker.R.id.groupNext)
    androidx.constraintlayout.widget.Group next;
    @BindView(com.bellavia.shaadicardmaker.R.id.groupPrev)
    Group previous;
    @BindView(com.bellavia.shaadicardmaker.R.id.get_this_card)
    Button getThisCard;
    @BindView(com.bellavia.shaadicardmaker.R.id.imageShare)
    ImageView ivShare;
    @BindView(com.bellavia.shaadicardmaker.R.id.imageLanguage)
    ImageView ivLanguage;
    /**
     * Both presenters are created near the end of onViewCreated; click handlers that use them read
     * the field when clicked.
     */
    ShareListener sharePresenter;
    VideoTemplateListPresenter templateListPresenter;
    private FirebaseAnalytics analytics;
    /**
     * True between a language change and the next template response, so showTemplates2 rebuilds
     * the pager instead of appending; setupPager sets it back to false.
     */
    private boolean reloadPending = false;
    private ProgressDialog progressDialog;
    private LanguagePresenter languagePresenter;
    /**
     * pageTags and pageFragments are parallel lists handed to the pager adapter: the entry at each
     * index gives the tag and the page fragment for the template at that index.
     */
    List<java.lang.String> pageTags = new ArrayList<>();
    List<Fragment> pageFragments = new ArrayList<>();
    private LanguageNewRecyclerViewAdapter languageAdapter;
    private FragmentListAdapter pagerAdapter;
    private List<LanguageItem> languages = new ArrayList<>();
    /**
     * Replaced in onCreate by the list passed in the arguments.
     */
    private ArrayList<VideoTemplate> templates = new ArrayList<>();

    public VideoTemplateDetailsListFragment() {
    }

    /**
     * Needs categoryName to be resolved first (see showCategory); the template types stored in
     * preferences go as a JSON array, and the reply arrives in showTemplates.
     */
    private void requestTemplatePage() {
        android.util.Log.d("currentPage==",""+currentPage+"=="+categoryName);
        // Uses whatever value currentPage already holds, so callers bump the page before calling.
        templateListPresenter.fetchTemplates(preferences.getAccessToken(),preferences.getLanguage(),String.valueOf(currentPage),categoryName
                ,gson.toJson(preferences.getTemplateTypes()),preferences.getSortKey());
    }

    /**
     * A constraint Group only lists view ids, so each referenced view gets its own listener that
     * moves the pager one page forward.
     */
    private void setNextClickListeners(android.view.View root) {
        int[] ids = next.getReferencedIds();
        for (int id : ids) {
            root.findViewById(id).setOnClickListener(v -> {
                android.util.Log.d("nextClick=", "success");
                int position = viewPager.getCurrentItem();
                viewPager.setCurrentItem(position + 1);
            });

        }
    }

    /**
     * Same as the next group but one page back; at position 0 this group is hidden by
     * updatePreviousVisibility.
     */
    private void setPreviousClickListeners(android.view.View root) {
        int[] ids = previous.getReferencedIds();
        for (int id : ids) {
            root.findViewById(id).setOnClickListener(v -> {
                android.util.Log.d("previousClick=", "success");

                int position = viewPager.getCurrentItem();
                viewPager.setCurrentItem(position - 1);
            });

        }
    }

    /**
     * First step of each load: fetches categories for cardType, with the parent card type only
     * when one was given, both as lowercase enum names; showCategory continues the chain.
     */
    private void requestTemplates() {
        if (parentCardType == null) {
            templatePresenter.fetchCategories(preferences.getAccessToken(), preferences.getLanguage(), null, cardType.name().toLowerCase());
        }else {
            templatePresenter.fetchCategories(preferences.getAccessToken(), preferences.getLanguage(), parentCardType.name().toLowerCase(), cardType.name().toLowerCase());
        }

    }

    /**
     * Runs on each page change, so it also keeps templateId in step with the visible page; the
     * back controls are hidden only on the first page.
     */
    private void updatePreviousVisibility(int position, int templateId) {
        android.util.Log.d("SELECTED_TEMPLATE==", position + "==" + templateId);
        this.templateId = templateId;
        if (position == 0) {
            previous.setVisibility(View.GONE);
        } else {
            previous.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Packs every value into the argument bundle so the system can recreate the fragment with the
     * same state; the templates list goes in as a Serializable.
     */
    public static VideoTemplateDetailsListFragment newInstance(int templateId,
                                                               java.lang.String htmlUrl,
                                                               int categoryId,
                                                               CardType2 parentCardType,
                                                               CardType cardType,
                                                               ArrayList<VideoTemplate> templates,
                                                               int currentPage,
                                                               java.lang.String directTag) {
        android.util.Log.d("VideoDetailsListFrg", "newInstance() called with: "
                + "templateId = [" + templateId + "], htmlUrl = [" + htmlUrl + "]");

        Bundle args = new Bundle();
        args.putInt(ARG_TEMPLATE_ID, templateId);
        args.putString(TEMPLATE_VIDEO_URL, htmlUrl);
        args.putInt(TEMPLATE_CATEGORY_ID, categoryId);
        args.putInt("current_page", currentPage);
        args.putSerializable(PARENT_CARD_TYPE, parentCardType);
        args.putSerializable(CARD_TYPE, cardType);
        args.putSerializable(TEMPLATE_LIST_DETAILS, templates);
        args.putString(DIRECT_TAG, directTag);

        VideoTemplateDetailsListFragment fragment = new VideoTemplateDetailsListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Delegates to setupPager.
     */
    private void initPager() {
        setupPager();
    }

    /**
     * Adds a page of results: in mode 0 it fills the adapter and at once requests the following
     * page; in any other mode it only appends.
     */
    private void appendTemplates(VideoTemplatesResponse response) {
        if (loadMode == 0) {
            totalPages = response.getTotalPages();
            // Skips the response entries already shown, which are assumed to be its first
            // templates.size() entries; e.g. with 3 templates held and 10 returned, indexes 3 to 9
            // are added, and a response of 3 or fewer adds nothing.
            for (int index = templates.size(); index < response.getVideoTemplateList().size(); index++) {
                templates.add(index, response.getVideoTemplateList().get(index));
                pageTags.add("video");
                pageFragments.add(VideoTemplateDetailsFragment
                        .newInstance(response.getVideoTemplateList().get(index)));
            }

            pagerAdapter.setData(pageFragments, pageTags);
            pagerAdapter.notifyDataSetChanged();

            // Leaves mode 0 so later responses take the append branch, then moves on to the next
            // page and requests it directly, since categoryName is already known.
            loadMode = currentPage;

            currentPage += 1;
            requestTemplatePage();


        } else {
            // Appends the whole response; pages and tags grow by the same count so the parallel
            // lists stay aligned.
            totalPages = response.getTotalPages();
            android.util.Log.d("currentPageSixe==", "success" + templates.size() + totalPages);
            templates.addAll(response.getVideoTemplateList());
            for (int index = 0; index < response.getVideoTemplateList().size(); index++) {
                pageTags.add("video");
                pageFragments.add(VideoTemplateDetailsFragment
                        .newInstance(response.getVideoTemplateList().get(index)));
            }
            android.util.Log.d("currentPageSixe==", "success" + templates.size());
            pagerAdapter.setData(pageFragments, pageTags);
            pagerAdapter.notifyDataSetChanged();
        }
        // Every appended response also starts preloading of its videos.
        preloadVideos(response.getVideoTemplateList());


    }

    /**
     * Builds a fresh adapter from templates and positions the pager on templateId; it runs at
     * start and again after a language reload.
     */
    private void setupPager() {
        // Keeps one page on each side of the visible one alive.
        viewPager.setOffscreenPageLimit(1);

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        boolean isLoaded = false;
        android.util.Log.d("sizesViewerPage==>", String.valueOf(templates.size()));
        for (int index = 0; index < templates.size(); index++) {
            pageTags.add("video"+index);
            pageFragments.add(VideoTemplateDetailsFragment
                    .newInstance(templates.get(index)));

            // Remembers where the requested template sits; if it appears twice the later index
            // wins.
            if (templates.get(index).getId() == templateId) {
                selectedIndex = index;
                isLoaded = true;
            }
        }

        reloadPending = false;

        pagerAdapter.setData(pageFragments, pageTags);
        pagerAdapter.notifyDataSetChanged();

        // When templateId is not in the list the pager stays at position 0 and no fetch is started
        // here.
        if (isLoaded) {


            // With page 0 passed in, the next page is requested through the category chain, which
            // appendTemplates then trims.
            if (loadMode == 0) {
                android.util.Log.d("selectedcurrentPage", "true");
                currentPage += 1;
                requestTemplates();
            }

            viewPager.setCurrentItem(selectedIndex);
            updatePreviousVisibility(selectedIndex,templates.get(selectedIndex).getId());
        }
    }

    /**
     * The host must implement CardActionListener; any other host fails at once with a
     * RuntimeException.
     */
    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        if (context instanceof VideoTemplateDetailsListFragment.CardActionListener) {
            listener = (VideoTemplateDetailsListFragment.CardActionListener) context;
        } else {
            throw new java.lang.RuntimeException(context.toString()
                    + " must implement OnActivityDetailInteractionListener");
        }
    }

    /**
     * Reads the arguments; templateId and currentPage default to -1 when absent.
     */
    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            templateId = getArguments().getInt(ARG_TEMPLATE_ID, -1);
            currentPage = getArguments().getInt("current_page", -1);
            getArguments().getString(TEMPLATE_VIDEO_URL);
            categoryId = getArguments().getInt(TEMPLATE_CATEGORY_ID);
            parentCardType = (CardType2) getArguments().getSerializable(PARENT_CARD_TYPE);
            cardType = (CardType) getArguments().getSerializable(CARD_TYPE);
            // Replaces the empty default list with the caller's list; the cast is unchecked.
            templates = (ArrayList<VideoTemplate>) getArguments().
                    getSerializable(TEMPLATE_LIST_DETAILS);
            directTag = getArguments().getString(DIRECT_TAG);
        }
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater,
                                          android.view.ViewGroup container,
                                          android.os.Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater
                .inflate(R.layout.fragment_video_template_list_details, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Sets up helpers, presenters and listeners after the layout exists; ButterKnife.bind must run
     * before any bound view is touched.
     */
    @Override
    public void onViewCreated(@androidx.annotation.NonNull android.view.View view,
                              @androidx.annotation.Nullable android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        preferences= new PreferenceStore(context);
        analytics = FirebaseAnalytics.getInstance(context);
        ButterKnife.bind(this, view);

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("please wait...");
        progressDialog.setCancelable(false);
        shimmerFrameLayout.startShimmer();
        final AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("Video Template View");
        languagePresenter = new LanguagePresenterImpl(this, new LanguageModel());
        templatePresenter = new WeddingPresenterImpl(this, new CategoryRepositoryImpl());

            // The "Bookmark" entry only shows the templates passed in: it hides the language
            // button and skips language loading; other entries fetch languages so the button can
            // be enabled.
            if (!directTag.equals("Bookmark")) {

                // A passed page seeds both totalPages and loadMode; e.g. page 0 gives loadMode 0,
                // which makes setupPager request page 1.
                if (currentPage != -1) {
                    totalPages = currentPage;
                    loadMode = currentPage;
                }
                initPager();
                languagePresenter.fetchLanguages(preferences.getAccessToken());
            }else {
                ivLanguage.setVisibility(View.GONE);
                setupPager();
            }

        analytics.logEvent("open_video_template_details",null);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Ignores positions past the end of templates.
                if (position <= templates.size() - 1) {
                    updatePreviousVisibility(position,templates.get(position).getId());


                    android.util.Log.d("loadMore== ", "TemplatedSize=" + templates.size());
                    // The trigger point is five places before the last item; e.g. with 20
                    // templates a forward swipe landing on position 15 requests the next page, as
                    // long as currentPage does not exceed totalPages.
                    int loadTrackerSize = templates.size() - 1 - 4;

                    // Request the next page once the user is four items away from the end
                    if (selectedIndex < position && loadTrackerSize == position
                            && currentPage <= totalPages) {
                        android.util.Log.d("loadMore== ", "starting Loading More=" + loadTrackerSize);
                        currentPage += 1;
                        requestTemplates();
                    }
                    // Stored after the check so the next call can tell a forward swipe from a
                    // backward one.
                    selectedIndex = position;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sends the visible template's id to the host activity.
        getThisCard.setOnClickListener(view1 -> {
            logger.logEvent("Click - Try this PDF Card");
            listener.onCardAction("create_card", templateId);
        });

        // sharePresenter is assigned a few lines below, and the lambda reads the field only when
        // clicked.
        ivShare.setOnClickListener(v -> sharePresenter.onShare(preferences.getAccessToken(),templateId,preferences.getLanguage()));

        setNextClickListeners(view);
        setPreviousClickListeners(view);
        sharePresenter = new SharePresenter(this, new ShareRepositoryImpl());
        templateListPresenter = new VideoTemplateListPresenterImpl(this, new VideoTemplateListModel());

        // Back navigation assumes the host is HomeActivity.
        toolbar.setNavigationOnClickListener(v -> ((HomeActivity)context).onBackPressed());
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Stores the chosen language and restarts loading from page 1 with empty lists; reloadPending
     * makes showTemplates2 rebuild the pager.
     */
    @Override
    public void onLanguageSelected(LanguageItem item) {
        languageDialog.dismiss();
        preferences.setLanguage(item.getCode());
        preferences.setLanguageNativeName(item.getName());

        reloadPending = true;

        android.util.Log.d("currentPage==",""+currentPage+"=="+categoryName+templateId);
        currentPage = 1;
        templates = new ArrayList<>();
        pageFragments = new ArrayList<>();
        pageTags = new ArrayList<>();
        // Without a resolved category name the category chain runs first; otherwise the page is
        // requested directly.
        if (categoryName == null){
            requestTemplates();
        }else {
            requestTemplatePage();
        }

    }

    /**
     * Implemented by the host activity; this fragment sends "create_card" with the template id.
     */
    public interface CardActionListener {
        void onCardAction(java.lang.String card, java.lang.Object value);

    }
    /**
     * The language button gets its click handler only once the language list has arrived.
     */
    @Override
    public void onLanguagesLoaded(LanguagesResponse response) {
        showProgress(false);
        this.languages = response.getLanguages();
        ivLanguage.setOnClickListener(v -> {
            android.util.Log.d("clickedOn=", "success");

            showLanguageDialog();
        });
    }
    @Override
    public void showTemplates(VideoTemplatesResponse response) {
        showTemplates2(response);
    }
    /**
     * On a language reload the response becomes the whole list and the pager is rebuilt; otherwise
     * it is added through appendTemplates.
     */
    @Override
    public void showTemplates2(VideoTemplatesResponse response) {
        android.util.Log.d("templateAPI=", "success");
        if (reloadPending) {
            totalPages = response.getTotalPages();
            templates.addAll(response.getVideoTemplateList());
            setupPager();
        } else {
            appendTemplates(response);
        }
    }

    /**
     * Saves the filter choices, then finds the category whose id matches categoryId and requests
     * templates for its name; without a match the chain stops here.
     */
    @Override
    public void showCategory(CategoryResponse response) {
        android.util.Log.d("wedding_card_Category=", "success");
        saveSelection(response.getTemplateTypes(), response.getSortTypes());
        for (int index = 0; index < response.getWeddingCardCategories().size(); index++) {
            WeddingCardCategory categoryItem = response.getWeddingCardCategories().get(index);

            if (categoryItem.getId() == categoryId) {
                categoryName = categoryItem.getCategoryName();
                requestTemplatePage();
                break;
            }
        }
    }

    @Override
    public void showMessage(java.lang.String message) {
        ViewUtils.showMessage(context, message);
    }

    @Override
    public void setShareEnabled(boolean enabled) {
        ivShare.setEnabled(enabled);

    }

    /**
     * Turns the share link into a short link, then opens a plain-text share chooser with the
     * heading text followed by that link.
     */
    @Override
    public void showShareLink(ShareLinkResponse shareLinkResponse) {

        final java.lang.String headingText = context.getString(R.string.txt_share_template);
        ShareLinkUtils.createShortLink(shareLinkResponse.getShareLink(), pendingDynamicLinkData -> {
            showLoading(false);
            Uri shortLink = pendingDynamicLinkData.getShortLink();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The intent is started from the application context, which Android allows only with
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_TEXT, headingText + shortLink);
            intent.setType("text/plain");
            BaseApplication.Companion.getInstance().startActivity(intent);
        });

    }

    @Override
    public void setLoading(boolean loading) {
        viewPager.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    /**
     * Collects each template's video URL and hands the list to VideoPreLoadingService under the
     * "VIDEO_LIST" extra.
     */
    private void preloadVideos(List<VideoTemplate> homeData) {
        android.util.Log.d("Home_Adapter", "startPreLoadingService");
        ArrayList<java.lang.String> videoUrlList = new ArrayList<>();
        for (int index = 0; index < homeData.size(); index++) {
            android.util.Log.d("videoList",homeData.get(index).getVideoUrl());
            videoUrlList.add(homeData.get(index).getVideoUrl());
        }
        context.startService(new Intent(context, VideoPreLoadingService.class).putStringArrayListExtra("VIDEO_LIST", videoUrlList));
    }
    /**
     * Writes the default sort key and the selected template type ids to preferences, which
     * requestTemplatePage later sends with each request.
     */
    private void saveSelection(List<TemplateType> categoryList,
                               List<SortType> languagesList) {
        java.lang.String json = gson.toJson(preferences.getTemplateTypes());
        android.util.Log.d("TemplateIDS=", json);
        // Skips the write when opened from "TemplateList" with template types already stored, so
        // that screen's choices are kept; an empty stored list serializes to "[]" and still gets
        // replaced.
        if (!directTag.equals("TemplateList") || json.equals("[]")) {

            // Takes the first sort type only when no sort key is stored yet; an empty sort type
            // list would fail here.
            if (preferences.getSortKey().equals("")) {
                preferences.setSortKey(languagesList.get(0).getKey());
            }
            List<java.lang.Integer> selectedCategories = new ArrayList<>();
            for (int i = 0; i < categoryList.size(); i++) {
                if (categoryList.get(i).isSelected()) {
                    selectedCategories.add(categoryList.get(i).getId());
                }
            }
            preferences.setTemplateTypes(selectedCategories);
        }


    }

    /**
     * Builds the language picker dialog over the languages list; a pick calls onLanguageSelected,
     * which closes it.
     */
    private void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        android.view.View view = getLayoutInflater().inflate(R.layout.dialog_change_language, null);
        builder.setView(view);
        languageDialog = builder.create();

        RecyclerView languageRecyclerView = view.findViewById(R.id.languageRecyclerView);
        android.widget.TextView tvClose = view.findViewById(R.id.tvClose);

        languageAdapter = new LanguageNewRecyclerViewAdapter(context, this);
        languageRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        languageAdapter.setLanguages(languages);
        languageRecyclerView.setHasFixedSize(false);
        languageRecyclerView.setAdapter(languageAdapter);
        languageAdapter.notifyDataSetChanged();

        tvClose.setOnClickListener(v -> languageDialog.dismiss());

        languageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The size is set after show(), since the dialog window's attributes are applied once it
        // is shown.
        languageDialog.show();

        //For setting dialogue view width and height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((HomeActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(languageDialog.getWindow().getAttributes());
        // Sizes the dialog to 80% of screen width and 70% of height; e.g. 1080 x 2400 pixels gives
        // 864 x 1680.
        layoutParams.width = (int) (width * .80F);
        layoutParams.height = (int) (height * .70F);

        languageDialog.getWindow().setAttributes(layoutParams);
    }
}
