/*
 * Shows a form for creating a checklist task, loading categories and team members through the
 * injected presenter and sending the finished task back through it. onViewCreated starts the loads
 * with the stored access token, choosing the event-scoped category request when eventPrimaryId is
 * non-zero, and wires every input. Presenter callbacks then fill categoryList and the
 * responsible-person spinner. Choices from the category bottom sheet or add dialog land in
 * selectedCategoryId and selectedCategoryType, which submitTask reads along with the form text.
 * Each save control sets pendingAction before submitting, and onTaskUpdated reads it to either
 * leave the screen or clear the form for another task.
 */
package com.bellavia.shaadicardmaker.ui.addtask

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.fragment.app.Fragment

import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.ui.addtask.presenter.AddTaskPresenter
import com.bellavia.shaadicardmaker.ui.addtask.repository.AddTaskRepositoryImpl
import com.bellavia.shaadicardmaker.ui.editTaskDetail.view.EditTaskDetailView
import com.bellavia.shaadicardmaker.ui.planner.checklist.categorytask.add.CategoryAddDialog
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.CategoryListResponse
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.TaskCategory
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.GetWeddingTeamMembersDetailResponse
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.TeamList

import kotlinx.android.synthetic.main.fragment_add_task.*

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

/**
 * Implements EditTaskDetailView to receive presenter results, and the two listener interfaces so
 * the category bottom sheet and add dialog can report choices back here.
 */
