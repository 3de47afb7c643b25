/*
 * Shows tasks in four tabs (all, pending, overdue, completed). Each tab is a TaskListFragment page
 * in a ViewPager, with a custom tab view that holds a colored marker and a count. The hosting
 * context must implement TaskActionListener, which receives the add-task action. setupViewPager
 * builds the adapter, the pages and the tab views, and refills totalTaskText in tab order, so
 * updateStatusCounts may index that list only after setupViewPager has run. Counts arrive through
 * onEventTaskListLoaded, which either shows the empty state or rebuilds the pager, and through
 * updateStatusCounts, which writes them into the tab labels.
 */
package com.bellavia.shaadicardmaker.ui.alltasks

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.common.enums.task.TaskStatus2
import com.bellavia.shaadicardmaker.ui.common.FragmentListAdapter
import com.bellavia.shaadicardmaker.ui.task.data.TaskRepositoryImpl
import com.bellavia.shaadicardmaker.ui.tasklist.presenter.TaskPresenter
import com.bellavia.shaadicardmaker.ui.task.view.TaskView
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.taskList.model.EventTaskListResponse
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.taskList.model.TaskStatus
import com.bellavia.shaadicardmaker.util.showToast
import kotlinx.android.synthetic.main.fragment_all_task.*
import kotlinx.android.synthetic.main.tab_item_task_status.view.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 *A simple [Fragment] subclass.
 *Use the [AllTaskFragment.newInstance] factory method to
 *create an instance of this fragment.
 */
class AllTaskFragment : Fragment(), TaskView {
  val prefs: PreferenceStore by inject()
  private lateinit var viewPagerAdapter: FragmentListAdapter


  companion object FACTORY {
    /**
     *Use this factory method to create a new instance of
     *this fragment using the provided parameters.
     *@param param1 Parameter 1.
     *@param param2 Parameter 2.
     *@return A new instance of fragment AllTaskFragment.
     */
    @JvmStatic
    fun newInstance(param1: String?, param2: String?) =
      AllTaskFragment().apply {
        arguments = Bundle().apply {
          putString(ARG_PARAM1, param1)
          putString(ARG_PARAM2, param2)
        }
      }
  }

