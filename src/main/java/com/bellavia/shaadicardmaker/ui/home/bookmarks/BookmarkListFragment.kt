/*
 * Shows the user's bookmarked image card templates and video templates as two horizontal lists.
 * When the view is created, the fragment asks the host activity to load bookmarks, builds both
 * adapters and then asks two Koin-injected presenters for their lists using the stored access
 * token. Each presenter is given this fragment through parametersOf, and its results come back
 * through the callback methods implemented here. Each result is stored, and its section is shown
 * or hidden. The "no bookmark" text appears only after both lists have arrived empty. Item clicks
 * and "view all" taps are passed to the host activity through logEvent.
 */
package com.bellavia.shaadicardmaker.ui.home.bookmarks

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.adapter.BookmarkHorizontalRVAdapter
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.model.BookmarkResponse
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.presenter.ImageTemplatePresenter
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.provider.BookmarkPresenter
import com.bellavia.shaadicardmaker.ui.bookmarklist.BookmarkListCallback
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.model.ImageTemplatesResponse
import com.bellavia.shaadicardmaker.ui.model.TemplateDetails
import com.bellavia.shaadicardmaker.ui.videocards.videobookmark.adapter.VideoBookmarkHorizontalRVAdapter
import com.bellavia.shaadicardmaker.ui.videocards.videobookmark.model.BookmarkCardResponse
import com.bellavia.shaadicardmaker.ui.videocards.videobookmark.presenter.TemplatesPresenter
import com.bellavia.shaadicardmaker.ui.bookmarks.VideoTemplateBookmarkCallback
import com.bellavia.shaadicardmaker.ui.video.templates.model.VideoTemplate
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.model.VideoTemplatesResponse
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Acts as the results callback for both presenters and as the click listener for both adapters, so
 * every list event lands in this one class.
 */
