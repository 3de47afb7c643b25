/*
 * Shows a paged list of tasks for one status, either for a single category or for the whole event,
 * and lets the user change a task's status. onCreate reads the arguments written by newInstance,
 * and onViewCreated picks an adapter by categoryWise and fetches page 1. A scroll listener then
 * asks for more pages. The presenter reports back through TaskView: onEventTaskListLoaded appends
 * a page, onTaskDetailLoaded applies a status change, and onError rolls back a failed page. The
 * pagination fields are shared by the scroll listener and these callbacks, and the status-change
 * fields carry a change from onStatusChanged to the callbacks.
 */
package com.bellavia.shaadicardmaker.ui.alltasks

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.common.enums.task.TaskStatus2 as TaskStatus
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.ui.categorytask.TaskListAdapter as CategoryTaskListAdapter
import com.bellavia.shaadicardmaker.ui.categorytask.CategoryTaskListFragment
import com.bellavia.shaadicardmaker.ui.pagination.PaginationScrollListener
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.Task
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse
import com.bellavia.shaadicardmaker.ui.task.data.TaskRepositoryImpl
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.taskList.model.EventTaskListResponse
import com.bellavia.shaadicardmaker.ui.tasklist.presenter.TaskPresenter
import com.bellavia.shaadicardmaker.ui.task.view.TaskView
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The host activity must implement OnActivityDetailInteractionListener, and the parent fragment
 * must be a CategoryTaskListFragment when categoryWise is true or an AllTaskFragment otherwise,
 * because the callbacks cast parentFragment to that type.
 */
class TaskListFragment : Fragment(), TaskListAdapter.TaskItemListener, CategoryTaskListAdapter.AdapterListener,  TaskView {

    /**
     * Stays null until onCreate reads the arguments; the value "all" means tasks are fetched
     * without a status filter.
     */
    private var currentStatus: TaskStatus? = null
    private var categoryWise: Boolean = false
    private var categoryId: Int? = null
    private var categoryType: String? = null
    private val sharedPrefs : PreferenceStore by inject()
    private val interactor: TaskRepositoryImpl by inject()
    /**
     * Koin builds the presenter on first use, passing this fragment as its view together with the
     * injected repository.
     */
    private val presenter: TaskPresenter by inject{ parametersOf(this, interactor)}
    private var listener: OnActivityDetailInteractionListener? = null
    /**
     * Only one of the two adapters is ever assigned, chosen by categoryWise; reading the other
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var taskAdapter: TaskListAdapter
    private lateinit var categoryTaskAdapter: CategoryTaskListAdapter
    /**
     * Set in onStatusChanged and checked in onError to decide whether a failed update needs its
     * item redrawn.
     */
    private var statusUpdating: Boolean = false
    private var beforeStatus: String? = null
    /**
     * -1 means no item is being updated; otherwise it is the adapter position passed to
     * onStatusChanged.
     */
    private var updatingPosition: Int = -1
    /**
     * The page to request, counted from 1.
     */
    private var currentPage: Int = 1
    private var totalPages: Int = 1
    /**
     * Stays true while a later page is in flight so the scroll listener does not request the same
     * page twice.
     */
    private var loading: Boolean = false
    private var lastPageReached: Boolean = false