  /**
   * The NONE mode means these must be first read on the main thread. The presenter is built with
   * this fragment as its view and with taskRepository.
   */
  private val presenter: TaskPresenter by lazy(LazyThreadSafetyMode.NONE) {
    inject<TaskPresenter> { parametersOf(this, taskRepository) }.value
  }
  private val taskRepository: TaskRepositoryImpl by lazy(LazyThreadSafetyMode.NONE) {
    inject<TaskRepositoryImpl>().value
  }
  private var param1: String? = null
  private var param2: String? = null
  private var listener: TaskActionListener? = null
  /**
   * Holds the count TextViews of the tab views in index order 0 to 3 (all, pending, overdue,
   * completed), as appended by addStatusTab.
   */
  private var totalTaskText = ArrayList<TextView>()
  /**
   * A value of -1 means no count has been received. The counts are set back to -1 after
   * updateStatusCounts switches to the empty state.
   */
  private var allCount = -1
  private var pendingCount = -1
  private var overdueCount = -1
  private var completedCount = -1


  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The throw means listener is non-null from attach until onDestroy clears it.
    if (context is TaskActionListener) {
      listener = context
    } else {
      throw RuntimeException("$context must implement OnActivityDetailInteractionListener")
    }
  }

  override
  fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      param1 = it.getString(ARG_PARAM1)
      param2 = it.getString(ARG_PARAM2)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = inflater.inflate(R.layout.fragment_all_task, container, false)

  override fun onDestroy() {
    super.onDestroy()
    listener = null
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    bindClickListeners()
    setupViewPager()
  }

  private fun bindClickListeners() {
    btnAddNewTask.setOnClickListener { onAddTaskClick(it) }
  }

  private fun onAddTaskClick(v: View) {
    // The safe call skips the action once onDestroy has cleared the listener.
    listener?.onAction("add_new_task", null)
  }

  private fun addStatusTab(
    status: String,
    totalTask: String,
    index: Int
  ) {
    val taskPageView = LayoutInflater.from(context)
      .inflate(R.layout.tab_item_task_status, null) as ConstraintLayout

    // The index picks the marker. 0 hides it but keeps its space, 1 tints it gray, 2 red and 3
    // green. Any other index keeps the layout's default. mutate() gives this view its own drawable
    // state, so tinting one tab does not recolor drawables that share a constant state.
    when (index) {
      0 -> {
        taskPageView.viewStatus.visibility = View.INVISIBLE
      }
      1 -> {
        taskPageView.viewStatus.background.mutate().setTint(
          ContextCompat.getColor(
            requireContext(),
            R.color.gray_100_RGB_160
          )
        )
      }
      2 -> {
        taskPageView.viewStatus.background.mutate().setTint(ContextCompat.getColor(requireContext(), R.color.red))
      }
      3 -> {
        taskPageView.viewStatus.background.mutate().setTint(
          ContextCompat.getColor(
            requireContext(),
            R.color.green_100_percentage
          )
        )
      }
    }

    taskPageView.textViewTotalTask.text = totalTask

    // The list position matches the tab only because callers clear the list first and then pass
    // indices 0, 1, 2 and 3 in order.
    totalTaskText.add(taskPageView.textViewTotalTask)
    taskPageView.textViewStatus.text = status
    // If no tab exists at this index, the view is not shown, but its TextView is still added to
    // totalTaskText.
    tabLayout.getTabAt(index)?.setCustomView(taskPageView)
  }


  /**setup root fragment with viewPager*/
  private fun setupViewPager() {
    // The whole setup is skipped when the pager view cannot be found, for example before the view
    // exists.
    taskListViewPager?.let {
      // Leaves the empty state shown by onEventTaskListLoaded or updateStatusCounts, which hide
      // both views together.
      if (!tabLayout.isVisible && !taskListViewPager.isVisible) {
        tabLayout.isVisible = true
        taskListViewPager.isVisible = true
        emptyLayout?.isVisible = false
      }
      viewPagerAdapter = FragmentListAdapter(childFragmentManager)
      taskListViewPager.adapter = viewPagerAdapter
      // A limit of 4 covers every other page from any position, so none of the four list fragments
      // is torn down while paging.
      taskListViewPager.offscreenPageLimit = 4
      tabLayout.setupWithViewPager(taskListViewPager)

      val titles = ArrayList<String>()
      titles.add(getString(R.string.all))
      titles.add(getString(R.string.pending))
      titles.add(getString(R.string.Overdue))
      titles.add(getString(R.string.Completed))

      val fragments = ArrayList<Fragment>()
      fragments.add(
        TaskListFragment.newInstance(
          TaskStatus2.ALL, false, -1, null
        )
      )
      fragments.add(
        TaskListFragment.newInstance(
          TaskStatus2.PENDING, false, -1, null
        )
      )
      fragments.add(
        TaskListFragment.newInstance(
          TaskStatus2.OVERDUE, false, -1, null
        )
      )
      fragments.add(
        TaskListFragment.newInstance(
          TaskStatus2.COMPLETED, false, -1, null
        )
      )
      // fragments and titles are parallel lists in the same order as the tab indices used below.
      viewPagerAdapter.setData(fragments, titles)
      viewPagerAdapter.notifyDataSetChanged()

      // Each rebuild replaces the tab views and resets their counts to "0". Real numbers appear
      // only when updateStatusCounts runs afterwards.
      totalTaskText.clear()
      addStatusTab(getString(R.string.all), "0", 0)
      addStatusTab(getString(R.string.pending), "0", 1)
      addStatusTab(getString(R.string.Overdue), "0", 2)
      addStatusTab(getString(R.string.Completed), "0", 3)

    }

  }


  private fun setProgressVisible(visible: Boolean) {
    progress?.apply {
      isVisible = visible
    }
  }

  override fun onTaskDetailLoaded(taskDetailResponse: TaskDetailResponse) {
    //no op
  }


  override fun onEventTaskListLoaded(eventTaskListResponse: EventTaskListResponse) {
    setProgressVisible(false)

    // The counts are copied so that the empty check below and later updates share the same state.
    eventTaskListResponse.status.apply {
      allCount = this.all
      pendingCount = this.Pending
      overdueCount = this.overdue
      completedCount = this.completed
    }
    // The empty state is chosen only when all four counts are zero. Otherwise the pager is
    // rebuilt, and the tabs show "0" until updateStatusCounts supplies the numbers.
    if (allCount == 0 && pendingCount == 0 && overdueCount == 0 && completedCount == 0
    ) {
      tabLayout?.isVisible = false
      taskListViewPager?.isVisible = false
      emptyLayout?.visibility = View.VISIBLE
    } else {
      setupViewPager()
    }
  }

  /**update total count of ui*/
  fun updateStatusCounts(totalTask: TaskStatus) {
    // This needs four entries in totalTaskText. For example, TaskStatus with all=5, Pending=3,
    // overdue=1 and completed=1 writes 5, 3, 1 and 1 into the tabs and leaves the pager visible.
    totalTaskText[0].text = totalTask.all.toString()
    allCount = totalTask.all
    totalTaskText[1].text = totalTask.Pending.toString()
    pendingCount = totalTask.Pending
    totalTaskText[2].text = totalTask.overdue.toString()
    overdueCount = totalTask.overdue
    totalTaskText[3].text = totalTask.completed.toString()
    completedCount = totalTask.completed

    // The emptyLayout check skips the switch when the view is gone. Only an all-zero status hides
    // the tabs, and the reset to -1 marks the counts as not yet received again.
    if (emptyLayout != null && allCount == 0 && pendingCount == 0 && overdueCount == 0 && completedCount == 0) {
      tabLayout.isVisible = false
      taskListViewPager.isVisible = false
      emptyLayout.isVisible = true
      allCount = -1
      pendingCount = -1
      overdueCount = -1
      completedCount = -1
    }
  }

  /**
   * Hides the progress indicator that onEventTaskListLoaded would otherwise hide, and shows the
   * message as a toast.
   */
  override fun onError(message: String) {
    setProgressVisible(false)
    showToast(requireContext(), message)
  }


  /**
   * Implemented by the host context and checked in onAttach. It receives named actions such as
   * "add_new_task" with an optional task detail.
   */
  interface TaskActionListener {
    fun onAction(
      actionName: String,
      taskDetail: Any?
    )
  }
}
