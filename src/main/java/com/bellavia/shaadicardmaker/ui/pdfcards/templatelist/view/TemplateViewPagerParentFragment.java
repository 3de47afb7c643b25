/*
 * Shows card templates as one swipeable page per category, with a tab strip, a language picker and
 * filter and sort dialogs. Once the view exists, onViewCreated asks the category presenter for
 * categories and the language presenter for languages. The results come back through showCategory
 * and onLanguagesLoaded, which build the tabs and pages and enable the language button. Picking a
 * language stores it in PreferenceStore, clears the tabs and fetches categories again, so
 * showCategory can run more than once. Filter and sort choices are also written to
 * PreferenceStore, after which the pages are rebuilt, and the three dialogs share the single
 * dialog field.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.common.AppState;
import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.common.enums.CardType;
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
import com.bellavia.shaadicardmaker.ui.pdfcards.templatedetails.TemplateDetailsFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.adapter.FilterRecyclerViewAdapter;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.adapter.LanguageNewRecyclerViewAdapter;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.adapter.TemplateFragmentPagerAdapter;
import com.bellavia.shaadicardmaker.ui.templates.model.SortType;
import com.bellavia.shaadicardmaker.ui.templates.model.TemplateType;
import com.bellavia.shaadicardmaker.ui.card.category.model.CategoryResponse;
import com.bellavia.shaadicardmaker.ui.templates.model.WeddingCardCategory;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.view.VideoTemplateListFragment;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must implement TemplateListListener, and the language dialog's adapter reports
 * a choice back through onLanguageSelected.
 */
public class TemplateViewPagerParentFragment extends Fragment implements LanguageView, WeddingView, LanguageNewRecyclerViewAdapter.LanguageSelectionListener {
    /**
     * Holds a category id, not a page index: showCategory looks for the category whose id equals
     * it and opens that page.
     */
    private int initialPosition;
    private CardType cardType;
    /**
     * Null when no parent type was passed, in which case the category request sends null as the
     * parent type.
     */
    private CardType2 parentCardType;

    private LanguagePresenter languagePresenter;
    private WeddingPresenter templatePresenter;
    private PreferenceStore prefs;
    /**
     * Shared by the language, filter and sort dialogs; each show method overwrites it, and the
     * close buttons, the apply handlers and onLanguageSelected dismiss whichever dialog was built
     * last.
     */
    private AlertDialog dialog;

    private Context context;
    private LanguageNewRecyclerViewAdapter languageAdapter;
    /**
     * Starts empty and is replaced in onLanguagesLoaded; the language dialog can only open after
     * that, because its click handler is set there.
     */
    private List<LanguageItem> languages = new ArrayList<>();

    /**
     * Categories from the latest showCategory call; tab positions and page positions both follow
     * its order.
     */
    private List<WeddingCardCategory> templateList;

    private FilterRecyclerViewAdapter filterAdapter;
    private TemplateFragmentPagerAdapter pagerAdapter;

    /**
     * The views below are filled by ButterKnife.bind in onViewCreated and are null before that.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.wedding_card_tab)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;


    @BindView(R.id.llLanguage)
    LinearLayout llLanguage;
    @BindView(R.id.tvLanguage)
    TextView tvLanguage;
    @BindView(R.id.filter_sort_layout)
    LinearLayout filterSortLayout;
    @BindView(R.id.show_filter_layout)
    LinearLayout showFilterLayout;
    @BindView(R.id.show_sort_layout)
    LinearLayout showSortLayout;

    public TemplateViewPagerParentFragment() {
        // Required empty public constructor
    }

    /**
     * Host activity, cast in onAttach; it is told when the fragment is ready and when the
     * toolbar's back arrow is tapped.
     */
    private TemplateListListener listener;

