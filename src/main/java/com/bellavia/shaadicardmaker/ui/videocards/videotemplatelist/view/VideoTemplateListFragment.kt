/*
 * Shows one category's video templates in a two-column grid, paging them in through
 * VideoTemplateListPresenter. setupRecyclerView resets the paging state and requests page 1.
 * PaginationScrollListener then asks for the next page while neither isLoading nor isLastPage is
 * set. showTemplates2 handles each returned page: it appends the page to the local templates list
 * and to the adapter, starts VideoPreLoadingService with that page's URLs, and either adds the
 * loading footer or marks the last page. openVideoTemplate hands the selection and paging state to
 * the host listener that onAttach requires. toggleBookmark sends a request through the injected
 * bookmark presenter.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import butterknife.ButterKnife
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.common.enums.CardType
import com.bellavia.shaadicardmaker.common.enums.CardType2
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.services.video.VideoPreLoadingService
import com.bellavia.shaadicardmaker.ui.pagination.PaginationScrollListener
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.ui.videocards.videobookmark.model.BookmarkCardResponse
import com.bellavia.shaadicardmaker.ui.videocards.videobookmark.presenter.TemplatesPresenter
import com.bellavia.shaadicardmaker.ui.videocards.videobookmark.provider.BookmarkPresenter
import com.bellavia.shaadicardmaker.ui.bookmarks.VideoTemplateBookmarkCallback
import com.bellavia.shaadicardmaker.ui.video.templates.model.VideoTemplate
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.model.VideoTemplatesResponse
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.presenter.VideoTemplateListPresenter
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.presenter.VideoTemplateListPresenterImpl
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.provider.VideoTemplateListModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.GsonBuilder
import kotlinx.android.synthetic.main.fragment_view_pager.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class VideoTemplateListFragment : Fragment(),
    VideoTemplateListView,
    VideoTemplateBookmarkCallback {

    private val TAG = "VideoTemplateListFragme"

    private val useCase: BookmarkPresenter by inject()
    /**
     * Koin resolves this lazily on first use, passing this fragment and useCase as constructor
     * parameters.
     */
    private val bookmarkPresenter: TemplatesPresenter by inject { parametersOf(this, useCase) }
    private val sharedPrefs: PreferenceStore by inject()


    /**
     * Serializes the stored template types into the JSON string sent with every page request.
     */
    private val gson = GsonBuilder().create()




    private var analytics: FirebaseAnalytics? = null


    private var listener: OnTemplateInteractionListener? = null
    private var presenter: VideoTemplateListPresenter? = null
    private var adapter: VideoTemplatesRecyclerViewAdapter? = null

    private var category: String? = null


    private var isLastPage: Boolean = false
    /**
     * Running count of templates received across all pages; it grows by each page's size.
     */
    private var totalTemplates: Int = 0
    private var parentCardType: CardType2? = null
    private var cardType: CardType? = null
    private var categoryId: Int = 0

    /**
     * Mirrors every template added to the adapter, excluding the loading footer, and goes to the
     * host in openVideoTemplate.
     */
    private val templates = ArrayList<VideoTemplate>()


    companion object {
        @JvmStatic
        fun newInstance(
            category: String?,
            flagIsTemplateList: Boolean?,
            categoryId: Int,
            parentCardType: CardType2,
            cardType: CardType
        ): VideoTemplateListFragment {
            val fragment = VideoTemplateListFragment()
            val args = Bundle()

            args.apply {
                putString("category", category)
                // These keys must match those read in onCreate. flagIsTemplateList is unwrapped
                // with !!, so passing null throws here.
                putBoolean("flag_is_template_list", flagIsTemplateList!!)
                putInt("category_id",categoryId)
                putSerializable("parent_card_type",parentCardType)
                putSerializable("card_type",cardType)
            }
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_view_pager, container, false)
    }

    /**
     * The scroll listener sets this to true before requesting the next page, and showTemplates2
     * sets it back to false when a non-empty or later page arrives. This blocks duplicate requests
     * in the meantime.
     */
    private var isLoading: Boolean = false

    /**
     * Keeps current page information
     */
    private var currentPage: Int = 1
    /**
     * Taken from each response and compared with currentPage to decide whether another page
     * exists.
     */
    private var totalPages: Int = 1
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ButterKnife.bind(this, view)
        analytics = FirebaseAnalytics.getInstance(requireContext())
        // The presenter must exist before setupRecyclerView, because that method calls
        // loadTemplates right away.
        presenter = VideoTemplateListPresenterImpl(this, VideoTemplateListModel())
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        templates_list!!.setHasFixedSize(true)
        val gridLayoutManager = GridLayoutManager(
            context, 2
        )
        templates_list!!.layoutManager = gridLayoutManager
        adapter = VideoTemplatesRecyclerViewAdapter(
            context, this@VideoTemplateListFragment
        )
        templates_list!!.adapter = adapter
        // Resetting here means a recreated view starts again at page 1 with an empty list instead
        // of appending to what was loaded before.
        currentPage = 1
        templates.clear()
        totalTemplates = 0
        isLastPage = false
        isLoading = false
        loadTemplates()
        templates_list!!.addOnScrollListener(object :
            PaginationScrollListener(gridLayoutManager) {
            override fun isLastPage(): Boolean {
                return this@VideoTemplateListFragment.isLastPage
            }

            override fun isLoading(): Boolean {
                return this@VideoTemplateListFragment.isLoading
            }

            override fun loadMoreItems() {
                this@VideoTemplateListFragment.isLoading = true
                // Advances the page before the request. For example, after page 1 has loaded, the
                // next call asks for page 2.
                ++currentPage
                loadTemplates()
            }

        })
        // The loading footer at the end of the list spans both columns
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Until the last page arrives, the footer is the final item and fills both columns.
                return if (position == adapter!!.itemCount - 1 && !isLastPage) 2 else 1
            }

        }
    }

    /**
     * Logs and collects the video URLs of the loaded templates
     */
    private fun startPreloading(list: List<VideoTemplate>) {
        Log.d("VideoTemplateListFrag", "startPreLoadingService")
        val videoUrls = ArrayList<String>()
        for (i in list.indices) {
            Log.d("videoList", list[i].videoUrl)
            videoUrls.add(list[i].videoUrl)


        }
        // Each page starts the service again with only that page's URLs under "VIDEO_LIST".
        // requireContext throws if the fragment is no longer attached.
        requireContext().startService(Intent(context, VideoPreLoadingService::class.java).putStringArrayListExtra("VIDEO_LIST", videoUrls))


    }





    private fun loadTemplates() {

            // The page number is sent as a string and the template types as JSON. The access
            // token, language and sort key are read from preferences on every call.
            presenter!!.fetchTemplates(
                sharedPrefs.getAccessToken(),
                sharedPrefs.getLanguage(),
                currentPage.toString(),
                category
                , gson.toJson(
                    sharedPrefs.getTemplateTypes()
                ),
                sharedPrefs.getSortKey()
            )
    }

    /**
     * Has no body, so only showTemplates2 changes the list.
     */
    override fun showTemplates(templatesResponseData: VideoTemplatesResponse) {

    }

    override fun showTemplates2(templatesResponseData: VideoTemplatesResponse) {
        Log.d(TAG, "showTemplates() called with: templatesResponseData = $templatesResponseData")
        // A page can arrive after the host has replaced this tab (its view is gone then).
        if (view == null) return



        // The event is logged for every page received, not only the first.
        analytics!!.logEvent("open_template_list", null)

        // Shows the list and hides the progress bar before the branch below decides between the
        // list and no_templates.
        showLoading(false)


        totalPages = templatesResponseData.totalPages

        // Only an empty first page hides the list and shows no_templates. An empty later page
        // goes through the normal paging path.
        if (templatesResponseData.videoTemplateList.size == 0 && currentPage == 1) {
            no_templates!!.visibility = View.VISIBLE
            templates_list!!.visibility = View.GONE
        } else {
            no_templates!!.visibility = View.GONE
            templates_list!!.visibility = View.VISIBLE
            val list = templatesResponseData.videoTemplateList


            startPreloading(list)

            totalTemplates += templatesResponseData.videoTemplateList.size
            // For later pages, the footer added after the previous page is removed before the new
            // items are appended, so the footer stays last.
            if (currentPage != 1) adapter!!.hideLoading()

            templates.addAll(templatesResponseData.videoTemplateList)
            adapter?.addTemplates(templatesResponseData.videoTemplateList)


            // With totalPages = 3, pages 1 and 2 each end by adding the footer. At page 3
            // isLastPage becomes true, which stops the scroll listener and makes the span lookup
            // treat the final item as a normal one-column cell.
            if (currentPage < totalPages) {
                adapter!!.showLoading()
            } else {
                isLastPage = true
            }
            isLoading = false


        }
    }












    /**
     * Passes the chosen template together with the list state to the host
     */
    fun openVideoTemplate(template: VideoTemplate?) {
        // The map carries the templates list and current page along with the category and card
        // types. listener!! throws if the fragment has been detached.
        val map = HashMap<String, Any?>()
        map["category_id"] = categoryId
        map["parent_card_type"] = parentCardType
        map["card_type"] = cardType
        map["List_template"] = templates
        map["current_page"] = currentPage
        listener!!.onTemplateAction("open_video_template", template, map)
    }

    fun toggleBookmark(templateId: Int, isBookmarked: Boolean) {



        // Sends the template id and the bookmark flag exactly as given, together with the stored
        // token and language.
        bookmarkPresenter.bookmarkTemplate(
            sharedPrefs.getAccessToken(),
            templateId,
            sharedPrefs.getLanguage(),
            isBookmarked
        )


    }


    override fun showMessage(message: String) {
        ViewUtils.showMessage(context, message)
    }

    override fun onVideoBookmarkListResponseReceived(templatesResponseData: VideoTemplatesResponse) {}

    override fun onVideoBookmarkCardResponse(videoTemplateBookmarkCardResponse: BookmarkCardResponse, position: Int) {
        // Only a successful response shows its message; a failed one produces no feedback here.
        if (videoTemplateBookmarkCardResponse.isSuccess) {
            showMessage(videoTemplateBookmarkCardResponse.message)
        }

    }

    /**
     * Toggles between the grid and the progress bar. The ?. calls do nothing when a view is
     * absent.
     */
    override fun showLoading(active: Boolean) {
        if (active) {
            templates_list?.visibility = View.GONE
            progressBar?.visibility = View.VISIBLE
        } else {
            templates_list?.visibility =
                View.VISIBLE

            progressBar?.visibility = View.GONE

        }
    }


    interface  OnTemplateInteractionListener {
        fun  onTemplateAction(action:String,item: Any?, params:Any)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host context must implement OnTemplateInteractionListener; otherwise attaching
        // throws a RuntimeException.
        if (context is  OnTemplateInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }

    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach, so listener calls are only valid while the fragment is attached.
        listener = null
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (arguments != null) {
            category = requireArguments().getString("category")
            requireArguments().getBoolean("flag_is_template_list")
            categoryId = requireArguments().getInt("category_id")
            // Both casts require the serialized card types written by newInstance; an argument
            // bundle without them throws here.
            parentCardType = requireArguments().getSerializable("parent_card_type") as CardType2
            cardType = requireArguments().getSerializable("card_type") as CardType
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }







}
