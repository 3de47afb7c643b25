/*
 * Shows an edit form for an existing checklist task, reusing the add-task layout. The task comes
 * in through the fragment arguments, and the presenter then loads categories followed by team
 * members. Only after both loads does the fragment copy the task's values into the fields.
 * Category and person picks, whether made by the user or restored from the task, go into shared
 * fields that saveTask reads when sending the update through the presenter. The result and back
 * navigation are passed to the host activity through ActivityListener.
 */
package com.bellavia.shaadicardmaker.ui.editTask

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.ui.addtask.CategoryListBottomSheet
import com.bellavia.shaadicardmaker.ui.planner.checklist.categorytask.add.CategoryAddDialog
import com.bellavia.shaadicardmaker.ui.editTaskDetail.presenter.EditTaskPresenter
import com.bellavia.shaadicardmaker.ui.editTaskDetail.repository.EditTaskRepositoryImpl
import com.bellavia.shaadicardmaker.ui.editTaskDetail.view.EditTaskDetailViewAlt
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.CategoryListResponse
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.TaskCategory
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.Task
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.GetWeddingTeamMembersDetailResponse
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.TeamList
import kotlinx.android.synthetic.main.fragment_add_task.*
import kotlinx.android.synthetic.main.fragment_add_task.view.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Acts as the presenter's view and receives its load and update callbacks. It also listens for
 * picks from the category bottom sheet and for new categories from the add dialog.
 */