class BookmarkListFragment : Fragment(), BookmarkListCallback,
        VideoTemplateBookmarkCallback,
        BookmarkHorizontalRVAdapter.HorizontalBookmarkListener,
        VideoBookmarkHorizontalRVAdapter.HorizontalCardListener {

    private val TAG = "BookMarkListFragment"
    /**
     * Set in onViewCreated. onBookmarkListResponseReceived dereferences it with !!, so a card
     * response must not arrive before the view is created.
     */
    private var analytics: FirebaseAnalytics? = null

    /**
     * Holds the hosting activity from onAttach until onDetach. The !! uses below assume the
     * fragment is attached when they run.
     */
    private var listener: OnBookmarkInteractionListener? = null

    private val cardBookmarkPresenter: BookmarkPresenter by inject()

    /**
     * Written with its full name because its simple name clashes with the imported card
     * BookmarkPresenter.
     */
    private val videoBookmarkPresenter: com.bellavia.shaadicardmaker.ui.videocards.videobookmark.provider.BookmarkPresenter by inject()

    /**
     * Resolved lazily on first use, which is in onViewCreated. The fragment goes in as the
     * callback target, and the card bookmark presenter is passed as a dependency.
     */
    private val templatesPresenter: ImageTemplatePresenter by inject { parametersOf(this, cardBookmarkPresenter) }

    private val videoTemplatesPresenter: TemplatesPresenter by inject { parametersOf(this, videoBookmarkPresenter) }

    /**
     * Null until setupRecyclerViews runs. The response handlers call setItems with !!, so the
     * adapters must exist before any presenter result arrives.
     */
    private var cardBookmarkAdapter: BookmarkHorizontalRVAdapter? = null
    private var videoBookmarkAdapter: VideoBookmarkHorizontalRVAdapter? = null

    private val sharedPrefs: PreferenceStore by inject()

    /**
     * Null means that list's response has not arrived yet, while an empty list means it arrived
     * with nothing. showEmptyState relies on this difference.
     */
    private var templates: List<TemplateDetails>? = null
    private var videoTemplates: List<VideoTemplate>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that does not implement the listener interface makes attachment fail with a
        // RuntimeException.
        if (context is OnBookmarkInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnActivityDetailInteractionListener")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bookmarks, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDetach() {
        super.onDetach()
        // Dropped here so the fragment does not keep the activity after detaching.
        listener = null
    }

    override fun onResume() {
        Log.d(TAG, "onResume: ")
        super.onResume()
    }

    /**
     * The order matters: analytics and both adapters are ready before the two load requests go
     * out, because their callbacks use both.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics = FirebaseAnalytics.getInstance(requireContext())
        listener!!.loadBookmarks()
        setupRecyclerViews()
        templatesPresenter.loadTemplates(sharedPrefs.accessToken)
        videoTemplatesPresenter.loadVideoTemplates(sharedPrefs.accessToken)

        view.findViewById<LinearLayout>(R.id.viewAllCards).setOnClickListener {onCardViewAllClicked(it)}
        view.findViewById<LinearLayout>(R.id.viewAllVideos).setOnClickListener {onVideoViewAllClicked(it)}
    }


    /**
     * Sends the clicked template and the whole received card list to the host. The cast needs
     * templates to hold a value, so a click before the card response arrives would fail at the
     * cast.
     */
    override fun onTemplateClick(templateId: Int, htmlUrl: String?, pdfUrl: String?) {
        val map = HashMap<String, Any?>()
        map["template_id"] = templateId
        map["html_url"] = htmlUrl
        map["pdf_url"] = pdfUrl
        map["List_template"] = templates as MutableList<TemplateDetails>
        listener!!.logEvent("preview_template", map)
    }

    /**
     * The video version of onTemplateClick: it forwards the template id, its video URL and the
     * full video list under "preview_video_template".
     */
    override fun onCardClick(videoTemplateDetails: VideoTemplate) {
        val map = HashMap<String, Any?>()
        map["template_id"] = videoTemplateDetails.id
        map["video_url"] = videoTemplateDetails.videoUrl
        map["List_template_"] = videoTemplates as MutableList<VideoTemplate>
        listener!!.logEvent("preview_video_template", map)
    }


    /**
     * Does nothing until both responses are in. For example, if the card list arrives empty and
     * the video list is still null, it returns early. It runs again when the video list arrives
     * empty, and then the message is shown. It never hides the message.
     */
    private fun showEmptyState() {
        if (templates == null || videoTemplates == null) {
            return
        }
        if (templates!!.isEmpty() && videoTemplates!!.isEmpty()) {
            view?.findViewById<TextView>(R.id.no_bookmark)?.visibility = View.VISIBLE
        }
    }


    /**
     * A GridLayoutManager with a span count of 1 in HORIZONTAL orientation gives each list a
     * single scrolling row.
     */
    private fun setupRecyclerViews() {
        cardBookmarkAdapter = BookmarkHorizontalRVAdapter(context, this)
        requireView().findViewById<RecyclerView>(R.id.ecard_list).layoutManager = GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.ecard_list).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.ecard_list).adapter = cardBookmarkAdapter

        videoBookmarkAdapter = VideoBookmarkHorizontalRVAdapter(context, this)
        requireView().findViewById<RecyclerView>(R.id.video_list).layoutManager = GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.video_list).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.video_list).adapter = videoBookmarkAdapter
    }


    private fun onCardViewAllClicked(view: View){
        listener?.logEvent("bookmarked_cards_view_all", null)
    }

    private fun onVideoViewAllClicked(view: View){
        listener?.logEvent("bookmarked_videos_view_all", null)
    }

    /**
     * An empty card list hides the whole llCards section. A non-empty list fills the adapter and
     * shows both the section and its RecyclerView.
     */
    override fun onBookmarkListResponseReceived(templatesResponseData: ImageTemplatesResponse) {
        analytics!!.logEvent("open_template_list", null)
        templates = templatesResponseData.templateList
        if (templates!!.isEmpty()) {
            showEmptyState()
            view?.findViewById<LinearLayout>(R.id.llCards)?.visibility = View.GONE
        } else {
            view?.findViewById<LinearLayout>(R.id.llCards)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.ecard_list)?.visibility = View.VISIBLE
            cardBookmarkAdapter!!.setItems(templatesResponseData.templateList)
            cardBookmarkAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Works like the card handler, except that the empty branch also hides video_list itself.
     */
    override fun onVideoBookmarkListResponseReceived(templatesResponseData: VideoTemplatesResponse) {
        Log.d(TAG, "onVideoBookmarkListResponseReceived() called with: templatesResponseData = $templatesResponseData")
        videoTemplates = templatesResponseData.videoTemplateList
        if (videoTemplates!!.isEmpty()) {
            showEmptyState()
            view?.findViewById<LinearLayout>(R.id.llVideos)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.video_list)?.visibility = View.GONE
        } else {
            view?.findViewById<LinearLayout>(R.id.llVideos)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.video_list)?.visibility = View.VISIBLE
            videoBookmarkAdapter!!.setItems(templatesResponseData.videoTemplateList)
            videoBookmarkAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * The "removed" toast appears at once, before the presenter call and whatever it returns. The
     * isBookmarked flag is passed on to the presenter unchanged.
     */
    override fun onBookmarkChanged(position: Int, isBookmarked: Boolean) {
        ViewUtils.showToast(context, getString(R.string.removed_bookmark))
        // The adapter passes the template id here; the server keeps the change.
        templatesPresenter.updateBookmark(sharedPrefs.accessToken, position, sharedPrefs.language, isBookmarked)
    }

    /**
     * Shows the server's message only when the call succeeded. On failure the user sees nothing.
     */
    override fun onVideoBookmarkCardResponse(response: BookmarkCardResponse, position: Int) {
        if (response.isSuccess) {
            ViewUtils.showToast(context, response.message)
        }
    }

    /**
     * The card counterpart of onVideoBookmarkCardResponse, again showing a toast only on success.
     */
    override fun onBookmarkCardResponse(response: BookmarkResponse, position: Int) {
        if (response.isSuccess) {
            ViewUtils.showToast(context, response.message)
        }
    }

    /**
     * The contract the hosting activity must meet: start the bookmark load and receive named
     * analytics events, whose params may be a map or null.
     */
    interface OnBookmarkInteractionListener {

        fun loadBookmarks()

        fun logEvent(eventName: String, params: Any?)
    }


    companion object {

        /**
         * Attaches an empty Bundle, so arguments is never null, though nothing is put in it.
         */
        fun newInstance(): BookmarkListFragment {
            val fragment = BookmarkListFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
