/*
 * Shows the user's PDF cards and video cards for one card status as two horizontal lists in a tab.
 * The host must implement OnDetailInteractionListener, which onAttach checks, and onCreate reads
 * the status from the arguments that newInstance stores. onViewCreated builds both adapters, then
 * asks both presenters for page 1. The replies come back through onCardsReceived and showVideos,
 * which fill each section or hide it. Clicks and "view all" taps are sent to the host as an action
 * string plus a payload.
 */
package com.bellavia.shaadicardmaker.ui.home.bookmarks

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import butterknife.ButterKnife
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.common.enums.card.CardStatus
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.ui.home.mycards.model.CardDetails
import com.bellavia.shaadicardmaker.ui.home.mycards.model.VideoCardDetails
import com.bellavia.shaadicardmaker.ui.cards.home.presenter.HomeCardsPresenter
import com.bellavia.shaadicardmaker.ui.cards.home.presenter.HomeCardsPresenterImpl
import com.bellavia.shaadicardmaker.ui.cards.home.interactor.CardsInteractor
import com.bellavia.shaadicardmaker.ui.cards.home.view.CardsView
import com.bellavia.shaadicardmaker.ui.videocards.myvideos.presenter.MyVideosPresenter
import com.bellavia.shaadicardmaker.ui.videocards.myvideos.presenter.MyVideosPresenterImpl
import com.bellavia.shaadicardmaker.ui.videocards.myvideos.provider.VideoCardRepository
import com.bellavia.shaadicardmaker.ui.myvideos.MyVideosView
import com.bellavia.shaadicardmaker.ui.pdfcards.mycards.adapter.PDFCardHorizontalRVAdapter
import com.bellavia.shaadicardmaker.ui.videocards.myvideos.adapter.VideoCardHorizontalRVAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.fragment_my_cards.*
import org.koin.android.ext.android.inject

class MyCardsTabFragment : Fragment(), CardsView, MyVideosView, VideoCardHorizontalRVAdapter.OnCardClickListener {
    

    /**
     * Koin injects this store; its access token goes with both load requests.
     */
    private val sharedPrefs: PreferenceStore by inject()
    private var cardsPresenter: HomeCardsPresenter? = null
    private var videosPresenter: MyVideosPresenter? = null

    private var pdfAdapter: PDFCardHorizontalRVAdapter? = null
    private var videoAdapter: VideoCardHorizontalRVAdapter? = null
    private var listener: OnDetailInteractionListener? = null
    private var cardStatus: CardStatus? = null

    /**
     * A null list means that reply has not arrived yet, while an empty list means it arrived with
     * nothing. showEmptyState depends on this difference.
     */
    private var cards: List<CardDetails>? = null
    private var videos: List<VideoCardDetails>? = null

    /**
     * Reset to 1 in onViewCreated, so only the first page is ever requested from here.
     */
    private var page = 1
    /**
     * Holds cardStatus.name once the view exists. It is sent to both presenters and handed to the
     * host by the view-all taps.
     */
    private var status = ""


    /**
     * Shows the empty message only after both replies are in and both are empty. For example, if
     * cards arrive empty while videos is still null, nothing shows; when videos later arrive
     * empty, showVideos calls this again and the message appears. Nothing here ever hides it
     * again.
     */
    private fun showEmptyState(){
        if(cards != null && videos != null && cards!!.isEmpty() && videos!!.isEmpty())
            no_draft!!.visibility = View.VISIBLE
    }

    /**
     * Hands the current status to the host so its full list matches this tab.
     */
    private fun onViewAllCardsClicked(view: View){
        listener?.openDetail("my_card_view_all", status)
    }

    private fun onViewAllVideosClicked(view: View){
        listener?.openDetail("my_videos_view_all", status)
    }

    /**
     * Each list is a one-row horizontal grid, and this fragment is the adapters' click listener.
     * This must run before any reply arrives, because the reply callbacks use the adapters through
     * !!.
     */
    private fun setupRecyclerViews(){
        pdfAdapter = PDFCardHorizontalRVAdapter(context, this)
        ecard_list!!.layoutManager = GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
        ecard_list!!.setHasFixedSize(true)
        ecard_list!!.adapter = pdfAdapter

        videoAdapter = VideoCardHorizontalRVAdapter(context, this)
        video_list!!.layoutManager = GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
        video_list!!.setHasFixedSize(true)
        video_list!!.adapter = videoAdapter
    }