class EditTaskFragment : Fragment(), EditTaskDetailViewAlt,
    CategoryListBottomSheet.CategoryListListener,
    CategoryAddDialog.CategoryAddDialogListener {

    /**
     * Set only in onCreate from the ARG_TASK argument; saveTask dereferences it with !!, so the
     * fragment must be built through create.
     */
    private var task: Task? = null
    private var listener: ActivityListener? = null

    /**
     * Sent with categoryId only when both are set; null means no category, including after the
     * "----" placeholder is picked.
     */
    private var categoryType: String? = null
    /**
     * -1 means no category is chosen; it matches the id of the placeholder entry added in
     * onCategoriesLoaded.
     */
    private var categoryId: Int = -1
    private var responsiblePersonName: String? = null
    /**
     * 0 means nobody is chosen; saveTask turns 0 into -1 before sending.
     */
    private var selectedPersonId: Int = 0
    /**
     * Maps each member id, as a string, to the member's name; its keys are what the
     * responsible-person field returns as selectedItemKey.
     */
    private var teamMemberNames: MutableMap<String, String> = HashMap()
    private val taskCategories = ArrayList<TaskCategory>()
    private val teamList: MutableList<TeamList> = ArrayList()
    private val sharedPrefs: PreferenceStore by inject()
    private val taskRepository: EditTaskRepositoryImpl by inject()
    /**
     * Koin builds the presenter with this fragment as its view and the injected repository, so the
     * presenter's callbacks land in the overrides below.
     */
    private val taskPresenter: EditTaskPresenter by inject {
        parametersOf(
            this,
            taskRepository
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host has to implement ActivityListener; any other host fails here at attach time.
        if (context is ActivityListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnActivityDetailInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast throws if the arguments exist but hold no task under ARG_TASK.
            task = it.getSerializable(ARG_TASK) as Task
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_add_task, container, false)


    override fun onDestroy() {
        super.onDestroy()
        // Cleared here so the listener?. calls made after destruction do nothing.
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.toolbar.title = requireContext().getString(R.string.EDIT_TASK)
        view.toolbar.setNavigationOnClickListener(::onBackClicked)
        view.toolbar.inflateMenu(R.menu.tick_icon_white)
        view.btnSaveAddMore.visibility = View.GONE
        view.etTaskTitle.requestFocus()
        ViewUtils.hideKeyboard(requireContext())
        view.progress?.visibility = View.VISIBLE
        // A nonzero event id loads the category list for that event; otherwise the general
        // category list is loaded. Either way the progress indicator stays visible until a load
        // callback hides it.
        if (sharedPrefs.eventPrimaryId != 0) {
            taskPresenter.loadCategoryList(sharedPrefs.accessToken, sharedPrefs.eventPrimaryId)
        } else {
            taskPresenter.loadCategories(sharedPrefs.accessToken)
        }
        view.tilResponsiblePerson.setOnItemClickListener { parent: AdapterView<*>, itemView, position: Int, id ->
            onResponsiblePersonSelected(parent, itemView, position, id)
        }
        view.etCategoryName.setOnClickListener(::onCategoryFieldClicked)
        view.etDueDate.setOnClickListener(::onDueDateFieldClicked)
        view.etTaskTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Clears the "title required" error set by saveTask as soon as the user types.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                view.tilTaskTitle.error = null
            }

        })
        view.btnSave.setOnClickListener(::onSaveClicked)
        view.toolbar.setOnMenuItemClickListener(::onMenuItemSelected)

    }

    private fun onBackClicked(view: View) {
        ViewUtils.collapse(view)
        listener?.onBackPressed()
    }

    private fun onResponsiblePersonSelected(
        parent: AdapterView<*>,
        itemView: View,
        position: Int,
        id: Long
    ) {
        // Reads the choice from the field's map adapter. The key is a member id string from
        // teamMemberNames, so toInt gives back the member id.
        responsiblePersonName = tilResponsiblePerson.selectedItemValue.toString()
        selectedPersonId = tilResponsiblePerson.selectedItemKey.toInt()
        println("selectedPersonName" + responsiblePersonName + "position" + position + " ID==" + selectedPersonId)
    }

    private fun onCategoryFieldClicked(view: View) {
        ViewUtils.collapse(view)
        // Passes the current categoryId so the sheet can mark the category that is already chosen.
        CategoryListBottomSheet(this, taskCategories, categoryId).show(
            childFragmentManager,
            CategoryListBottomSheet::class.java.simpleName
        )

    }

    private fun onDueDateFieldClicked(view: View) {
        ViewUtils.collapse(view)
        var dateText = ""
        val cal = Calendar.getInstance()
        // The picker opens on the current month and day of that year unless the field already
        // holds a date, which the try block below applies.
        cal[Calendar.YEAR] = 2020
        val pickerDialog: DatePickerDialog = DatePickerDialog(
            requireContext(),
            DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
                val paddedDay = if (day <= 9) {
                    "0$day"
                } else {
                    day.toString() + ""
                }


                // month is zero-based, so values below 9 are months 1 to 9 and get a
                // leading zero. For example, 8 gives "09" and 9 gives "10". Days up to 9 are
                // padded the same way, so 5 gives "05".
                dateText = if (month < 9) {
                    "" + year + "-0" + (month + 1) + "-" + paddedDay
                } else {
                    "" + year + "-" + (month + 1) + "-" + paddedDay
                }
                etDueDate.setText(dateText)
            }, cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH]
        )
        // Dates before now (less one second) cannot be picked.
        pickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        val date = etDueDate.text.toString()
        try {
            // the field holds yyyy-MM-dd
            val (yearValue, monthValue, dayValue) = date.split("-".toRegex()).toTypedArray()
            pickerDialog.updateDate(yearValue.toInt(), monthValue.toInt() - 1, dayValue.toInt())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        pickerDialog.setTitle("Select Date")
        pickerDialog.show()
    }

    private fun onSaveClicked(view: View) {
        saveTask()
    }

    private fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        saveTask()
        return true
    }

    override fun onAddNewCategory() {
        CategoryAddDialog(this).show(
            childFragmentManager,
            CategoryAddDialog::class.java.simpleName
        )
    }

    override fun onCategorySelected(taskCategory: TaskCategory) {
        categoryId = taskCategory.id
        // Picking the "----" placeholder clears both the type and the shown name, so saveTask
        // sends no category, while categoryId becomes -1.
        if (taskCategory.category_type != "----") {
            categoryType = taskCategory.category_type
        } else {
            categoryType = null
        }
        if (taskCategory.category_type != "----") {
            etCategoryName.setText(taskCategory.name)
        } else {
            etCategoryName.setText("")
        }
    }

    override fun showLoading(isLoading: Boolean) {

    }

    override fun showError(errorMessage: String) {
        progress?.visibility = View.GONE
        // This message is not shown as a toast, but the progress indicator is still hidden.
        if (errorMessage != "Updated Task Detail")
            context?.let { ViewUtils.showToast(it, errorMessage) }
    }

    override fun onCategoryAdded(taskCategory: TaskCategory) {
        // Appending at index size keeps the placeholder first; the new category also becomes the
        // current choice at once.
        taskCategories.add((taskCategories.size), taskCategory)
        categoryId = taskCategory.id
        categoryType = taskCategory.category_type
        etCategoryName.setText(taskCategory.name)
    }

    override fun onCategoriesLoaded(categoryListResponse: CategoryListResponse) {
        // The placeholder is added at the front only when the server list is not empty. For
        // example, three loaded categories give four entries with "----" first.
        if (!categoryListResponse.taskCategoryList.isNullOrEmpty()) {
            taskCategories.add(TaskCategory(-1, "----", -1, -1, "----", "----", null))
            taskCategories.addAll(categoryListResponse.taskCategoryList)
            println("added-category")
        }
        // Team members are requested only after categories arrive, so populateFields, reached
        // through onTeamMembersLoaded, sees the filled category list. With weddingId 0 no team
        // request is made and the fields are filled at once.
        if (sharedPrefs.eventPrimaryId != 0) {
            taskPresenter.loadTeamMembers(
                sharedPrefs.accessToken,
                sharedPrefs.eventPrimaryId
            )
        } else {
            progress?.visibility = View.GONE
            populateTeamSpinner()
        }
    }

    override fun onTeamMembersLoaded(
        getWeddingTeamMembersDetailResponse: GetWeddingTeamMembersDetailResponse
    ) {
        progress?.visibility = View.GONE
        // A null or empty team list adds nothing, but the fields are still filled through
        // populateTeamSpinner.
        if (!getWeddingTeamMembersDetailResponse.teamList.isNullOrEmpty())
            teamList.addAll(getWeddingTeamMembersDetailResponse.teamList)
        println("added-team")
        populateTeamSpinner()
    }

    override fun onTaskUpdated(taskDetailResponse: TaskDetailResponse) {
        progress?.visibility = View.GONE
        if (!taskDetailResponse.taskList.isNullOrEmpty()) {
            println("taskTitle" + taskDetailResponse.taskList[0].title)
        }
        // Hands the whole response to the host with the action key "update_Task_Detail".
        listener?.onResult("update_Task_Detail", taskDetailResponse)
    }

    private fun populateTeamSpinner() {
        // With no members the adapter is left unset, yet populateFields always runs so the task's
        // other values are still shown.
        if (teamList.isNotEmpty()) {
            for (member in teamList) {
                // A repeated id overwrites the earlier name, and a member with a null name throws
                // here.
                teamMemberNames[member.id.toString()] = member.name!!
            }
            tilResponsiblePerson.setMapAdapter(teamMemberNames)
        }
        populateFields()
    }

    private fun populateFields() {
        task?.apply {
            etTaskTitle.setText(title)
            dueDate?.let {
                // dueDate is treated as epoch milliseconds and formatted in the device's default
                // time zone, the same yyyy-MM-dd form the date picker writes.
                val date = Date(it)
                val formatter = SimpleDateFormat("yyyy-MM-dd")
                val dateStr = formatter.format(date).also { println(it) }
                etDueDate.setText(dateStr)
            }
            detail?.let {
                // The literal "null" counts as no detail, matching saveTask, which stores an empty
                // detail as "null".
                if (it != "" && it != "null")
                    etFeedback.setText(it)
            }
            // The person is matched by name, and the first matching member wins. If nobody
            // matches, selectedPersonId keeps its earlier value (0 at first) and that key is
            // selected.
            if (responsiblePerson != null)
                if (teamList.isNotEmpty()) {
                    for (member in teamList) {
                        if (responsiblePerson == member.name) {
                            selectedPersonId = member.id
                            break
                        }
                    }
                    tilResponsiblePerson.selectedItemKey = selectedPersonId.toString()
                }
            if (categoryName != null)
                if (taskCategories.isNotEmpty()) {
                    // With no break, the last category whose name matches sets categoryId,
                    // categoryType and the shown text.
                    taskCategories.forEach {
                        if (categoryName == it.name) {
                            categoryId = it.id
                            categoryType = it.category_type
                            etCategoryName.setText(categoryName)
                        }
                    }
                }
        }
    }

    private fun saveTask() {
        val title = etTaskTitle.text.toString()
        val date = etDueDate.text.toString()
        var detail = etFeedback.text.toString()
        // An empty detail is sent as the string "null", which populateFields later reads back as
        // empty.
        if (detail.isEmpty()) {
            detail = "null"
        }
        // The title is the only required field; an empty one shows the error and sends nothing.
        if (title.isEmpty()) {
            tilTaskTitle.error = requireContext().getString(R.string.REQUIRED_TASK_TITLE)
        } else {
            println("FINAL=$categoryId" + "id=" + categoryType + selectedPersonId + " date-" + date + " detail" + detail)
            progress?.visibility = View.VISIBLE
            // The date is sent as the field text, empty if none was picked. For example, after
            // picking the placeholder, categoryId is -1 and the type is null, so both category
            // arguments go as null, and a person id of 0 goes as -1.
            taskPresenter.updateTask(
                sharedPrefs.accessToken,
                sharedPrefs.eventPrimaryId, task!!.id, title,
                if (categoryId != -1 && categoryType != null) {
                    categoryId
                } else {
                    null
                },
                if (categoryId != -1 && categoryType != null) {
                    categoryType
                } else {
                    null
                },
                if (selectedPersonId == 0) {
                    -1
                } else {
                    selectedPersonId
                },
                date,
                detail
            )
        }
    }

    companion object {

        private const val ARG_TASK = "taskDetail"

        /**
         * Java callers see this as newInstance; it stores the task under ARG_TASK for onCreate to
         * read back.
         */
        @JvmStatic
        @JvmName("newInstance")
        fun create(task: Task) =
            EditTaskFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_TASK, task)
                }
            }
    }

    /**
     * Implemented by the host activity, which onAttach checks for; it receives back presses and
     * the result of the update.
     */
    interface ActivityListener {
        fun onBackPressed()
        fun onResult(action: String, data: Any?)
    }
}
