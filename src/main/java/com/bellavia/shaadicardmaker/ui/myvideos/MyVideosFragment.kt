/*
 * Lists the user's video cards in a two-column grid, filtered by a card status passed as a
 * fragment argument, and opens draft or purchased details when a card is tapped. onCreate reads
 * the status, and onViewCreated builds the preference store and a MyVideosPresenterImpl with this
 * fragment as its view. It then requests page 1 and installs the adapter. The presenter answers
 * through showVideos, showMessage and showProgress. Taps reach the host activity through
 * OnFragmentInteractionListener, which the attaching context must implement, while toolbar
 * navigation calls HomeActivity directly.
 */
package com.bellavia.shaadicardmaker.ui.myvideos

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.common.enums.card.CardStatus
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.ui.home.HomeActivity
import com.bellavia.shaadicardmaker.ui.home.mycards.model.VideoCardDetails
import com.bellavia.shaadicardmaker.ui.videocards.myvideos.adapter.VideoCardVerticalRVAdapter
import com.bellavia.shaadicardmaker.ui.videocards.myvideos.presenter.MyVideosPresenter
import com.bellavia.shaadicardmaker.ui.videocards.myvideos.presenter.MyVideosPresenterImpl
import com.bellavia.shaadicardmaker.ui.videocards.myvideos.provider.VideoCardRepository

class MyVideosFragment : Fragment(), MyVideosView, VideoCardVerticalRVAdapter.OnCardClickListener {
    private var listener: OnFragmentInteractionListener? = null
    private var adapter: VideoCardVerticalRVAdapter? = null
    private var presenter: MyVideosPresenter? = null
    /**
     * This is null when no arguments were given, and it is passed to loadVideos as it is.
     */
    private var cardStatus: String? = null
    /**
     * This is set to 1 in onViewCreated and not changed anywhere else in this class.
     */
    private var page: Int = 0
    private var sharedPrefs: PreferenceStore? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_my_pdf_cards,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        sharedPrefs = PreferenceStore(context)
        requireView().findViewById<Toolbar>(R.id.toolbar).title = "My Videos"
        page = 1
        presenter = MyVideosPresenterImpl(this, VideoCardRepository())
        // showVideos dereferences the adapter, which is created only below, so results must be
        // delivered after this method returns.
        presenter?.loadVideos(sharedPrefs!!.accessToken, page, cardStatus)
        setupToolbar()
        adapter = VideoCardVerticalRVAdapter(
            context, this
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
            (GridLayoutManager(
                context,
                2,
                RecyclerView.VERTICAL,
                false
            ))
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = (adapter)
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar)
            ?.apply { setNavigationOnClickListener { onNavigationClick(it) } }
    }

    /**
     * This assumes the hosting context is a HomeActivity and goes back through it rather than
     * through the listener.
     */
    private fun onNavigationClick(view: View) {
        (context as HomeActivity).onBackPressed()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the attaching context does not implement OnFragmentInteractionListener, attaching
        // throws a RuntimeException.
        listener = when (context) {
            is OnFragmentInteractionListener -> {
                context

            }
            else -> {
                throw RuntimeException("$context must implement OnFragmentInteractionListener")
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status saved by newInstance under ARG_PARAM is read back here before the view
        // exists, so it is ready for the first load.
        arguments?.let { cardStatus = requireArguments().getString(ARG_PARAM) }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * A null list is passed straight to the adapter, and the whole grid is then redrawn.
     */
    override fun showVideos(videoCards: List<VideoCardDetails>?) {
        adapter!!.setItems(videoCards)
        adapter!!.notifyDataSetChanged()
    }

    override fun showMessage(message: String) {
        ViewUtils.showToast(context, message)
    }

    /**
     * The view is looked up on each call, so the call does nothing once the view has been
     * destroyed.
     */
    override fun showProgress(show: Boolean) {
        view?.findViewById<ProgressBar>(R.id.progressBar)
            ?.apply { visibility = if (show) View.VISIBLE else View.GONE }
    }

    /**
     * The status is compared with the lowercased enum name, so CardStatus.DRAFT matches "draft".
     * Any other status, including null, opens purchased details. While the fragment is detached,
     * the listener check returns without doing anything.
     */
    override fun onItemClick(video: Any?) {
        video as VideoCardDetails
        if (video.status == CardStatus.DRAFT.name.lowercase()) {
            (listener ?: return).openDetails(
                "open_draft_details",
                video.cardId
            )
        } else {
            (listener ?: return).openDetails(
                "open_purchased_details",
                video.cardId
            )
        }
    }

    /**
     * Implemented by the host activity to open the details of a clicked video card.
     */
    interface OnFragmentInteractionListener {
        /**
         * Receives the action name and the tapped card's cardId.
         */
        fun openDetails(action: String, data: Any?)
    }

    companion object {
        /**
         * The fragment argument holding the card status of the videos to show.
         */
        private const val ARG_PARAM = "card_status"

        /**
         * Use this factory method to create a new instance of
         * this fragment for the given card status.

         * @return A new instance of fragment MyVideosFragment.
         */
        @JvmStatic
        fun newInstance(cardStatus: String): MyVideosFragment {
            val args = Bundle()
            // The status is stored under ARG_PARAM, which onCreate reads back.
            args.putString(ARG_PARAM, cardStatus)
            val fragment = MyVideosFragment()

            fragment.arguments = args
            return fragment
        }
    }
}
