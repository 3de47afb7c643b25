/*
 * Reads a card status from its arguments in onCreate. In onViewCreated it sets up a two-column
 * grid backed by PDFCardsVerticalRVAdapter and asks a HomeCardsPresenterImpl for page 1 of the
 * user's cards with that status, using the stored access token. The presenter answers through the
 * CardsView methods: onCardsReceived replaces the adapter's list, showProgress toggles the
 * progress bar and showMessage shows a toast. openDraftDetails and openPurchasedDetails forward a
 * card to the host under a fixed action key. onAttach checks that the host implements
 * OnMyCardInteractionListener, and the presenter is told to end in onDestroy.
 */
package com.bellavia.shaadicardmaker.ui.pdf.mycards.view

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
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.ui.cards.home.interactor.CardsInteractor
import com.bellavia.shaadicardmaker.ui.cards.home.presenter.HomeCardsPresenter
import com.bellavia.shaadicardmaker.ui.cards.home.presenter.HomeCardsPresenterImpl
import com.bellavia.shaadicardmaker.ui.cards.home.view.CardsView
import com.bellavia.shaadicardmaker.ui.home.mycards.model.CardDetails
import com.bellavia.shaadicardmaker.ui.pdfcards.mycards.adapter.PDFCardsVerticalRVAdapter

/**
 * "View all" of the user's PDF cards with one status (DRAFT or PURCHASED), in a grid. A tap hands
 * the card to the host as a draft or a purchased card.
 */
class AllMyCardsFragment : Fragment(), CardsView {

    private var listener: OnMyCardInteractionListener? = null
    private var presenter: HomeCardsPresenter? = null
    private var adapter: PDFCardsVerticalRVAdapter? = null
    /**
     * Null when the fragment was created without newInstance; loadCards receives it unchanged
     * either way.
     */
    private var status: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnMyCardInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnMyCardInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system restores the arguments when it re-creates the fragment, so the status is
        // available again before onViewCreated uses it.
        status = arguments?.getString("status")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_pdf_cards, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.my_cards)
        // The toolbar's navigation tap goes through the activity's own back handling.
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        // A new adapter and presenter are made every time the view is created, replacing the
        // earlier ones.
        adapter = PDFCardsVerticalRVAdapter(context, this)
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        // A span count of 2 puts two cards in each row, scrolling vertically.
        list.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        list.adapter = adapter
        presenter = HomeCardsPresenterImpl(this, CardsInteractor())
        // Only page 1 is requested; nothing in this fragment asks for later pages.
        presenter!!.loadCards(PreferenceStore(context).accessToken, 1, status)
    }

    fun openDraftDetails(card: CardDetails) {
        listener?.onDraftOpenAction("open_draft_details", card)
    }

    fun openPurchasedDetails(card: CardDetails) {
        listener?.onDraftOpenAction("open_purchased_details", card)
    }

    override fun onCardsReceived(cards: List<CardDetails>?) {
        // The whole list is replaced and redrawn. cards may be null and is passed to the adapter
        // unchanged.
        adapter!!.setCards(cards)
        adapter!!.notifyDataSetChanged()
    }

    override fun showMessage(message: String) {
        ViewUtils.showToast(context, message)
    }

    override fun showProgress(show: Boolean) {
        // view is null after the view has been destroyed, so a late answer from the presenter
        // changes nothing and does not throw.
        view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        // Tells the presenter the fragment is ending before the superclass's own teardown runs.
        presenter?.onDestroy()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnMyCardInteractionListener {
        fun onDraftOpenAction(key: String, data: Any?)
    }

    companion object {
        @JvmStatic
        fun newInstance(status: String) = AllMyCardsFragment().apply {
            arguments = Bundle().apply { putString("status", status) }
        }
    }
}