    /**
     * Spaces the tabs with pixel margins: 48 at the outer edges and 24 between tabs on each side.
     * For three tabs the first gets 48 left and 24 right, the middle 24 and 24, the last 24 left
     * and 48 right. With a single tab only the first branch runs, giving 48 and 24.
     */
    private void applyTabMargins() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // The tab views are the children of TabLayout's first child, the strip that holds
            // them, in tab order.
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            if (i == 0)
                p.setMargins(48, 0, 24, 0);
            else if (i == tabLayout.getTabCount() - 1)
                p.setMargins(24, 0, 48, 0);
            else
                p.setMargins(24, 0, 24, 0);
            // Needed so the changed margins take effect on the next layout pass.
            tab.requestLayout();
        }
    }

    /**
     * Packs the arguments that onCreate reads back; the category id is stored under the key "0".
     */
    public static TemplateViewPagerParentFragment newInstance(CardType2 cardFormat, CardType cardType, int templateCategoryId) {
        TemplateViewPagerParentFragment fragment = new TemplateViewPagerParentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("parentCardType", cardFormat);
        bundle.putSerializable("cardType", cardType);
        bundle.putInt("0", templateCategoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a RuntimeException when the host does not implement TemplateListListener, since
        // later code calls listener without null checks.
        if (context instanceof TemplateListListener) {
            listener = (TemplateListListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cardType has to be set from these arguments, because onViewCreated calls
        // cardType.name().
        if (getArguments() != null) {
            initialPosition = getArguments().getInt("0");
            cardType = (CardType) getArguments().getSerializable("cardType");
            parentCardType = (CardType2) getArguments().getSerializable("parentCardType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template_list, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        // Null only if the view was never created, because the presenter is built in
        // onViewCreated.
        if (templatePresenter != null) {
            templatePresenter.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because every step below touches bound views.
        ButterKnife.bind(this, view);
        // Keeps this instance across configuration changes, so fields such as cardType and
        // templateList survive while the view is rebuilt.
        setRetainInstance(true);
        context = getContext();
        prefs = new PreferenceStore(context);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // Logs one analytics event naming the template kind; nothing is logged when parentCardType
        // is null.
        if (parentCardType == CardType2.PDF_CARD)
            logger.logEvent("View PDF Template List");
        else if (parentCardType == CardType2.VIDEO_CARD)
            logger.logEvent("View Video Template List");

        new TemplateDetailsFragment();
        // Sets a shared flag in AppState and tells the host the fragment is ready;
        // onViewStateRestored repeats the host call.
        AppState.pendingFlag = true;
        listener.onFragmentReady();

        languagePresenter = new LanguagePresenterImpl(this, new LanguageModel());
        templatePresenter = new WeddingPresenterImpl(this, new CategoryRepositoryImpl());

        // Both branches send the enum names lowercased, and with no parent type the parent
        // argument is null; the answer arrives in showCategory.
        if (parentCardType == null) {
            templatePresenter.fetchCategories(prefs.getAccessToken(), prefs.getLanguage(), null, cardType.name().toLowerCase());
        } else {
            templatePresenter.fetchCategories(prefs.getAccessToken(), prefs.getLanguage(), parentCardType.name().toLowerCase(),
                    cardType.name().toLowerCase());
        }

        // The answer arrives in onLanguagesLoaded.
        languagePresenter.fetchLanguages(prefs.getAccessToken());

        // Shows the stored language's native name until another one is picked.
        tvLanguage.setText(prefs.getLanguageNativeName());

        toolbar.setNavigationOnClickListener(v -> listener.onBackPressed());
    }

    /**
     * Rebuilds the pages from templateList after a filter or sort change while keeping the tabs: a
     * new adapter makes the pager create its child fragments again, and the page is then set back
     * to the tab that is selected.
     */
    private void populateViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < templateList.size(); i++) {
            // The parent category type is matched by lowercasing both sides, so PDF_CARD matches
            // pdf_card; a category of any other type gets no page.
            if (templateList.get(i).getParentCategoryType().toLowerCase().equals(CardType2.PDF_CARD.toString().toLowerCase())) {
                // The second argument is the negation of getCustomCard, the same flag that hides
                // the filter and sort bar in onTabSelected.
                fragmentList.add(TemplateListFragment.newInstance(templateList.get(i).getCategoryName(),
                        !templateList.get(i).getCustomCard(),
                        templateList.get(i).getId(), parentCardType, cardType));
            } else if (templateList.get(i).getParentCategoryType().toLowerCase().equals(CardType2.VIDEO_CARD.toString().toLowerCase())) {
                fragmentList.add(VideoTemplateListFragment.newInstance(templateList.get(i).getCategoryName(),
                        !templateList.get(i).getCustomCard(),
                        templateList.get(i).getId(), parentCardType, cardType));
            }
        }

        pagerAdapter = new TemplateFragmentPagerAdapter(getChildFragmentManager(), templateList.size(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.getAdapter().notifyDataSetChanged();

        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
    }


    /**
     * Runs on each category load. When no sort key is stored yet and sort types exist, the first
     * sort type becomes the default. The stored template types are replaced by the ids of the
     * types the response marks selected, so for types with ids 3 and 5 where only 5 is selected
     * the stored list is [5]. The click handlers capture these lists, so the dialogs work on the
     * lists from the latest response.
     */
    private void setupFilterSortClicks(List<TemplateType> typeList, List<SortType> sortList) {
        if (prefs.getSortKey().equals("") && !sortList.isEmpty())
            prefs.setSortKey(sortList.get(0).getKey());
        List<Integer> typeIds = new ArrayList<>();
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).isSelected())
                typeIds.add(typeList.get(i).getId());
        }
        prefs.setTemplateTypes(typeIds);

        showFilterLayout.setOnClickListener(v -> showFilterDialog(typeList));
        showSortLayout.setOnClickListener(v -> showSortDialog(sortList));
    }

    /**
     * Lists the languages from onLanguagesLoaded; a pick comes back through onLanguageSelected,
     * which dismisses this dialog. The size is set after show() to 80% by 70% of the display, so a
     * 1080 by 1920 screen gives 864 by 1344 pixels.
     */
    private void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_change_language, null);
        builder.setView(dialogView);
        dialog = builder.create();

        RecyclerView languageRecyclerView = dialogView.findViewById(R.id.languageRecyclerView);
        TextView tvClose = dialogView.findViewById(R.id.tvClose);
        languageAdapter = new LanguageNewRecyclerViewAdapter(context, this);
        languageRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        languageAdapter.setLanguages(languages);
        languageRecyclerView.setHasFixedSize(true);
        languageRecyclerView.setAdapter(languageAdapter);
        languageAdapter.notifyDataSetChanged();

        tvClose.setOnClickListener(v -> dialog.dismiss());
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        //For setting dialog width and height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((HomeActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int deviceWidth = displayMetrics.widthPixels;
        int deviceHeight = displayMetrics.heightPixels;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the current window attributes so that only the width and height change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        int dialogWidth = (int) (deviceWidth * 0.80f);
        int dialogHeight = (int) (deviceHeight * 0.70f);

        lp.width = dialogWidth;
        lp.height = dialogHeight;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Shows template types as a selectable list, or only a no-filter message when the list is
     * empty. Apply stores the ids of the selected types and rebuilds the pages. The window is
     * sized from the device size stored in PreferenceStore, at 90% by 80%, so 1080 by 1920 becomes
     * 972 by 1536.
     */
    private void showFilterDialog(List<TemplateType> typeList) { //Filter dialog

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_sort_filter, null);
        builder.setView(dialogView);
        dialog = builder.create();

        RecyclerView sortFilterRecyclerView = dialogView.findViewById(R.id.sortFilterRecyclerView);
        TextView filterHeading = dialogView.findViewById(R.id.filter_heading);
        TextView tvClose = dialogView.findViewById(R.id.tvClose);
        TextView noFilterTv = dialogView.findViewById(R.id.no_filter_tv);
        Button applyFilter = dialogView.findViewById(R.id.apply_filter);
        RadioGroup sortRadioGroup = dialogView.findViewById(R.id.sortRadioGroup);
        ScrollView scrollView = dialogView.findViewById(R.id.scrollView);

        filterHeading.setText(R.string.filter_text);
        if (typeList.size() > 0) {
            noFilterTv.setVisibility(View.GONE);
            sortFilterRecyclerView.setVisibility(View.VISIBLE);
            applyFilter.setVisibility(View.VISIBLE);
            // The same layout serves the sort dialog, so its radio group and scroll view are
            // hidden here.
            sortRadioGroup.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);

            filterAdapter = new FilterRecyclerViewAdapter(context);
            filterAdapter.setItems(typeList);

            sortFilterRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            sortFilterRecyclerView.setHasFixedSize(true);
            sortFilterRecyclerView.setAdapter(filterAdapter);
            filterAdapter.notifyDataSetChanged();
        } else {
            noFilterTv.setVisibility(View.VISIBLE);
            sortFilterRecyclerView.setVisibility(View.GONE);
            applyFilter.setVisibility(View.GONE);
        }


        tvClose.setOnClickListener(v -> dialog.dismiss());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // Walks typeList up to the adapter's item count and reads each entry's selected state,
        // replacing the stored ids, then rebuilds the pages and closes the dialog.
        applyFilter.setOnClickListener(v -> {
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < filterAdapter.getItems().size(); i++) {
                if (typeList.get(i).isSelected())
                    ids.add(typeList.get(i).getId());
            }
            prefs.setTemplateTypes(ids);
            populateViewPager();
            dialog.dismiss();
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        int dialogWidth = (int) (prefs.getDeviceWidth() * 0.9f);
        int dialogHeight = (int) (prefs.getDeviceHeight() * 0.8f);

        lp.width = dialogWidth;
        lp.height = dialogHeight;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Builds one radio button per sort type at run time and checks the one whose key equals the
     * stored key. Tapping a button stores that type's key, rebuilds the pages and closes the
     * dialog. The window is 90% by 70% of the stored device size, so 1080 by 1920 gives 972 by
     * 1344.
     */
    private void showSortDialog(List<SortType> sortList) { //Sort dialog
        Log.d("TemplateListFragment", "showCustomSortDialog() called with: sortList = [" + sortList + "]");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_sort_filter, null);
        builder.setView(dialogView);
        dialog = builder.create();

        RecyclerView sortFilterRecyclerView = dialogView.findViewById(R.id.sortFilterRecyclerView);
        TextView filterHeading = dialogView.findViewById(R.id.filter_heading);
        TextView tvClose = dialogView.findViewById(R.id.tvClose);
        Button applyFilter = dialogView.findViewById(R.id.apply_filter);
        TextView noFilterTv = dialogView.findViewById(R.id.no_filter_tv);
        RadioGroup sortRadioGroup = dialogView.findViewById(R.id.sortRadioGroup);

        filterHeading.setText(R.string.sort_text);
        if (sortList.size() > 0) {
            noFilterTv.setVisibility(View.GONE);
            sortFilterRecyclerView.setVisibility(View.GONE);
            sortRadioGroup.setVisibility(View.VISIBLE);
            sortRadioGroup.setOrientation(RadioGroup.VERTICAL);

            for (int i = 0; i < sortList.size(); i++) {
                RadioButton rb = new RadioButton(context);
                // Each button needs its own id for the RadioGroup to keep only one of them
                // checked.
                rb.setId(View.generateViewId());
                rb.setText(sortList.get(i).getLocalizedName());
                // No radio circle is drawn; the selector drawable in the background marks the
                // checked state.
                rb.setButtonDrawable(null);
                rb.setGravity(Gravity.CENTER);
                rb.setTextSize(20);
                rb.setBackground(getActivity().getDrawable(R.drawable.checkbox_selector));

                if (prefs.getSortKey().equals(sortList.get(i).getKey())) {
                    rb.setChecked(true);
                }

                rb.setOnClickListener(v -> {
                    // The sort type is found by matching its localized name against the button
                    // text; if two types share a name, the first in the list wins.
                    for (SortType type : sortList) {
                        if (type.getLocalizedName().equals(rb.getText().toString())) {
                            prefs.setSortKey(type.getKey());
                            populateViewPager();
                            dialog.dismiss();
                            break;
                        }
                    }
                });

                sortRadioGroup.addView(rb);

                // The layout params exist only after addView, so the margins are set after the
                // button is added; margins are in pixels, while the padding converts 12 dp to
                // pixels.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rb.getLayoutParams();
                params.leftMargin = 40;
                params.rightMargin = 40;
                params.topMargin = 40;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                rb.setLayoutParams(params);

                int padding = ViewUtils.dpToPx(12, context);
                rb.setPadding(0, padding, 0, padding);
            }
        } else {
            noFilterTv.setVisibility(View.VISIBLE);
            sortFilterRecyclerView.setVisibility(View.GONE);
            applyFilter.setVisibility(View.GONE);
        }

        tvClose.setOnClickListener(v -> dialog.dismiss());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        int dialogWidth = (int) (prefs.getDeviceWidth() * 0.9f);
        int dialogHeight = (int) (prefs.getDeviceHeight() * 0.7f);

        lp.width = dialogWidth;
        lp.height = dialogHeight;
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onLanguagesLoaded(LanguagesResponse languageResponse) {
        languages = languageResponse.getLanguages();
        llLanguage.setOnClickListener(v -> {
            showLanguageDialog();
        });

    }

    @Override
    public void showCategory(CategoryResponse response) {
        setupFilterSortClicks(response.getTemplateTypes(), response.getSortTypes());
        templateList = response.getWeddingCardCategories();
        if (templateList == null)
            templateList = new ArrayList<>();
        if (templateList != null && !templateList.isEmpty()) {
            for (int i = 0; i < templateList.size(); i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(templateList.get(i).getLocalizedCategoryName());
                tabLayout.addTab(tab, i);
            }
            applyTabMargins();
        }

        // Uses the same page-building rule as populateViewPager.
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < templateList.size(); i++) {
            if (templateList.get(i).getParentCategoryType().toLowerCase().equals(CardType2.PDF_CARD.toString().toLowerCase())) {
                fragmentList.add(TemplateListFragment.newInstance(
                        templateList.get(i).getCategoryName(),
                        !templateList.get(i).getCustomCard(),
                        templateList.get(i).getId(), parentCardType, cardType));
            } else if (templateList.get(i).getParentCategoryType().toLowerCase().equals(CardType2.VIDEO_CARD.toString().toLowerCase())) {
                fragmentList.add(VideoTemplateListFragment.newInstance(templateList.get(i).getCategoryName(),
                        !templateList.get(i).getCustomCard(),
                        templateList.get(i).getId(), parentCardType, cardType));
            }
        }

        pagerAdapter = new TemplateFragmentPagerAdapter(getChildFragmentManager(), templateList.size(), fragmentList);
        viewPager.setAdapter(pagerAdapter);

        // Keeps every category page alive while swiping instead of only the neighbouring pages.
        viewPager.setOffscreenPageLimit(templateList.size());
        // Old listeners are removed because this method can run again, and stacked listeners would
        // each react to one tab change.
        tabLayout.clearOnTabSelectedListeners();
        viewPager.clearOnPageChangeListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                toolbar.setTitle(tab.getText());
                // Custom-card categories hide the filter and sort bar; all other categories show
                // it.
                if (templateList.get(tab.getPosition()).getCustomCard()) {
                    filterSortLayout.setVisibility(View.GONE);
                } else {
                    filterSortLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // A swipe selects the matching tab, and the tab listener above then moves the pager and
        // sets the title.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Opens the page of the category whose id equals initialPosition; for ids 4, 7 and 9 with
        // initialPosition 7, page 1 opens. For page 0 the title is set here directly, because the
        // first tab is already selected and so no onTabSelected arrives. With no match the first
        // page stays and no title is set here.
        for (int i = 0; i < templateList.size(); i++) {
            if (templateList.get(i).getId() == initialPosition) {
                viewPager.setCurrentItem(i);
                if (i == 0)
                    toolbar.setTitle(templateList.get(0).getLocalizedCategoryName());
                break;
            }
        }
    }

    @Override
    public void setLoading(boolean b) {
        // Pager and tabs are shown when the argument is true and hidden when it is false.
        viewPager.setVisibility(b ? View.VISIBLE : View.GONE);
        tabLayout.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLanguageSelected(LanguageItem language) {
        dialog.dismiss();
        tvLanguage.setText(language.getNativeName());
        prefs.setLanguage(language.getName());
        prefs.setLanguageNativeName(language.getNativeName());
        tabLayout.removeAllTabs();
        if (parentCardType != null) {
            templatePresenter.fetchCategories(prefs.getAccessToken(), prefs.getLanguage(), parentCardType.name().toLowerCase(), cardType.name().toLowerCase());
        } else {
            templatePresenter.fetchCategories(prefs.getAccessToken(), prefs.getLanguage(), null, cardType.name().toLowerCase());
        }
    }

    @Override
    public void showMessage(String text) {
        ViewUtils.showToast(context, text);
    }

    @Override
    public void showProgressBar(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    public interface TemplateListListener {
        void onFragmentReady();

        void onBackPressed();
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        Log.d("TemplateListFragment", "onViewStateRestored: ");
        listener.onFragmentReady();
        super.onViewStateRestored(savedInstanceState);
    }
}
