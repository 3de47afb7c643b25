/*
 * Hosts a two-page ViewPager2 whose tabs, labelled Edit and Preview, show ProfileEditFragment and
 * ProfilePreviewFragment. Swiping is turned off, so the page changes only through the tabs. The
 * adapter builds a new fragment for each position when the pager asks for one. A click on the
 * toolbar background goes to the activity's back handling, and the bottom navigation is hidden
 * while this fragment is shown.
 */
package lib.wednicely.matrimony.profile.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity

class ProfileViewPagerFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile_view, container, false)
    }

    /**
     * Requires the host to be MasterActivity, as both the cast here and the back handler rely on
     * it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MasterActivity).setBottomNavVisible(false)

        requireView().findViewById<View>(R.id.toolbarBg)
            .setOnClickListener { v -> onToolbarBackClick(v) }

        setupViewPager()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Ignores the clicked view and hands control to the activity's back handling.
     */
    private fun onToolbarBackClick(view: View?) {
        (activity as MasterActivity).onBackPressed()
    }


    private fun setupViewPager() {
        //——— 1) Pull out the ViewPager2 and TabLayout
        val viewPager2 = requireView().findViewById<ViewPager2>(R.id.viewPager)
        // Both views must exist in fragment_profile_view; findViewById returns null otherwise and
        // the later calls fail.
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)

        //——— 2) Disable swiping between pages
        viewPager2.isUserInputEnabled = false

        //——— 3) Create a simple FragmentStateAdapter
        val adapter = object : FragmentStateAdapter(this) {
            // two pages:
            // [0] → ProfileEditFragment, [1] → ProfilePreviewFragment
            override fun getItemCount(): Int = 2

            // Any position other than 0 gives the preview page, so growing getItemCount needs a
            // matching branch here.
            override fun createFragment(position: Int): Fragment {
                return if (position == 0) {
                    ProfileEditFragment.newInstance()
                } else {
                    ProfilePreviewFragment.newInstance()
                }
            }
        }
        // The adapter must be set before TabLayoutMediator.attach, which throws if the pager has
        // no adapter.
        viewPager2.adapter = adapter

        //——— 4) Link TabLayout ↔ ViewPager2 via TabLayoutMediator
        //     (so that tab[0] corresponds to position 0, tab[1] → position 1, etc.)
        TabLayoutMediator(tabLayout, viewPager2) { tab, position ->
            when (position) {
                // The tab labels are fixed strings, and their positions must match the order used
                // in createFragment.
                0 -> tab.text = "Edit"
                1 -> tab.text = "Preview"
            }
        }.attach()

        //——— 5) React to page changes
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (childFragmentManager.fragments.size > position) {
                    if (position == 0) {
                        ProfileEditFragment.newInstance()
                    } else if (position == 1) {
                        ProfilePreviewFragment.newInstance()
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Returns the fragment with an empty arguments bundle.
         */
        fun newInstance() =
            ProfileViewPagerFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }
}
