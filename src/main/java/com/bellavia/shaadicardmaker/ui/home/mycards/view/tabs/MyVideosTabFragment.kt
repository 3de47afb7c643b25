/*
 * Shows the user's video cards in a two-column grid. onViewCreated builds the adapter and asks a
 * new MyVideosPresenterImpl for the first page. The presenter answers through showVideos,
 * showMessage and showProgress. The host must implement OnVideoCardInteractionListener, or
 * onAttach throws.
 */
package com.bellavia.shaadicardmaker.ui.home.mycards.view.tabs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.common.enums.card.CardStatus
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.ui.home.mycards.model.VideoCardDetails
import com.bellavia.shaadicardmaker.ui.myvideos.MyVideosView
import com.bellavia.shaadicardmaker.ui.videocards.myvideos.adapter.VideoCardVerticalRVAdapter
import com.bellavia.shaadicardmaker.ui.videocards.myvideos.presenter.MyVideosPresenterImpl
import com.bellavia.shaadicardmaker.ui.videocards.myvideos.provider.VideoCardRepository

/**
 * The "My videos" page of the My cards tab: all the user's video cards in a grid. A tap hands the
 * card id to the host, as a draft or a purchased card.
 */
class MyVideosTabFragment : Fragment(), MyVideosView, VideoCardVerticalRVAdapter.OnCardClickListener {

    private var listener: OnVideoCardInteractionListener? = null
    private var adapter: VideoCardVerticalRVAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnVideoCardInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnVideoCardInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_videos_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is rebuilt each time the view is created, and showVideos dereferences it
        // with !!, so that call cannot come before this line.
        adapter = VideoCardVerticalRVAdapter(context, this)
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        list.adapter = adapter
        // The presenter is not kept. Only page 1 is requested, once per view creation, with null
        // as the last argument.
        MyVideosPresenterImpl(this, VideoCardRepository()).loadVideos(PreferenceStore(context).accessToken, 1, null)
    }

    override fun showVideos(videoCards: List<VideoCardDetails>?) {
        // notifyDataSetChanged redraws the whole grid after the new list is set.
        adapter!!.setItems(videoCards)
        adapter!!.notifyDataSetChanged()
    }

    override fun showMessage(message: String) {
        ViewUtils.showToast(context, message)
    }

    override fun showProgress(show: Boolean) {
        // view is null once the fragment's view is destroyed, so a late call does nothing.
        view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onItemClick(item: Any?) {
        // The cast throws ClassCastException if the adapter passes anything other than a
        // VideoCardDetails.
        val video = item as VideoCardDetails
        // For example, status "draft" opens the draft details, while "purchased", any other text
        // or null opens the purchased details.
        val action = if (video.status == CardStatus.DRAFT.name.lowercase()) "open_draft_details" else "open_purchased_details"
        // After onDetach the listener is null and the tap is ignored.
        listener?.openDetails(action, video.cardId)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnVideoCardInteractionListener {
        fun openDetails(action: String, data: Any?)
    }
}