    companion object Factory {
        fun newInstance(
            currentStatus: TaskStatus,
            categoryWise: Boolean,
            categoryId: Int,
            categoryType: String?
        ): TaskListFragment = TaskListFragment().apply {
            // These keys must match the ones read in onCreate.
            arguments = Bundle().apply {
                putSerializable("currentStatus", currentStatus)
                putBoolean("categoryWiseTask", categoryWise)
                putInt("categoryId", categoryId)
                putString("categoryType", categoryType)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnActivityDetailInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnActivityDetailInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments, every field keeps its default and a category-wise list never
        // fetches.
        arguments?.let {
            // The cast is non-null, so a bundle without a TaskStatus under this key makes onCreate
            // throw.
            currentStatus = it.getSerializable("currentStatus") as TaskStatus
            categoryWise = it.getBoolean("categoryWiseTask")
            // getInt returns 0 when the key is absent, so categoryId is never null once arguments
            // exist.
            categoryId = it.getInt("categoryId")
            categoryType = it.getString("categoryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_task_list, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the reference to the host activity.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // Set up RecyclerView
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvTaskList).apply {
            this.layoutManager = layoutManager
            addItemDecoration(DividerItemDecoration(this@TaskListFragment.context, DividerItemDecoration.VERTICAL))
            if (categoryWise) {
                categoryTaskAdapter = CategoryTaskListAdapter(
                    requireContext(),
                    this@TaskListFragment
                )
                adapter = categoryTaskAdapter
            } else {
                taskAdapter = TaskListAdapter(requireContext(), this@TaskListFragment)
                adapter = taskAdapter
            }
        }
        // Pagination is reset each time a view is created, so a recreated view starts again from
        // page 1 with an empty adapter.
        currentPage = 1
        lastPageReached = false
        loading = false
        fetchTasks()

        // Loads the next page when the list is scrolled to its end
        requireView().findViewById<RecyclerView>(R.id.rvTaskList)?.addOnScrollListener(object :
            PaginationScrollListener(layoutManager) {
            override fun isLoading(): Boolean {
                return loading
            }

            override fun isLastPage(): Boolean {
                return lastPageReached
            }

            // loading is raised before the page number moves on, so the listener stays idle until
            // onEventTaskListLoaded or onError clears it; for example, reaching the end while
            // showing page 2 of 3 requests page 3.
            override fun loadMoreItems() {
                loading = true
                currentPage += 1
                fetchTasks()
            }

        })

    }

    private fun fetchTasks() {
        // The "all" status is requested without a status filter
        val status = if (currentStatus?.value == "all")
            null
        else
            currentStatus?.value

        if (categoryWise) {
            // Without both a category id and type, no request is sent and the list stays empty.
            if (categoryId == null) {
                return
            }
            if (categoryType == null) {
                return
            }
            presenter.fetchTaskList(sharedPrefs.getAccessToken(), sharedPrefs.getEventPrimaryId(), null , categoryId, categoryType, status, currentPage)
        } else {
            presenter.fetchTaskList(sharedPrefs.getAccessToken(), sharedPrefs.getEventPrimaryId(), null , null, null, status, currentPage)
        }
    }

    /**
     * Applies the result of a status change to the item at updatingPosition, using the first task
     * in the response. In category mode the parent counts change only if a previous status was
     * recorded; in all-task mode the parent receives the response's status counts.
     */
    override fun onTaskDetailLoaded(taskDetailResponse: TaskDetailResponse) {
        // Update the parent's status counts and the changed item
        if (categoryWise) {
            val fragment = parentFragment as CategoryTaskListFragment
            if (beforeStatus != null) {
                fragment.updateStatusCounts(
                    taskDetailResponse.taskList[0].status!!,
                    beforeStatus!!
                )
            }
            categoryTaskAdapter.updateTask(updatingPosition, taskDetailResponse.taskList[0])
        } else {
            val fragment = parentFragment as AllTaskFragment
            fragment.updateStatusCounts(taskDetailResponse.status)
            taskAdapter.updateTask(updatingPosition, taskDetailResponse.taskList[0])
        }
    }

    override fun onEventTaskListLoaded(eventTaskListResponse: EventTaskListResponse) {
        // Append the loaded page of tasks to the list

        totalPages = eventTaskListResponse.totalPages
        System.out.println("TotalPage=" + totalPages)

        if(categoryWise) {
            // Getting the parent fragment from where it's being called.
            val fragment = parentFragment as CategoryTaskListFragment?

            fragment?.let {

                // The status counts are only refreshed while the "all" status is shown
                if (currentStatus!!.value == "all")
                    // Only the unfiltered "all" list reports counts to the parent, so the counts
                    // are not replaced by one status's numbers.
                    it.updateTaskStatus(eventTaskListResponse.status)
            }

            // A loading row is appended after every page that is not the last, so from page 2
            // onward it sits at the end and must be removed before new tasks are added.
            if(currentPage != 1) categoryTaskAdapter.removeLoadingItem() // Removes the loading item from the list.
            // The non-null assertion here means a page without a task list throws in category
            // mode, whereas the all-task branch below skips it.
            categoryTaskAdapter.addTasks(eventTaskListResponse.taskList!!)

            // For example, with totalPages 3, pages 1 and 2 each end with a loading row, and page
            // 3 sets lastPageReached so scrolling stops fetching.
            if(currentPage < totalPages) categoryTaskAdapter.addLoadingItem()
            else lastPageReached = true


        }
        else{

            // All task -> getting the parent fragment from where it's being called.
            val fragment = parentFragment as AllTaskFragment?

            fragment?.let {

                // The status counts are only refreshed while the "all" status is shown
                if (currentStatus!!.value == "all")
                    it.updateStatusCounts(eventTaskListResponse.status)
            }

            if(currentPage != 1) taskAdapter.removeLoadingItem() // Removes the loading item from the list.

            // A null task list adds nothing but still updates the loading row and lastPageReached
            // below.
            eventTaskListResponse.taskList?.let { taskAdapter.addTasks(it) }

            if(currentPage < totalPages) taskAdapter.addLoadingItem()
            else lastPageReached = true
        }
        // Cleared here, or in onError when the page fails, so the next scroll asks for it again.
        loading = false

    }

    /**
     * The message "Successfully updated" is treated as success: no page rollback, no toast and no
     * item refresh. On any other message while a page is loading, for example page 3 failing,
     * currentPage goes back to 2 so the next scroll asks for page 3 again.
     */
    override fun onError(message: String) {
        // A later page that failed to load is asked for again on the next scroll.
        if (loading && message != "Successfully updated") {
            loading = false
            currentPage -= 1
        }
        // Show error message
        val progressBar = view?.findViewById<ProgressBar>(R.id.taskProgressBar)
        // The toast and item refresh run only while the view and its progress bar exist.
        progressBar?.let {
            it.visibility = View.GONE
            if(message!="Successfully updated") {
                ViewUtils.showToast(requireContext(), message)
            }
            // When a status change fails, the item at updatingPosition is redrawn from the
            // adapter's data.
            if (statusUpdating && updatingPosition != -1) {
                if (message != "Successfully updated") {
                    if (categoryWise) {
                        categoryTaskAdapter.refreshItem(updatingPosition)
                    } else {
                        taskAdapter.refreshItem(updatingPosition)
                    }
                }
            }
        }
    }

    // Define the callback to be used by the adapter for handling interactions with tasks
    override fun onTaskClicked(task: Task) {
        // Task clicks are passed to the host activity as a "view_Task_Detail" event.
        listener?.onTaskEvent("view_Task_Detail", task)
    }

    override fun onStatusChanged(
        taskId: Int,
        beforeStatus: String,
        status: String,
        position: Int
    ) {
        val progressBar = view?.findViewById<ProgressBar>(R.id.taskProgressBar)
        // The assertion throws if a status change arrives after the view is gone.
        progressBar!!.visibility = View.VISIBLE
        statusUpdating = true
        // These values are kept for onTaskDetailLoaded and onError, which need the position and
        // previous status.
        updatingPosition = position
        this.beforeStatus = beforeStatus
        presenter.updateTaskStatus(
            sharedPrefs.getAccessToken(),
            sharedPrefs.getEventPrimaryId(),
            taskId,
            status
        )
    }


    interface OnActivityDetailInteractionListener {
        fun onTaskEvent(eventName: String, data: Any?)
    }
}
