/*
 * Home screen fragment with a two-page pager and a language picker dialog: page 0 lists PDF
 * invitation templates and page 1 lists video invitation templates, each under a custom tab view.
 * onViewCreated creates the preference store, asks the presenter for languages with the stored
 * access token, shows the saved language name, builds the pager and then calls the host's
 * onParentReady. The presenter hands the list back through onLanguagesLoaded, and
 * showLanguageDialog later displays it. Picking a language stores its code and native name, closes
 * the dialog and rebuilds the pager. onAttach requires the host activity to implement
 * OnHomeParentInteractionListener.
 */
package com.bellavia.shaadicardmaker.ui.home.fragments

import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.view.VideoTemplateListFragment
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.common.enums.CardType
import com.bellavia.shaadicardmaker.common.enums.CardType2
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.ui.common.FragmentListAdapter
import com.bellavia.shaadicardmaker.ui.custom.ScrollDisabledViewpager
import com.bellavia.shaadicardmaker.ui.common.language.model.LanguageItem
import com.bellavia.shaadicardmaker.ui.common.language.model.LanguagesResponse
import com.bellavia.shaadicardmaker.ui.common.language.presenter.LanguagePresenter
import com.bellavia.shaadicardmaker.ui.common.language.presenter.LanguagePresenterImpl
import com.bellavia.shaadicardmaker.ui.common.language.provider.LanguageModel
import com.bellavia.shaadicardmaker.ui.common.language.view.LanguageView
import com.bellavia.shaadicardmaker.ui.home.HomeActivity
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.adapter.LanguageNewRecyclerViewAdapter
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.view.TemplateListFragment
import com.facebook.appevents.AppEventsLogger
import com.google.android.material.tabs.TabLayout

class HomeFragment2 : Fragment(), LanguageView, LanguageNewRecyclerViewAdapter.LanguageSelectionListener {

    /**
     * Created in onViewCreated; every later use goes through !!, so nothing may read it before the
     * view exists.
     */
    private var preferences: PreferenceStore? = null

    /**
     * Stays empty until onLanguagesLoaded runs, so a dialog opened before then shows no languages.
     */
    private var languages: List<LanguageItem> = arrayListOf()

    /**
     * Replaced by a new dialog on each showLanguageDialog call; onDialogCloseClick and
     * onLanguageSelected dismiss whichever one was created last.
     */
    private var languageDialog: AlertDialog? = null

    /**
     * Rebuilt for each dialog, with this fragment as the listener that receives
     * onLanguageSelected.
     */
    private var languageAdapter: LanguageNewRecyclerViewAdapter? = null

    private var presenter: LanguagePresenter? = null
    /**
     * Set in onAttach and used by both onViewCreated and onViewStateRestored, which runs after it,
     * so the host receives onParentReady from each.
     */
    private var parentListener: OnHomeParentInteractionListener? = null

    /**
     * Kept so that setupTabs can detach the listener from the previous pager setup before
     * attaching a new one.
     */
    private var tabChangeListener: TabChangeListener? = null

    private fun onLanguageLayoutClick(v: View?) {
        showLanguageDialog()
    }

