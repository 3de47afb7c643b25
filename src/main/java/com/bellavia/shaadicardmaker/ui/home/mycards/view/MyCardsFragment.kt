/*
 * Hosts the four My cards pages in a ViewPager under a TabLayout. The host activity must implement
 * OnMyCardsInteractionListener, or onAttach throws; the listener is asked to update the bottom
 * navigation each time the view is created.
 */
package com.bellavia.shaadicardmaker.ui.home.mycards.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.common.enums.card.CardStatus
import com.bellavia.shaadicardmaker.ui.common.FragmentListAdapter
import com.bellavia.shaadicardmaker.ui.home.bookmarks.BookmarkListFragment
import com.bellavia.shaadicardmaker.ui.home.bookmarks.MyCardsTabFragment
import com.bellavia.shaadicardmaker.ui.home.mycards.view.tabs.MyVideosTabFragment
import com.google.android.material.tabs.TabLayout

/**
 * The "My cards" tab: draft cards, purchased cards, bookmarks and my videos, one page each.
 */
class MyCardsFragment : Fragment() {

    private var listener: OnMyCardsInteractionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnMyCardsInteractionListener) {
            listener = context
        } else {
            // Throwing here keeps the later listener!! call in onViewCreated from meeting null.
            throw RuntimeException("$context must implement OnMyCardsInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_cards_tabs, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // childFragmentManager ties the page fragments to this fragment's lifecycle rather than
        // the activity's.
        val adapter = FragmentListAdapter(childFragmentManager)
        // Pages and titles are matched by index, so both lists must keep the same order and
        // length: the first title labels the drafts page.
        adapter.setData(
            listOf(
                MyCardsTabFragment.newInstance(CardStatus.DRAFT),
                MyCardsTabFragment.newInstance(CardStatus.PURCHASED),
                BookmarkListFragment.newInstance(),
                MyVideosTabFragment()
            ),
            listOf(getString(R.string.drafts), getString(R.string.purchased), getString(R.string.bookmarks), getString(R.string.my_videos))
        )
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = adapter
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter has to
        // be set before this call.
        view.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
        listener!!.updateBottomNavSelection()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the detached fragment holds no reference to the activity.
        listener = null
    }

    interface OnMyCardsInteractionListener {
        fun updateBottomNavSelection()
    }

    companion object {
        @JvmStatic
        fun newInstance() = MyCardsFragment()
    }
}
