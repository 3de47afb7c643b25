/*
 * Shows the user's bookmarked video templates in a two-column grid, where a card can be previewed
 * or removed from bookmarks. When the view is created the fragment notifies the host activity,
 * sets up the toolbar and asks the injected TemplatesPresenter to load templates with the stored
 * access token. The presenter calls back into onVideoBookmarkListResponseReceived, which shows
 * either the empty-state text or a freshly built grid. Card taps and toolbar taps go to the host
 * through Listener, and bookmark removals go back through the presenter, whose reply lands in
 * onVideoBookmarkCardResponse.
 */
package com.bellavia.shaadicardmaker.ui.bookmarks

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.ui.videocards.videobookmark.adapter.VideoBookmarkVerticalRVAdapter
import com.bellavia.shaadicardmaker.ui.videocards.videobookmark.model.BookmarkCardResponse
import com.bellavia.shaadicardmaker.ui.videocards.videobookmark.presenter.TemplatesPresenter
import com.bellavia.shaadicardmaker.ui.videocards.videobookmark.provider.BookmarkPresenter
import com.bellavia.shaadicardmaker.ui.video.templates.model.VideoTemplate
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.model.VideoTemplatesResponse
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class BookmarkFragment : Fragment(), VideoTemplateBookmarkCallback,
    VideoBookmarkVerticalRVAdapter.VerticalCardListener {
    private val sharedPrefs by inject<PreferenceStore>()
    private val presenter: BookmarkPresenter by inject()
    /**
     * Resolved lazily on first use in onViewCreated, with this fragment as the callback and the
     * injected BookmarkPresenter as parameters.
     */
    private val templatesPresenter: TemplatesPresenter by inject {
        parametersOf(this@BookmarkFragment, presenter)
    }
    /**
     * Assigned in onViewCreated; the list callback dereferences it, so responses must arrive after
     * the view has been created.
     */
    private var analytics: FirebaseAnalytics? = null
    private var templates: List<VideoTemplate>? = null
    private var adapter: VideoBookmarkVerticalRVAdapter? = null
    /**
     * Set in onAttach and cleared in onDetach; the non-null uses below rely on being called
     * between the two.
     */
    private var listener: Listener? = null
    private val tag = "BookMarkListFragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bookmark_cards, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        analytics = FirebaseAnalytics.getInstance(requireContext())
        // The host hears that the view is ready before the toolbar is set up and before any data
        // is requested.
        listener!!.onViewReady()

        setupToolbar()
        requireView().findViewById<Toolbar>(R.id.toolbar).title =
            getString(R.string.txt_fav_videos)
        // Results arrive through onVideoBookmarkListResponseReceived.
        templatesPresenter.loadVideoTemplates(sharedPrefs.accessToken)


    }

    override fun onCardClick(templateId: Int, videoUrl: String) {
        val action = "preview_video_template"
        val data = hashMapOf<String, Any>("template_id" to templateId, "video_url" to videoUrl)
        // Sends the last non-empty template list along with the clicked id and URL; it is set only
        // in onVideoBookmarkListResponseReceived.
        data["List_template_"] = templates as MutableList<VideoTemplate>
        listener!!.openPreview(action, data)
    }

    /**
     * The removal toast appears at once, before the server has answered, and the success flag is
     * passed on to the presenter unchanged.
     */
    override fun onBookmarkChanged(templateId: Int, success: Boolean) {
        ViewUtils.showToast(context, getString(R.string.removed_bookmark))
        // The server keeps the change; its answer arrives in onVideoBookmarkCardResponse.
        templatesPresenter.bookmarkTemplate(sharedPrefs.accessToken, templateId, sharedPrefs.language, success)
    }

    override fun onVideoBookmarkCardResponse(
        response: BookmarkCardResponse,
        position: Int
    ) {
        // Failed responses show nothing, and the position is not used.
        if (response.isSuccess) {
            ViewUtils.showToast(context, response.message)
        }
    }

    private fun setupToolbar() {
        // The listener is on the whole toolbar rather than only its navigation icon, so a tap
        // anywhere on it goes back.
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setOnClickListener { onNavigationClick(it) }
    }

    private fun onNavigationClick(view: View) {
        // The safe call makes this a no-op once the fragment has been detached.
        listener?.onBackPressed()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The attaching context must implement Listener, or attaching throws a RuntimeException.
        listener = when (context) {
            is Listener -> {
                context

            }
            else -> {
                throw RuntimeException("$context must implement OnActivityDetailInteractionListener")
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        Log.d(tag, "onResume: ")
        super.onResume()
    }


    /**
     * The analytics event is logged for every response, empty or not. For example, with 3
     * templates the list is stored and the grid shows two rows: 2 cards, then 1.
     */
    override fun onVideoBookmarkListResponseReceived(templatesResponseData: VideoTemplatesResponse) {
        val bundle = Bundle()
        bundle.putString("open_template_list", "success")
        analytics!!.logEvent("open_template_list", bundle)
        // An empty list hides the bookmark layout and leaves the previous templates value
        // unchanged.
        if (templatesResponseData.videoTemplateList.isEmpty()) {
            view?.findViewById<TextView>(R.id.no_bookmark)?.visibility = (View.VISIBLE)
            view?.findViewById<LinearLayout>(R.id.bookmark_layout)?.visibility = (View.GONE)
        } else {
            templates = templatesResponseData.videoTemplateList
            view?.findViewById<LinearLayout>(R.id.bookmark_layout)?.visibility =
                (View.VISIBLE)
            view?.findViewById<TextView>(R.id.no_bookmark)?.visibility = (View.GONE)
            view?.findViewById<RecyclerView>(R.id.bookmark_list)?.visibility =
                (View.VISIBLE)

            // Each non-empty response builds a new adapter, which replaces any earlier adapter
            // along with its state.
            adapter =
                VideoBookmarkVerticalRVAdapter(
                    context,
                    this@BookmarkFragment
                )
            val flowLayoutManager = GridLayoutManager(
                context,
                2,
                RecyclerView.VERTICAL,
                false
            )
            view?.findViewById<RecyclerView>(R.id.bookmark_list)?.layoutManager =
                (flowLayoutManager)
            adapter!!.setItems(templatesResponseData.videoTemplateList)
            view?.findViewById<RecyclerView>(R.id.bookmark_list)
                ?.setHasFixedSize(true)
            view?.findViewById<RecyclerView>(R.id.bookmark_list)?.adapter =
                (adapter)
            // Called after the adapter is attached, so the RecyclerView draws the new items.
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Implemented by the host activity to react to actions of this fragment.
     */
    interface Listener {
        fun openPreview(action: String, data: Any)

        fun onBackPressed()
        fun onViewReady()
    }

    companion object {

        @JvmStatic
        fun newInstance(): BookmarkFragment {
            // The arguments Bundle is left empty, and the fragment reads no arguments.
            val args = Bundle()

            val fragment = BookmarkFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
