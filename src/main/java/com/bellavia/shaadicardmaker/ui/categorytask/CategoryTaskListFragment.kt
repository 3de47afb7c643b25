/*
 * Shows one checklist category's tasks as four tabbed lists (all, pending, overdue, completed),
 * each a TaskListFragment filtered by status and by this category. Arguments written by
 * newInstance are read in onCreate, and onViewCreated wires the toolbar actions and builds the
 * pager, whose custom tabs keep their count TextViews in tabTotalTextViews. Counts are pushed in
 * later through updateTaskStatus and adjusted per status change through updateStatusCounts; both
 * index those four TextViews, so setupViewPager must have run first. Edits return through
 * onCategoryUpdated, deletion through DeletePresenter and onDeleteSuccess, and navigation goes to
 * the host through DetailListener.
 */
package com.bellavia.shaadicardmaker.ui.categorytask

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.common.enums.task.TaskStatus2
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.ui.common.FragmentListAdapter
import com.bellavia.shaadicardmaker.ui.categorytask.editcategory.EditCategoryBottomSheet
import com.bellavia.shaadicardmaker.ui.categorytask.editcategory.EditCategoryBottomSheet.EditCategoryListener
import com.bellavia.shaadicardmaker.ui.alltasks.TaskListFragment
import com.bellavia.shaadicardmaker.ui.task.data.TaskRepositoryImpl
import com.bellavia.shaadicardmaker.ui.tasklist.presenter.TaskPresenter
import com.bellavia.shaadicardmaker.ui.task.view.TaskView
import com.bellavia.shaadicardmaker.ui.delete.data.DeleteRepositoryImpl
import com.bellavia.shaadicardmaker.ui.delete.presenter.DeletePresenter
import com.bellavia.shaadicardmaker.ui.delete.view.DeleteView
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.addCategory.model.NewCategoryDetailResponse
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.taskList.model.EventTaskListResponse
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.taskList.model.TaskStatus
import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.fragment_category_task_list.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class CategoryTaskListFragment : Fragment(), TaskView,
    EditCategoryListener, DeleteView {


    /**
     * Supplies the access token sent with the category delete request.
     */
    private val sharedPrefs: PreferenceStore by inject()
    private val taskRepository: TaskRepositoryImpl by inject()
    /**
     * Both injections are lazy, so deleteRepository being declared later is fine. It is resolved
     * on the first use of deletePresenter.
     */
    private val taskListPresenter: TaskPresenter by inject { parametersOf(this, taskRepository) }
    private val deletePresenter: DeletePresenter by inject { parametersOf(this, deleteRepository) }
    private val deleteRepository: DeleteRepositoryImpl by inject()

    private var listener: DetailListener? = null
    /**
     * Stays -1, and the name and type stay null, only if the fragment was created without an
     * arguments bundle.
     */
    private var categoryId: Int = -1
    private var categoryType: String? = null
    private var categoryName: String? = null
    /**
     * The four counts start at -1, meaning not yet received; updateTaskStatus sets them back to -1
     * when every count comes back zero.
     */
    private var allCount: Int = -1
    private var pendingCount: Int = -1
    private var overdueCount: Int = -1
    private var completedCount: Int = -1
    /**
     * Holds one count TextView per tab in tab order 0 to 3, as added by addStatusTab;
     * updateTaskStatus and updateStatusCounts address them by that index.
     */
    private var tabTotalTextViews = ArrayList<TextView>()


    companion object Factory {
        /**
         * Creates and returns a new instance of [CategoryTaskListFragment] for the category
         * with the given id, [type] and [categoryName].
         */
        @JvmStatic
        fun newInstance(
            categoryId: Int,
            type: String,
            categoryName: String
        ): CategoryTaskListFragment {
            val fragment = CategoryTaskListFragment()
            val args = Bundle()
            // These three keys must match the ones read back in onCreate, or the fragment falls
            // back to the defaults.
            args.putInt("categoryId", categoryId)
            args.putString("categoryType", type)
            args.putString("categoryName", categoryName)

            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement DetailListener; any other host fails at attach time
        // with a RuntimeException.
        if (context is DetailListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnActivityDetailInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without this key yields
            // id 0 rather than -1.
            categoryId = it.getInt("categoryId")
            categoryType = it.getString("categoryType")
            categoryName = it.getString("categoryName")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_category_task_list, container, false)

    override fun onDestroy() {
        super.onDestroy()
        // Once cleared, every listener?. call in the click handlers and callbacks becomes a no-op.
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setup toolbar
        toolbar.title = categoryName


        // Uncategorized and default categories can't be edited or deleted, so hide those icons
        if (categoryName == "uncategorized" || categoryName == "Uncategorized" || categoryType == "default_category") {
            imageViewEdit.visibility = View.GONE
            imageViewDelete.visibility = View.GONE
        }

        // Click listeners
        imageViewEdit.setOnClickListener(::handleEditClick)
        imageViewDelete.setOnClickListener(::handleDeleteClick)
        btnAddNewTask.setOnClickListener(::handleAddTaskClick)
        toolbar.setNavigationOnClickListener(::handleBackClick)
        // Builds the tabs with "0" placeholders; onEventTaskListLoaded may build them again.
        setupViewPager()
    }


    /*--------------------------------------------------------------------------------
                        Click handlers
    -------------------------------------------------------------------------------*/
    private fun handleBackClick(view: View) {
        listener?.onBackPressed()
    }

    private fun handleEditClick(view: View) {
        // Passes this fragment as the EditCategoryListener, so a successful edit comes back
        // through onCategoryUpdated.
        EditCategoryBottomSheet(
            this,
            categoryId,
            categoryType,
            categoryName
        ).show(
            childFragmentManager,
            EditCategoryBottomSheet::class.java.simpleName
        )
    }

    private fun handleAddTaskClick(view: View) {
        // The host interprets the key "open_add_task_fragment" and reads the category from the
        // "Id" and "name" entries of the map.
        listener?.onNavigate(
            "open_add_task_fragment",
            hashMapOf<String, Any?>().apply {
                put("Id", categoryId)
                put("name", categoryName)
            }
        )

    }

    private fun handleDeleteClick(view: View) {
        // categoryId is a non-null Int, so the outer let always runs; the confirm dialog is shown
        // only when categoryName is not null.
        categoryId.let {
            categoryName?.let { categoryName ->
                ViewUtils.showConfirmDialog(
                    context,
                    requireContext().getString(R.string.TITLE_DELETE),
                    "${requireContext().getString(R.string.DELETE_MESSAGE_CATEGORY)} $categoryName  ${requireContext().getString(
                        R.string.DELETE_MESSAGE_CATEGORY_END
                    )}",
                    requireContext().getString(R.string.yes),
                    requireContext().getString(R.string.no),
                    ::onDeleteConfirmed,
                    ::onDeleteCancelled,
                    false
                )
            }
        }
    }

    private fun onDeleteConfirmed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // Sends categoryId as the fourth argument with the other arguments null; a successful
        // delete arrives in onDeleteSuccess.
        deletePresenter.deleteTask(sharedPrefs.accessToken, null, null, categoryId, null)
    }

    private fun onDeleteCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    override fun onCategoryUpdated(newCategoryDetailResponse: NewCategoryDetailResponse) {
        // A null or empty list leaves the toolbar title unchanged; otherwise only the first
        // entry's name is used.
        if (newCategoryDetailResponse.taskCategoryList?.isNotEmpty() == true) {
            val updatedCategoryName = newCategoryDetailResponse.taskCategoryList[0].name
            toolbar.title = updatedCategoryName
        }


    }

    /**
     * The deleted category's screen has nothing left to show, so the host is asked to go back.
     */
    override fun onDeleteSuccess() {
        listener?.onBackPressed()
    }

    /*--------------------------------------------------------------------------------
                        Task view functions
    -------------------------------------------------------------------------------*/
    override fun onTaskDetailLoaded(taskDetailResponse: TaskDetailResponse) {
        /* nothing */
    }

    /**
     * Any nonzero count rebuilds the pager; the rebuilt tabs start at "0", and their numbers come
     * through updateTaskStatus.
     */
    override fun onEventTaskListLoaded(eventTaskListResponse: EventTaskListResponse) {
        allCount = eventTaskListResponse.status.all
        pendingCount = eventTaskListResponse.status.Pending
        overdueCount = eventTaskListResponse.status.overdue
        completedCount = eventTaskListResponse.status.completed
        // For example, counts 3, 1, 0, 2 rebuild the pager, while 0, 0, 0, 0 only reveal the empty
        // layout.
        if (allCount != 0 || pendingCount != 0 || overdueCount != 0 || completedCount != 0) {
            setupViewPager()
        } else {
            emptyLayout?.visibility = View.VISIBLE
        }

    }

    override fun onError(message: String) {
        ViewUtils.showToast(requireContext(), message)
    }

    override fun showError2(message: String) {
        ViewUtils.showToast(requireContext(), message)
    }

    /*--------------------------------------------------------------------------------
                        Internal functions
    -------------------------------------------------------------------------------*/
    private fun setupViewPager() {
        // If the fragment currently has no view, or the pager is not found, the whole setup is
        // skipped.
        view?.findViewById<ViewPager>(R.id.categoryWiseTaskListViewPager)?.let { viewPager ->
            val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)
            // A fresh adapter on childFragmentManager is created on each call, so every call
            // rebuilds all four pages.
            val pagerAdapter = FragmentListAdapter(childFragmentManager)

            viewPager.adapter = pagerAdapter
            // With four pages and a limit of 4, every page stays alive while the user switches
            // tabs.
            viewPager.offscreenPageLimit = 4
            with(tabLayout) {
                // setupWithViewPager builds the tabs from the adapter's titles; the custom tab
                // views are attached afterwards by addStatusTab.
                setupWithViewPager(viewPager)
            }

            // The order of these titles must match the fragment order below and the positions 0 to
            // 3 used by addStatusTab and the count TextViews.
            val titles = arrayListOf<String>().apply {
                add(getString(R.string.all))
                add(getString(R.string.pending))
                add(getString(R.string.Overdue))
                add(getString(R.string.Completed))
            }

            val fragments: ArrayList<TaskListFragment> = arrayListOf<TaskListFragment>().apply {
                add(
                    TaskListFragment.newInstance(
                        TaskStatus2.ALL,
                        true, categoryId, categoryType
                    )
                )
                add(
                    TaskListFragment.newInstance(
                        TaskStatus2.PENDING,
                        true, categoryId, categoryType
                    )
                )
                add(
                    TaskListFragment.newInstance(
                        TaskStatus2.OVERDUE,
                        true, categoryId, categoryType
                    )
                )
                add(
                    TaskListFragment.newInstance(
                        TaskStatus2.COMPLETED,
                        true, categoryId, categoryType
                    )
                )
            }
            pagerAdapter.setData(fragments, titles)
            // The adapter change must be announced before the tabs are customised, so the
            // TabLayout has its four tabs when getTabAt is called.
            pagerAdapter.notifyDataSetChanged()

            // Clear the previous TextView references
            tabTotalTextViews.clear()

            // Each call appends one TextView, so these calls must stay in position order for the
            // indexes in tabTotalTextViews to line up with the tabs.
            addStatusTab(getString(R.string.all), "0", 0)
            addStatusTab(getString(R.string.pending), "0", 1)
            addStatusTab(getString(R.string.Overdue), "0", 2)
            addStatusTab(getString(R.string.Completed), "0", 3)
        }
    }

    /**
     * Inflates a custom tab view, colours its status marker by position (0 hidden, 1 gray, 2 red,
     * 3 green), records its count TextView and installs it on the tab at that position; for a
     * position with no tab the view is not attached, but its TextView is still recorded.
     */
    private fun addStatusTab(statusTitle: String, totalTask: String, position: Int) {
        val tabViewItemSlot = LayoutInflater.from(requireContext()).inflate(
            R.layout.tab_item_task_status,
            null
        ) as ConstraintLayout
        when (position) {
            0 -> {
                tabViewItemSlot.findViewById<View>(R.id.viewStatus).visibility = View.INVISIBLE
            }
            1 -> {
                // mutate() gives this view its own drawable state, so tinting one tab's marker
                // does not change the others inflated from the same resource.
                tabViewItemSlot.findViewById<View>(R.id.viewStatus).background.mutate().setTint(
                    ContextCompat.getColor(requireContext(), R.color.gray_100_RGB_160)
                )
            }
            2 -> {
                tabViewItemSlot.findViewById<View>(R.id.viewStatus).background.mutate().setTint(
                    ContextCompat.getColor(requireContext(), R.color.red)
                )
            }
            3 -> {
                tabViewItemSlot.findViewById<View>(R.id.viewStatus).background.mutate().setTint(
                    ContextCompat.getColor(requireContext(), R.color.green_100_percentage)
                )
            }
        }
        val totalTaskTextView = tabViewItemSlot.findViewById<TextView>(R.id.textViewTotalTask)
        totalTaskTextView.text = totalTask
        tabTotalTextViews.add(totalTaskTextView)
        tabViewItemSlot.findViewById<TextView>(R.id.textViewStatus).text = statusTitle
        requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)
            ?.setCustomView(tabViewItemSlot)
    }

    /**
     * Implemented by the host activity: onNavigate receives a key and its payload, and
     * onBackPressed leaves this screen.
     */
    interface DetailListener {
        fun onNavigate(key: String, data: Any?)

        fun onBackPressed()
    }


    /**
     * Writes all four tab counts and stores them; it indexes tabTotalTextViews 0 to 3, so it
     * throws IndexOutOfBoundsException if the tabs have not been built.
     */
    fun  updateTaskStatus(totalTask: TaskStatus) {
        // Update allCount in the first tab
        tabTotalTextViews[0].text = totalTask.all.toString()
        allCount=totalTask.all
        // Update pendingCount in the second tab
        tabTotalTextViews[1].text = totalTask.Pending.toString()
        pendingCount=totalTask.Pending
        // Update overdueCount in the third tab
        tabTotalTextViews[2].text = totalTask.overdue.toString()
        overdueCount=totalTask.overdue
        // Update completedCount in the fourth tab
        tabTotalTextViews[3].text = totalTask.completed.toString()
        completedCount=totalTask.completed
        // emptyLayout is null when the fragment has no view, which skips the empty-state switch;
        // with all four counts zero, the tabs and pager are hidden, and resetting to -1 marks the
        // counts as unknown again.
        if (emptyLayout!=null&&allCount == 0 && pendingCount == 0 && overdueCount == 0 && completedCount == 0  ) {
            tabLayout.visibility = View.GONE
            categoryWiseTaskListViewPager.visibility = View.GONE
            emptyLayout?.visibility = View.VISIBLE
            allCount = -1
            pendingCount = -1
            overdueCount = -1
            completedCount = -1
        }

    }

    /**
     * Moves one task between status tabs: the tab of the new status goes up by one and the tab of
     * the old status down by one, and the All tab is untouched. For example, with pending 3 and
     * completed 1, a change from "Pending" to "completed" gives pending 2 and completed 2. The
     * matches are case-sensitive ("Pending" capitalised, "overdue" and "completed" lower case),
     * any other string changes nothing, and equal statuses cancel out.
     */
    fun updateStatusCounts(currentStatus: String, beforeStatus: String) {
        // Update the counts based on the currentStatus
        when (currentStatus) {
            "Pending" -> {
                println("before =${pendingCount}")
                pendingCount += 1
                tabTotalTextViews[1].text = pendingCount.toString()
                println("after =${pendingCount}")
            }

            "overdue" -> {
                println("before =${overdueCount}")
                overdueCount += 1
                tabTotalTextViews[2].text = overdueCount.toString()
                println("after =${overdueCount}")
            }

            "completed" -> {
                println("before =${completedCount}")
                completedCount += 1
                tabTotalTextViews[3].text = completedCount.toString()
                println("after =${completedCount}")
            }
        }

        // Update the counts based on the beforeStatus
        when (beforeStatus) {
            "Pending" -> {
                println("before =${pendingCount}")
                pendingCount -= 1
                tabTotalTextViews[1].text = pendingCount.toString()
                println("after =${pendingCount}")
            }

            "overdue" -> {
                println("before =${overdueCount}")
                overdueCount -= 1
                tabTotalTextViews[2].text = overdueCount.toString()
                println("after =${overdueCount}")
            }

            "completed" -> {
                println("before =${completedCount}")
                completedCount -= 1
                tabTotalTextViews[3].text = completedCount.toString()
                println("after =${completedCount}")
            }
        }
    }


}