    /**
     * Throws if called after onDetach, because listener is null by then.
     */
    fun openPurchasedDetails(card: CardDetails) {
        listener!!.openDetail("open_purchased_details", card)
    }

    fun openDraftDetails(card: CardDetails) {
        listener!!.openDetail("open_draft_details", card)
    }

    override fun showVideos(videos: List<VideoCardDetails>?) {
        Log.d("MyCardsTabFragment", "onVideosReceive() called with: myVideoList = $videos")
        this.videos = videos
        // A reply can arrive after the host has replaced this tab (its view is gone then).
        if (view == null) return
        // A null or empty reply hides both the section header and the list.
        if (videos == null || videos.isEmpty()) {
            showEmptyState()
            llVideos.visibility = View.GONE
            video_list.visibility = View.GONE

        } else {
            llVideos.visibility = View.VISIBLE
            video_list.visibility = View.VISIBLE
            videoAdapter!!.setItems(videos)
            videoAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onCardsReceived(cards: List<CardDetails>?) {
        this.cards = cards
        if (view == null) return
        // For purchased status, the empty text switches to the no-purchases string; other statuses
        // keep the layout's text.
        if(cardStatus == CardStatus.PURCHASED)
            no_draft.text = getString(R.string.no_purchases_yet)
        if (cards == null || cards.isEmpty()) {
            showEmptyState()
            llCards.visibility = View.GONE
            ecard_list!!.visibility = View.GONE
        } else {
            llCards!!.visibility = View.VISIBLE
            ecard_list!!.visibility = View.VISIBLE
            pdfAdapter!!.setCards(cards)
            pdfAdapter!!.notifyDataSetChanged()
        }
    }

    override fun showMessage(message: String) {
        ViewUtils.showMessage(context, message)
    }

    override fun showProgress(show: Boolean) {
        // Returns without doing anything when the view is gone, so a late presenter call is
        // ignored.
        val progress = view?.findViewById<ProgressBar>(R.id.home_progress) ?: return
        progress.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The adapter passes Any, so this cast assumes a VideoCardDetails. A type of "draft" picks the
     * draft action, and any other value picks purchased.
     */
    override fun onItemClick(any: Any) {
        val video = any as VideoCardDetails
        val action = if (video.type == "draft") "open_video_draft_details" else "open_video_purchased_details"
        listener!!.openDetail(action, video)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that lacks the interface fails at once with an exception.
        if (context is OnDetailInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnActivityDetailInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Reads back the status that newInstance stored under "card_status".
            cardStatus = requireArguments().getSerializable("card_status") as CardStatus
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_my_cards, container, false)
    }

    override fun onDestroy() {
        cardsPresenter?.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the host reference so it is not held after detach.
        listener = null
    }

    /**
     * Tells the host it is ready, creates the presenters, and sets up the lists before the loads
     * start, so a reply always finds its adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        FirebaseAnalytics.getInstance(requireContext())
        listener!!.onDetailReady()

        videosPresenter = MyVideosPresenterImpl(this, VideoCardRepository())
        cardsPresenter = HomeCardsPresenterImpl(this, CardsInteractor())

        page = 1 // start from page 1
        // Expects cardStatus to have been set in onCreate, so the fragment must be made with
        // newInstance.
        status = cardStatus!!.name


        setupRecyclerViews()

        cardsPresenter?.loadCards(sharedPrefs.accessToken, page,status)
        videosPresenter?.loadVideos(sharedPrefs.accessToken, page,status)

        viewAllCards.setOnClickListener { onViewAllCardsClicked(it) }
        viewAllVideos.setOnClickListener { onViewAllVideosClicked(it) }
    }

    /**
     * The payload is the status name for view-all taps, a CardDetails for card taps, or a
     * VideoCardDetails for video taps. onDetailReady runs each time the view is created.
     */
    interface OnDetailInteractionListener {
        fun openDetail(type: String, data: Any?)
        fun onDetailReady()
    }

    companion object {
        /**
         * Stores the status under "card_status", the key that onCreate reads.
         */
        fun newInstance(cardStatus: CardStatus): MyCardsTabFragment {
            val fragment = MyCardsTabFragment()
            val extras = Bundle()
            extras.putSerializable("card_status", cardStatus)
            fragment.arguments = extras
            return fragment
        }
    }
}