class AddTaskFragment : Fragment(), EditTaskDetailView,
    CategoryListBottomSheet.CategoryListListener, CategoryAddDialog.CategoryAddDialogListener {

    /**
     * Stores the category id and name under "paramId" and "paramName"; onCreate only reads the id
     * back.
     */
    companion object Factory {
        @JvmStatic
        fun newInstance(id: Int, name: String?): AddTaskFragment =
            AddTaskFragment().apply {
                arguments = Bundle().apply {
                    putInt("paramId", id)
                    putString("paramName", name)
                }
            }
    }

    /**
     * Supplies the access token and eventPrimaryId used by every presenter request.
     */
    private val sharedPrefs: PreferenceStore by inject()

    private val taskRepository: AddTaskRepositoryImpl by inject()
    /**
     * The presenter is built with this fragment as its view and the injected repository, so its
     * results arrive through the overrides below.
     */
    private val taskPresenter: AddTaskPresenter by inject() {
        parametersOf(this, taskRepository)
    }

    /**
     * Category to preselect once categories load; -1 means none was passed.
     */
    private var argCategoryId: Int = -1
    private var categoryList: ArrayList<TaskCategory> = arrayListOf()
    /**
     * Together with selectedCategoryType, this is the current category; -1 or a null type means no
     * category is sent.
     */
    private var selectedCategoryId: Int = -1
    private var selectedCategoryType: String? = null
    private var teamList: ArrayList<TeamList> = arrayListOf()
    /**
     * Either "Save" or "Save&AddMore"; onTaskUpdated uses it to decide what happens after a
     * successful save.
     */
    private var pendingAction: String? = null
    /**
     * Maps a member id, as a string, to the member name, so the spinner's selected key can be
     * parsed back into an id.
     */
    private var teamNameMap: MutableMap<String, String> = HashMap()

    private var selectedPersonName: String? = null
    /**
     * 0 means no responsible person; submitTask sends -1 in that case.
     */
    private var selectedPersonId: Int = 0

    private var activityListener: ActivityInteractionListener? = null

    interface ActivityInteractionListener {
        fun onBackPressed()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The else branch throws, so attaching to a context that does not implement
        // ActivityInteractionListener fails at once.
        activityListener = if (context is ActivityInteractionListener) context else null
            ?: throw RuntimeException("$context must implement OnActivityDetailInteractionListener")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 if "paramId" is absent, so a bundle without it preselects id 0
            // rather than -1.
            argCategoryId = it.getInt("paramId")
            it.getString("paramName")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_task, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setNavigationOnClickListener {
            ViewUtils.hideKeyboard(it)
            activityListener?.onBackPressed()
        }
        toolbar.inflateMenu(R.menu.tick_icon_white)

        etTaskTitle.requestFocus()
        ViewUtils.showKeyboard(requireContext())


        // With an event the categories are scoped to it; without one the general category list is
        // requested.
        showProgress(true)
        if (sharedPrefs.eventPrimaryId != 0) {
            taskPresenter.loadTaskCategories(sharedPrefs.accessToken, sharedPrefs.eventPrimaryId)
        } else {
            taskPresenter.loadCategories(sharedPrefs.accessToken)
        }

        // Team members exist only per event, so they are requested only when eventPrimaryId is
        // set.
        if (sharedPrefs.eventPrimaryId != 0) {
            showProgress(true)
            taskPresenter.loadTeamMembers(sharedPrefs.accessToken, sharedPrefs.eventPrimaryId)
        }
        tilResponsiblePerson.setOnItemClickListener(object :
            AdapterView.OnItemClickListener {
            override fun onItemClick(adapter: AdapterView<*>?, v: View?, position: Int, id: Long) {

                selectedPersonName = tilResponsiblePerson.selectedItemValue.toString()
                // The key is the member id string put into teamNameMap by populateTeamSpinner.
                selectedPersonId = tilResponsiblePerson.selectedItemKey.toInt()
                println("selectedPersonName" + selectedPersonName + "position" + position + " ID==" + selectedPersonId)

            }
        })

        etCategoryName.setOnClickListener {
            ViewUtils.hideKeyboard(it)
            // The sheet receives the current list and selection, and reports back through
            // onCategorySelected or onAddNewCategory.
            CategoryListBottomSheet(
                this@AddTaskFragment,
                categoryList,
                selectedCategoryId
            )
                .show(childFragmentManager, CategoryListBottomSheet::class.java.simpleName)
        }

        etDueDate.setOnClickListener {
            ViewUtils.hideKeyboard(it)
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, 2020)
            val pickerDialog = DatePickerDialog(
                requireContext(),
                { _, year, month, day ->
                    val dayString = day.toString()
                    val yearString = year.toString()
                    var paddedDay: String
                    // Pads single-digit days, so day 5 becomes "05".
                    paddedDay = if (day <= 9) {
                        "0$dayString"
                    } else {
                        dayString
                    }
                    var dateText: String

                    // month is zero-based: month 2 with day 5 in 2024 gives "2024-03-05", and
                    // month 9 gives "-10-" with no padding.
                    dateText = if (month < 9) {
                        yearString + "-0" + (month + 1) + "-" + paddedDay
                    } else {
                        yearString + "-" + (month + 1) + "-" + paddedDay
                    }
                    etDueDate.setText(dateText)

                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
            )
            // One second before now keeps today selectable while blocking earlier days.
            pickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
            val dueDate: String = etDueDate.text.toString()

            // When the field already holds a date, the picker opens on it: "2024-03-05" becomes
            // updateDate(2024, 2, 5). An empty field makes the parse throw, so the picker keeps
            // its initial date.
            try {
                // The due date is stored as year-month-day
                val parts = dueDate.split("-".toRegex()).toTypedArray()
                pickerDialog.updateDate(
                    parts[0].toInt(),
                    parts[1].toInt() - 1,
                    parts[2].toInt()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            pickerDialog.setTitle("Select Date")
            pickerDialog.show()

        }
        etTaskTitle.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Clears the "required" error from submitTask as soon as the user types.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tilTaskTitle.error = null
            }
        })
        // The button and the toolbar tick both do a plain save; btnSaveAddMore keeps the screen
        // open afterwards.
        btnSave.setOnClickListener {
            pendingAction = "Save"
            submitTask()
        }

        toolbar.setOnMenuItemClickListener {
            // Handle save icon click
            pendingAction = "Save"
            submitTask()
            true
        }

        btnSaveAddMore.setOnClickListener {
            pendingAction = "Save&AddMore"
            submitTask()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // After this the ?. calls on activityListener do nothing.
        activityListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onAddNewCategory() {
        CategoryAddDialog(this).show(childFragmentManager, CategoryAddDialog::class.java.simpleName)
    }

    override fun onCategorySelected(taskCategory: TaskCategory) {
        selectedCategoryId = taskCategory.id
        // The "----" placeholder inserted by onCategoriesLoaded stands for no category, so
        // choosing it clears the type and the field.
        if (taskCategory.category_type != "----") {
            selectedCategoryType = taskCategory.category_type
        } else {
            selectedCategoryType = null
        }


        if (taskCategory.category_type != "----") {
            etCategoryName.setText(taskCategory.name)
        } else {
            etCategoryName.setText("")
        }

    }

    // API callbacks


    fun showProgress(show: Boolean) {
        // The synthetic view lookup can yield null once the view is gone, since callbacks may
        // arrive late.
        if (progress != null) {
            progress.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun showLoading(show: Boolean) {
    }

    /**
     * Errors from any request end the loading state and show the message as a toast.
     */
    override fun showError(message: String) {
        showProgress(false)
        context?.let { ViewUtils.showToast(it, message) }
    }

    override fun onCategoriesLoaded(response: CategoryListResponse) {
        showProgress(false)
        if (!response.taskCategoryList.isNullOrEmpty()) {
            // The placeholder with id -1 goes first so the user can go back to having no category.
            categoryList.add(TaskCategory(-1, "----", -1, -1, "----", "----", null))
            categoryList.addAll(response.taskCategoryList)
            println("added-category")

        }
        if (categoryList.size != 0) {
            if (argCategoryId != -1) {

                // Picks the entry whose id matches the argument; if none matches, the selection
                // stays as it was.
                for (i in 0..categoryList.size - 1) {

                    if (argCategoryId == categoryList[i].id) {
                        selectedCategoryId = categoryList[i].id
                        selectedCategoryType = categoryList[i].category_type
                        etCategoryName?.setText(categoryList[i].name)
                    }
                }

            }
        }
    }

    override fun onTeamMembersLoaded(response: GetWeddingTeamMembersDetailResponse) {
        showProgress(false)
        // An empty or null team list leaves the spinner without an adapter.
        if (!response.teamList.isNullOrEmpty()) {
            teamList.addAll(response.teamList)
            println("added-team")

            populateTeamSpinner()
        }
    }

    override fun onTaskUpdated(response: TaskDetailResponse) {
        showProgress(false)

        if (!response.taskList.isNullOrEmpty()) {
            println("taskTitle" + response.taskList[0].title)

        }

        // Any other pendingAction value does nothing after the save.
        when (pendingAction) {
            "Save" -> {
                activityListener?.onBackPressed()
            }

            "Save&AddMore" -> {
                etTaskTitle?.setText("")
                etDueDate?.setText("")
                etFeedback?.setText("")
                etCategoryName?.setText("")
                // Resets the spinner to its first entry and clears selectedPersonId, so the next
                // task starts with no person.
                tilResponsiblePerson?.setSelectedItemPosition(0)
                selectedCategoryId = -1
                selectedCategoryType = null
                selectedPersonId = 0
            }
        }
    }

    override fun onCategoryAdded(taskCategory: TaskCategory) {
        // The new category is appended to the list and selected at once.
        categoryList.add(categoryList.size, taskCategory)
        selectedCategoryId = taskCategory.id
        selectedCategoryType = taskCategory.category_type
        etCategoryName?.setText(taskCategory.name)
    }

    private fun populateTeamSpinner() {
        if (teamList.isNotEmpty()) {
            for (member in teamList) {
                val key = member.id.toString()
                // Duplicate ids overwrite earlier entries, so each id appears once in the spinner.
                val value = member.name!!

                teamNameMap[key] = value
            }
            tilResponsiblePerson?.setMapAdapter(teamNameMap)
        }
    }

    private fun submitTask() {
        val title = etTaskTitle.text.toString()
        val dueDate = etDueDate.text.toString()
        val feedback = etFeedback.text.toString()

        // Only the title is required; due date and feedback may be empty strings.
        if (title.isEmpty()) {
            tilTaskTitle.error = requireContext().getString(R.string.REQUIRED_TASK_TITLE)
            return
        }

        showProgress(true)
        System.out.println(
            "FINAL=" + selectedCategoryId +
                    "id=" + selectedCategoryType + selectedPersonId + " date-" + dueDate + " detail" + feedback
        )
        // The category id and type are sent only when both are set, otherwise both are null; a
        // person id of 0 is sent as -1.
        taskPresenter.addTask(
            sharedPrefs.accessToken,
            sharedPrefs.eventPrimaryId,
            title,
            if (selectedCategoryId == -1 || selectedCategoryType == null) null else selectedCategoryId,
            if (selectedCategoryId == -1 || selectedCategoryType == null) null else selectedCategoryType,
            if (selectedPersonId == 0) -1 else selectedPersonId,
            dueDate,
            feedback
        )
    }
}
