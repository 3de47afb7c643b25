/*
 * Hosts two tabbed pages, all tasks and category-wise, in a ViewPager, and makes sure the stored
 * user name matches the server. onAttach requires the host to implement HomeCheckListListener.
 * onViewCreated calls onReady, asks the presenter for the name using the stored access token, then
 * builds the pager and tabs. The presenter answers through the UserNameView callbacks, which
 * update PreferenceStore, upload a stored adminName, or open UserNameBottomSheet. The calledFrom
 * string given to the sheet is compared again in onUserNameSet to decide whether name is
 * overwritten.
 */
package com.bellavia.shaadicardmaker.ui.homecheck

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.ui.common.FragmentListAdapter
import com.bellavia.shaadicardmaker.ui.alltasks.AllTaskFragment
import com.bellavia.shaadicardmaker.ui.planner.checklist.categorytask.list.CategoryWiseFragment
import com.bellavia.shaadicardmaker.ui.username.sheet.UserNameBottomSheet
import com.bellavia.shaadicardmaker.ui.username.sheet.presenter.UserNamePresenter
import com.bellavia.shaadicardmaker.ui.username.sheet.provider.UserNameRepositoryImpl
import com.bellavia.shaadicardmaker.ui.username.sheet.view.UserNameView
import com.bellavia.shaadicardmaker.ui.wednicely.userName.model.UserNameResponse
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_home_check_list.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class HomeCheckListFragment : Fragment(), UserNameView, UserNameBottomSheet.UserNameListener {
    private val userNameRepository by inject<UserNameRepositoryImpl>()
    /**
     * The presenter receives this fragment as its view plus the injected repository; inject is
     * lazy, so both are first resolved in onViewCreated.
     */
    private val userNamePresenter by inject<UserNamePresenter> { parametersOf(this, userNameRepository) }
    private val sharedPrefs by inject<PreferenceStore>()

    private var listener: HomeCheckListListener? = null

    private fun showDialog(calledFrom: String) {
        try {

            var bottomSheetDialogFragment: DialogFragment = UserNameBottomSheet(calledFrom, this@HomeCheckListFragment)
            // The isAdded check keeps the sheet from being shown through the childFragmentManager
            // of a fragment that is no longer attached.
            if (isAdded) bottomSheetDialogFragment.show(
                childFragmentManager,
                UserNameBottomSheet::class.java.simpleName
            )
        } catch (e: Exception) {
            // a sheet that cannot be shown is ignored
        }
    }

    /**
     * Both tabs inflate notification_badge with its badge text hidden; the listener keeps
     * references to these two views, so it only recolours their own labels.
     */
    private fun setupTabs() {
        val allTasksTab = LayoutInflater.from(context)
            .inflate(R.layout.notification_badge, null) as RelativeLayout
        allTasksTab.findViewById<TextView>(R.id.text).visibility=View.GONE
        allTasksTab.findViewById<TextView>(R.id.tabtext).text=getString(R.string.All_Tasks)
        allTasksTab.findViewById<TextView>(R.id.tabtext).setTextColor(Color.BLACK)
        // The !! relies on setupWithViewPager having already created one tab per adapter page;
        // called before that, getTabAt returns null and this throws.
        tabLayout.getTabAt(0)!!.setCustomView(allTasksTab)

        val categoryWiseTab = LayoutInflater.from(context)
            .inflate(R.layout.notification_badge, null) as RelativeLayout
        categoryWiseTab.findViewById<TextView>(R.id.text).visibility=View.GONE
        categoryWiseTab.findViewById<TextView>(R.id.tabtext).text=getString(R.string.Category_Wise)

        tabLayout.getTabAt(1)!!.setCustomView(categoryWiseTab)


        tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 1 gets the tab_underline2 indicator and every other position gets
                // tab_underline; an unselected tab's label drops to black_40_percent.
                if(tab!!.position==1){
                    tabLayout.setSelectedTabIndicator(requireContext().resources.getDrawable(R.drawable.tab_underline2))
                    categoryWiseTab.findViewById<TextView>(R.id.tabtext).setTextColor(Color.BLACK)
                }else{
                    tabLayout.setSelectedTabIndicator(requireContext().resources.getDrawable(R.drawable.tab_underline))
                    allTasksTab.findViewById<TextView>(R.id.tabtext).setTextColor(Color.BLACK)
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if(tab!!.position==1){
                    categoryWiseTab.findViewById<TextView>(R.id.tabtext).setTextColor(requireContext().resources.getColor(R.color.black_40_percent))
                }else{
                   allTasksTab.findViewById<TextView>(R.id.tabtext).setTextColor(requireContext().resources.getColor(R.color.black_40_percent))
                }
            }
        })
    }
    private fun setupViewPager() {
        val viewPagerAdapter = FragmentListAdapter(childFragmentManager)
        viewPager.adapter = viewPagerAdapter
        // With exactly two pages, a limit of 2 keeps both page fragments created while the user
        // switches tabs.
        viewPager.offscreenPageLimit = 2
        // setupWithViewPager builds the tabs from the adapter's page titles. So setupTabs must run
        // after setData and notifyDataSetChanged, or the custom views are missing or replaced.
        tabLayout.setupWithViewPager(viewPager)
        // Titles and fragments are paired by index: 0 is All Tasks and 1 is Category Wise, the
        // same positions setupTabs styles.
        val titles:ArrayList<String> = ArrayList()
        titles.add(getString(R.string.All_Tasks))
        titles.add(getString(R.string.Category_Wise))

        val fragments: java.util.ArrayList<Fragment> = java.util.ArrayList()
        fragments.add(AllTaskFragment.newInstance(null, null))
        fragments.add(CategoryWiseFragment.Companion.newInstance(null, null))


        viewPagerAdapter.setData(fragments,titles)
        viewPagerAdapter.notifyDataSetChanged()
        setupTabs()

    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener makes attachment fail with a
        // RuntimeException instead of failing later on a null listener.
        if (context is HomeCheckListListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnActivityDetailInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString(ARG_PARAM1)
            it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home_check_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the reference means a detached fragment keeps no hold on its former activity.
        listener = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host is told the fragment is ready before the name fetch starts and before the pager
        // exists.
        listener?.onReady()

        userNamePresenter.fetchUserName(sharedPrefs.accessToken)

        setupViewPager()

    }

    override fun onUserNameUpdated(userNameResponse: UserNameResponse) {
        // Runs after the stored adminName was uploaded, so name is set to the value the server
        // just accepted.
        sharedPrefs.name= sharedPrefs.adminName
        System.out.println("has name:set to server"+userNameResponse.userName)

    }

    override fun onUserNameSet(calledFrom: String) {
        // Only the underscore variant copies adminName into name. For example, if name was already
        // "A" when the sheet opened, the tag ends in "_", so after the sheet finishes, name is
        // replaced by adminName.
        if(calledFrom.equals("HomeCheckListFragment_")) sharedPrefs.name=sharedPrefs.adminName
    }

    override fun onUserNameFetched(userNameResponse: UserNameResponse) {
        // There are three cases: the server has no name but adminName exists, so it is uploaded;
        // neither has a name, so the sheet asks for one; or the server has a name, which
        // overwrites both local fields.
        if(userNameResponse.userName==null) {
            if(sharedPrefs.adminName!=null){
                // Both values are sent as plain multipart/form-data parts, which is the form
                // updateUserName takes.
                var accessTokenPart = RequestBody.create(
                    "multipart/form-data".toMediaTypeOrNull(),
                    sharedPrefs.accessToken
                )

                var namePart = RequestBody.create(
                    "multipart/form-data".toMediaTypeOrNull(),
                    sharedPrefs.adminName
                )
                userNamePresenter.updateUserName(accessTokenPart,namePart);
            }else showDialog(if(sharedPrefs.name==null) "HomeCheckListFragment" else "HomeCheckListFragment_")
        } else {
            // The server's value is treated as authoritative and replaces both stored names.
            sharedPrefs.adminName=userNameResponse.userName
            sharedPrefs.name=userNameResponse.userName
        }
    }

    override fun showError(message: String) {
        // Presenter errors are passed to ViewUtils with this fragment's current context.
        ViewUtils.showMessage(context,message)
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    interface HomeCheckListListener {
        /**
         * The fragment calls this at the start of every onViewCreated.
         */
        fun onReady()
    }

    companion object {

        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Creates a new instance of this fragment.
         *
         * @return A new instance of fragment HomeCheckListFragment.
         */
        @JvmStatic
        fun newInstance(): HomeCheckListFragment {
            // No arguments bundle is attached, so the arguments block in onCreate does nothing for
            // instances built here.
            return HomeCheckListFragment()
        }
    }

}