    /**
     * Holds the two custom tab views so onTabSelected and onTabUnselected can recolour their
     * labels. videosTab is the view set on tab index 1, and cardsTab the one on index 0.
     */
    class TabChangeListener(
        val videosTab: RelativeLayout,
        val fragment: HomeFragment2,
        val cardsTab: RelativeLayout,
    ) :
        TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab?) {
            // A null tab throws here. A position of 1 pairs with the videosTab view and
            // tab_underline1, and any other value is treated as the cards tab with tab_underline.
            if (tab!!.position == 1) {
                // The TabLayout is looked up through requireView on each call, so a callback
                // arriving after the fragment's view is gone throws.
                fragment.requireView().findViewById<TabLayout>(R.id.tabLayout)
                    .setSelectedTabIndicator(
                        fragment.requireContext().resources.getDrawable(
                            R.drawable.tab_underline1
                        )
                    )
                videosTab.findViewById<TextView>(R.id.tabtext)
                    .setTextColor(Color.BLACK)
            } else {
                fragment.requireView().findViewById<TabLayout>(R.id.tabLayout)
                    .setSelectedTabIndicator(
                        fragment.requireContext().resources.getDrawable(
                            R.drawable.tab_underline
                        )
                    )
                cardsTab.findViewById<TextView>(R.id.tabtext)
                    .setTextColor(Color.BLACK)
            }
        }

        /**
         * Reselecting the current tab changes no colours or indicator.
         */
        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            // Dims the same label that onTabSelected turns black, to black_40_percent, under the
            // same rule of 1 for videos and anything else for cards.
            if (tab!!.position == 1) {
                videosTab.findViewById<TextView>(R.id.tabtext)
                    .setTextColor(
                        fragment.requireContext().resources.getColor(
                            R.color.black_40_percent
                        )
                    )
            } else {
                cardsTab.findViewById<TextView>(R.id.tabtext)
                    .setTextColor(
                        fragment.requireContext().resources.getColor(
                            R.color.black_40_percent
                        )
                    )
            }
        }
    }

    /**
     * Expects setupWithViewPager to have already created tabs 0 and 1; getTabAt returns null for a
     * missing tab, and the safe call then skips setting its view.
     */
    private fun setupTabs() {
        // Both tabs inflate notification_badge. Only cardsTab hides R.id.text, so the videos tab
        // keeps that view visible.
        var videosTab =
            LayoutInflater.from(context).inflate(R.layout.notification_badge, null) as RelativeLayout
        videosTab.findViewById<TextView>(R.id.tabtext).setText(getString(R.string.videos))

        var cardsTab =
            LayoutInflater.from(context).inflate(R.layout.notification_badge, null) as RelativeLayout
        cardsTab.findViewById<TextView>(R.id.text).visibility = View.GONE
        cardsTab.findViewById<TextView>(R.id.tabtext).setText(getString(R.string.cards))


        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Cards sits at index 0 and videos at index 1, matching the title order in setupViewPager
        // and the position test in TabChangeListener.
        tabLayout.getTabAt(0)?.setCustomView(cardsTab)
        tabLayout.getTabAt(1)?.setCustomView(videosTab)

        // Only the cards label is set black here to match tab 0; the videos label keeps its layout
        // colour until a tab callback recolours it.
        cardsTab.findViewById<TextView>(R.id.tabtext).setTextColor(Color.BLACK)
        // setupViewPager runs again on every language pick, so the earlier listener is removed
        // before the new one is added.
        tabChangeListener?.let { tabLayout.removeOnTabSelectedListener(it) }
        // The new listener holds the views inflated in this call, not the ones from any earlier
        // setup.
        tabChangeListener = TabChangeListener(videosTab, this, cardsTab)
        tabLayout.addOnTabSelectedListener(tabChangeListener!!)
    }

    /**
     * Each call makes a new adapter and new page fragments, so after a language change both lists
     * are built again from scratch.
     */
    private fun setupViewPager() {

        val adapter = FragmentListAdapter(childFragmentManager)
        val viewPager = requireView().findViewById<ScrollDisabledViewpager>(R.id.viewPager)
        viewPager.adapter = adapter
        // With only two pages, a limit of 2 keeps both fragments alive when the user switches
        // tabs.
        viewPager.offscreenPageLimit = 2
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Tabs are created from the adapter's titles, so setupTabs must run after setData and the
        // notify call for getTabAt to find them.
        tabLayout.setupWithViewPager(viewPager)
        val titles: MutableList<String> = ArrayList()
        titles.add(getString(R.string.cards))
        titles.add(getString(R.string.videos))
        val tabFragments: MutableList<Fragment> = ArrayList()
        // The order here must match the titles list: the PDF card list first, the video card list
        // second.
        tabFragments.add(TemplateListFragment.newInstance(null, true, 0, CardType2.PDF_CARD, CardType.INVITATION))
        tabFragments.add(VideoTemplateListFragment.newInstance(null, true, 0, CardType2.VIDEO_CARD, CardType.INVITATION))
        adapter.setData(tabFragments,titles)
        adapter.notifyDataSetChanged()

        /*get and setup custom tab view*/
        setupTabs()
    }

    /**
     * Builds a fresh dialog on every call, filled with whatever languages holds at that moment,
     * then sizes its window to a share of the screen.
     */
    private fun showLanguageDialog() {
        val builder = AlertDialog.Builder(requireContext())
        val dialogView = layoutInflater.inflate(R.layout.dialog_change_language, null)
        builder.setView(dialogView)
        languageDialog = builder.create()

        val languageRecyclerView: RecyclerView = dialogView.findViewById(R.id.languageRecyclerView)
        val tvClose = dialogView.findViewById<TextView>(R.id.tvClose)
        languageAdapter = LanguageNewRecyclerViewAdapter(context, this)
        languageRecyclerView.layoutManager = LinearLayoutManager(context)
        languageAdapter!!.setLanguages(languages)
        languageRecyclerView.setHasFixedSize(false)
        languageRecyclerView.adapter = languageAdapter
        languageAdapter!!.notifyDataSetChanged()

        tvClose.setOnClickListener(this::onDialogCloseClick)

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        languageDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        languageDialog!!.show()

        val displayMetrics = DisplayMetrics()
        // The context is cast to HomeActivity, so the fragment must be hosted by that activity or
        // this line throws.
        val display = (context as HomeActivity?)!!.windowManager.defaultDisplay
        display.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val layoutParams = WindowManager.LayoutParams()
        // Copying the current attributes first keeps everything except the width and height set
        // below.
        layoutParams.copyFrom(languageDialog!!.window!!.attributes)

        // For example, a 1080 by 1920 pixel screen gives a dialog of 864 by 1344 pixels, since
        // toInt drops any fraction.
        val dialogWindowWidth = (width * 0.8f).toInt()
        val dialogWindowHeight = (height * 0.7f).toInt()
        layoutParams.width = dialogWindowWidth
        layoutParams.height = dialogWindowHeight

        languageDialog!!.window!!.attributes = layoutParams
    }

    private fun onDialogCloseClick(v: View) {
        // Dismisses the most recently built dialog; showLanguageDialog has always set it by the
        // time this close button exists.
        languageDialog!!.dismiss()
    }

    override fun onLanguagesLoaded(languageDataResponse: LanguagesResponse?) {
        // A null response throws here. Otherwise the list replaces the stored one and is used the
        // next time the dialog opens.
        this.languages = languageDataResponse!!.languages
    }

    interface OnHomeParentInteractionListener {
        fun onParentReady()
    }

    override fun setLoading(isProgressVisible: Boolean) {

    }

    override fun showError(message: String) {
        // Errors from the presenter are shown only as a toast.
        ViewUtils.showToast(context, message)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnHomeParentInteractionListener) {
            parentListener = context
        } else {
            // Fails fast when attached to a host that cannot receive onParentReady, rather than
            // failing later at the !! call sites.
            throw RuntimeException("$context must implement OnHomeParentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val cardType = it.getSerializable("cardType") as CardType2?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        // Must come first in this method, since the access token, language name and phone reads
        // below all go through it.
        preferences = PreferenceStore(context)
        Glide.with(this)
            .load(resources.getDrawable(R.drawable.ic_wednicely_pink_logo))
            .into(requireView().findViewById<ImageView>(R.id.ivLogo))
        presenter = LanguagePresenterImpl(this, LanguageModel())
        // Passes the stored access token; the results come back through onLanguagesLoaded or
        // showError.
        presenter?.fetchLanguages(preferences!!.accessToken)

        /*facebook event logging*/
        AppEventsLogger.newLogger(requireContext()).logEvent("View Home")

        // Tapping the language row opens the picker dialog.
        requireView().findViewById<LinearLayout>(R.id.ll_language)
            .setOnClickListener(this::onLanguageLayoutClick)
        val languageNativeName = preferences!!.languageNativeName

        requireView().findViewById<TextView>(R.id.tv_language).text = languageNativeName
        val supportContactPhone = preferences!!.supportContactPhone

        val content = SpannableString(supportContactPhone)
        content.setSpan(
            UnderlineSpan(),
            0,
            supportContactPhone.length,
            0
        ) // Underline text


        // Runs only once the view exists, because setupViewPager and setupTabs look up views with
        // requireView.
        setupViewPager()


        // The host is notified only after the pager and tabs are in place.
        parentListener!!.onParentReady()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        Log.d("HomeFragment", "onViewStateRestored: ")
        // Notifies the host again on every state restore, before the superclass restores view
        // state.
        parentListener!!.onParentReady()
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onLanguageSelected(selectedLanguageItem: LanguageItem) {
        // Saves the language code and then its native name, so the row label and the stored name
        // stay the same after a restart.
        preferences!!.language = selectedLanguageItem.code
        requireView().findViewById<TextView>(R.id.tv_language).text =
            selectedLanguageItem.nativeName
        preferences!!.languageNativeName = selectedLanguageItem.nativeName
        // The selection comes from the dialog's own adapter, so the dialog exists here.
        languageDialog!!.dismiss()
        // Rebuilding the pager makes new list fragments and reattaches the tab listener after the
        // stored language changes.
        setupViewPager()
    }

    companion object {

        /**
         * Stores the card type under "cardType", the same key onCreate reads back from the
         * arguments.
         */
        @JvmStatic
        fun newInstance(cardType: CardType2) =
            HomeFragment2().apply {
                arguments = Bundle().apply {
                    putSerializable("cardType", cardType)
                }
            }

    }
}
