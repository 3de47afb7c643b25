/*
 * Shows the user's bookmarked templates as a two-column grid and reports their actions to the
 * hosting activity. The host must implement OnBookmarkListListener. onViewCreated sets up
 * analytics, tells the host it is ready, and asks the Koin-provided ImageTemplatePresenter for
 * templates, passing this fragment as the callback. Results come back to
 * onBookmarkListResponseReceived, which shows either the empty-state views or a freshly built
 * adapter. Card taps and bookmark toggles from that adapter come back through onTemplateClick and
 * onBookmarkChanged, and the bookmark update result arrives in onBookmarkCardResponse.
 */
package com.bellavia.shaadicardmaker.ui.bookmarklist

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import butterknife.ButterKnife

import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.model.BookmarkResponse
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.presenter.ImageTemplatePresenter
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.provider.BookmarkPresenter
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.model.ImageTemplatesResponse
import com.bellavia.shaadicardmaker.ui.model.TemplateDetails
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.adapter.BookmarkVerticalRVAdapter
import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.android.synthetic.main.fragment_bookmark_cards.*

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf

import java.util.HashMap

class BookmarkListFragment : Fragment() , BookmarkListCallback , BookmarkVerticalRVAdapter.VerticalBookmarkListener  {
    
    companion object {
        /**
         * Creates the fragment with an empty arguments bundle, since the fragment reads no
         * arguments.
         */
        @JvmStatic
        fun newInstance(): BookmarkListFragment {
            val fragment = BookmarkListFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Keeps the last non-empty template list so onTemplateClick can attach it to the preview
     * event.
     */
    private var templateDetails: List<TemplateDetails>? = null
    /**
     * Set in onAttach and cleared in onDetach; onViewCreated and onTemplateClick dereference it
     * with !!, so they rely on the fragment being attached.
     */
    private var listener: OnBookmarkListListener? = null

    /**
     * Resolved on first use; building templateListPresenter resolves it first, because it is
     * passed to that presenter as a parameter.
     */
    private val bookmarkPresenter: BookmarkPresenter by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<BookmarkPresenter>()
    }
    private val TAG = "BookMarkListFragment"
    /**
     * Koin builds this presenter with this fragment as its callback, which is how responses reach
     * the override methods below.
     */
    private val templateListPresenter: ImageTemplatePresenter by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<ImageTemplatePresenter> { parametersOf(this, bookmarkPresenter) }
    }
    private val sharedPrefs: PreferenceStore by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<PreferenceStore>()
    }

    /**
     * Assigned in onViewCreated; onBookmarkListResponseReceived uses !!, so a response must not
     * arrive before the view is created.
     */
    private var analytics: FirebaseAnalytics? = null

    /**
     * Replaced with a new instance on every non-empty response.
     */
    private var bookmarkAdapter: BookmarkVerticalRVAdapter? = null


    /**
     * A host that does not implement OnBookmarkListListener makes attachment throw, so the
     * fragment can only live in such hosts.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnBookmarkListListener) {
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
        return inflater.inflate(R.layout.fragment_bookmark_cards, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // After detach, onToolbarClick's safe call does nothing instead of reaching a stale host.
        listener = null
    }

    override fun onResume() {
        Log.d(TAG, "onResume: ")
        super.onResume()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this,view)
        analytics = FirebaseAnalytics.getInstance(requireContext())

        // The host is notified before the template request is sent.
        listener!!.onFragmentReady()
        toolbar.setOnClickListener{onToolbarClick(it)}
        // The stored access token goes to the template request, and the result arrives in
        // onBookmarkListResponseReceived.
        val accessToken:String = sharedPrefs.accessToken
        templateListPresenter.loadTemplates(accessToken)


    }

    private fun onToolbarClick(view: View) {
        // Back navigation is left to the host.
        listener?.onBackPressed()
    }



    /**
     * The open_template_list event is logged on every response, empty or not, before the views are
     * switched.
     */
    override fun onBookmarkListResponseReceived(templatesResponseData: ImageTemplatesResponse) {
        val bundle = Bundle()
        bundle.putString("open_template_list", "success")
        analytics!!.logEvent("open_template_list", bundle)
        // The empty branch does not touch templateDetails, so a previously loaded list stays
        // stored.
        if(templatesResponseData.templateList.isEmpty()){
            noBookmarkBranding!!.visibility=View.VISIBLE
            no_bookmark!!.visibility=View.VISIBLE
            branding!!.visibility=View.GONE
            bookmark_layout?.visibility=View.GONE
        }
        else {
            templateDetails=templatesResponseData.templateList
            noBookmarkBranding!!.visibility=View.GONE
            no_bookmark!!.visibility=View.GONE
            branding!!.visibility=View.VISIBLE
            bookmark_layout?.visibility=View.VISIBLE
            bookmark_list?.visibility=View.VISIBLE
            bookmarkAdapter = BookmarkVerticalRVAdapter(context, this)
            // Two spans in a vertical grid: for example, 5 templates fill 3 rows, with one card in
            // the last row.
            val manager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL,false)
            bookmark_list?.layoutManager = manager
            // Items are set before the adapter is attached to the RecyclerView.
            bookmarkAdapter!!.setItems(templatesResponseData.templateList)
            bookmark_list?.setHasFixedSize(true)
            bookmark_list?.adapter = bookmarkAdapter
            bookmarkAdapter!!.notifyDataSetChanged()
        }

    }

    /**
     * The event is sent through the host's logEvent rather than logged directly to analytics.
     */
    override fun onTemplateClick(templateId: Int,htmlUrl: String?,pdfUrl: String) {
        val eventParams = HashMap<String, Any?>()
        eventParams["template_id"] = templateId
        eventParams["html_url"] = htmlUrl
        eventParams["pdf_url"] = pdfUrl
        // templateDetails is assigned only when onBookmarkListResponseReceived receives a non-empty list, so
        // this holds the last non-empty list loaded.
        eventParams["List_template"] = templateDetails as MutableList<TemplateDetails>
        listener!!.logEvent("preview_template", eventParams)
    }
    override fun onBookmarkChanged(position: Int, isBookmarked: Boolean) {
        // The toast appears before the server replies, so it is shown even if the update later
        // fails.
        ViewUtils.showToast(context, getString(R.string.removed_bookmark))
        // The adapter passes the template id here; the server keeps the change.
        templateListPresenter.updateBookmark(sharedPrefs.accessToken, position, sharedPrefs.language, isBookmarked)
    }

    override fun onBookmarkCardResponse(
            response: BookmarkResponse,
            position: Int
    ) {
        // A failed response shows nothing; position is not used here.
        if (response.isSuccess) {
            ViewUtils.showToast(context, response.message)
        }
    }
    interface OnBookmarkListListener {
        fun logEvent(eventName: String, params: Any)
        fun onBackPressed()
        fun onFragmentReady()

    }

}
