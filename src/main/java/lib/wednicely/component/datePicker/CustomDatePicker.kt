/*
 * Lets the user enter a date of birth as day, month and year through one shared grid list. Tapping
 * a field colours it, expands the RecyclerView and attaches a new DatePickerAdapter over that
 * field's prebuilt items. Each pick comes back through onDateSelected, which fills the field and
 * opens the next one, so entry runs day, then month, then year. After the year is picked the list
 * collapses, and validateInput tints the container and reports VALID or INVALID to the
 * TextListener. Editing again reports EDIT through clearErrorState, and getInputText turns the
 * three fields into day-month-year text.
 */
package lib.wednicely.component.datePicker

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import lib.wednicely.component.R
import lib.wednicely.component.listener.TextListener
import lib.wednicely.component.state.ValidationState
import lib.wednicely.utils.TextFormatter

/**
 * Implements the adapter's selection callback, so every adapter created in this class reports
 * picks back through onDateSelected.
 */
class CustomDatePicker @JvmOverloads constructor(context: Context,attributes: AttributeSet) : ConstraintLayout(context,attributes),
    DatePickerAdapter.OnDateSelectedListener{

    /**
     * Set by expandDateList and cleared by collapseDateList; onLayoutClicked reads it so a tap on
     * the container opens day selection only while the list is closed.
     */
    private var isDateListExpanded = false
    private lateinit var  dateList: RecyclerView
    private lateinit var label: TextView
    private lateinit var selectedDate: TextView
    private lateinit var selectedMonth: TextView
    private lateinit var selectedYear: TextView
    private lateinit var rootLayout: ConstraintLayout
    private lateinit var groupError: Group
    private lateinit var errorMessage: TextView
    /**
     * Stays null until setScrollView is called; while it is null, onDateClicked skips the scroll.
     */
    private var scrollView: NestedScrollView? = null
    /**
     * Makes clearErrorState report EDIT only once per editing round; validateInput sets it back to
     * false so that the next tap reports EDIT again.
     */
    private var isErrorCleared = false

    private var listener: TextListener? = null

    /**
     * These lists are built once in populateDateItems and reused by each new adapter; isRealDate
     * also uses positions in monthItems as month numbers.
     */
    private val dateItems = arrayListOf<DatePickerModel>()
    private val monthItems = arrayListOf<DatePickerModel>()
    private val yearItems = arrayListOf<DatePickerModel>()

    /**
     * All lateinit views are bound inside initView, so every other method depends on this running
     * first.
     */
    init {
        initView(context,attributes)
    }

    private fun bindViews(view: View) {
        dateList = view.findViewById(R.id.dobRecyclerView)
        label = view.findViewById(R.id.label)
        selectedDate = view.findViewById(R.id.dateTextView)
        selectedMonth = view.findViewById(R.id.monthTextView)
        selectedYear = view.findViewById(R.id.yearTextView)
        rootLayout = view.findViewById(R.id.rootDatePickerLayout)
        groupError = view.findViewById(R.id.groupError)
        errorMessage = view.findViewById(R.id.errorText)

    }

    /**
     * The layout is inflated into this view, and its views are bound before populateDateItems and
     * setupClickListeners run, because the click handlers use those views.
     */
    private fun initView(context: Context,attributes: AttributeSet) {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.custom_date_picker, this, true)
        bindViews(view)
        populateDateItems()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        selectedDate.setOnClickListener { onDateClicked(it) }
        selectedMonth.setOnClickListener { onMonthClicked(it) }
        selectedYear.setOnClickListener { onYearClicked(it) }
        rootLayout.setOnClickListener { onLayoutClicked(it) }
    }

    /**
     * The day field gets the highlight colour and the other two return to black; the adapter
     * receives the field's current text together with the day items.
     */
    private fun onDateClicked(it: View) {
        clearErrorState()
        selectedDate.setHintTextColor(ContextCompat.getColor(context, R.color.error_color))
        selectedMonth.setHintTextColor(ContextCompat.getColor(context, R.color.black_regular))
        selectedYear.setHintTextColor(ContextCompat.getColor(context, R.color.black_regular))
        selectedDate.setTextColor(ContextCompat.getColor(context, R.color.error_color))
        selectedMonth.setTextColor(ContextCompat.getColor(context, R.color.black_regular))
        selectedYear.setTextColor(ContextCompat.getColor(context, R.color.black_regular))

        expandDateList()
        dateList.layoutManager = GridLayoutManager(context, 8)
        dateList.adapter = DatePickerAdapter("date", dateItems, context, selectedDate.text.toString(), this)

        // Optional scroll, only when a scroll view has been attached
        scrollView?.post{ scrollDownForDateList() }
    }

    private fun scrollDownForDateList() {
        // The non-null assertion holds because the only caller is the post on a scroll view
        // already checked as non-null, and setScrollView accepts no null.
        scrollView!!.fullScroll(130)
    }

    /**
     * Month selection uses a 4-column grid and does not scroll the outer view.
     */
    private fun onMonthClicked(it: View) {
        clearErrorState()
        selectedDate.setHintTextColor(ContextCompat.getColor(context, R.color.black_regular))
        selectedMonth.setHintTextColor(ContextCompat.getColor(context, R.color.error_color))
        selectedYear.setHintTextColor(ContextCompat.getColor(context, R.color.black_regular))
        selectedDate.setTextColor(ContextCompat.getColor(context, R.color.black_regular))
        selectedMonth.setTextColor(ContextCompat.getColor(context, R.color.error_color))
        selectedYear.setTextColor(ContextCompat.getColor(context, R.color.black_regular))
        expandDateList()
        dateList.layoutManager = GridLayoutManager(context, 4)
        dateList.adapter = DatePickerAdapter("month", monthItems, context, selectedMonth.text.toString(), this)
    }

    /**
     * The year grid also has 4 columns, and the list is scrolled toward 1994 after a 50 ms delay
     * once the new adapter is attached.
     */
    private fun onYearClicked(it: View) {
        clearErrorState()
        selectedDate.setHintTextColor(ContextCompat.getColor(context, R.color.black_regular))
        selectedMonth.setHintTextColor(ContextCompat.getColor(context, R.color.black_regular))
        selectedYear.setHintTextColor(ContextCompat.getColor(context, R.color.error_color))
        selectedDate.setTextColor(ContextCompat.getColor(context, R.color.black_regular))
        selectedMonth.setTextColor(ContextCompat.getColor(context, R.color.black_regular))
        selectedYear.setTextColor(ContextCompat.getColor(context, R.color.error_color))
        expandDateList()
        dateList.layoutManager = GridLayoutManager(context, 4)
        dateList.adapter = DatePickerAdapter("year", yearItems, context, selectedYear.text.toString(), this)

        // Scroll to default year 1994 using Handler
        Handler(Looper.getMainLooper()).postDelayed({ scrollToDefaultYear() }, 50)
    }

    /**
     * If "1994" is not among yearItems, scrollToYear finds no match and nothing scrolls.
     */
    private fun scrollToDefaultYear() {
        scrollToYear("1994")
    }

    /**
     * A tap while the list is open is ignored, so an open day, month or year grid is not replaced.
     */
    private fun onLayoutClicked(it: View) {
        if (!isDateListExpanded) {
            selectedDate.callOnClick()
        }
    }

    fun setListener(listener: TextListener) {
        this.listener = listener
    }

    /**
     * Behaves the same as the user tapping the day field.
     */
    fun openDateSelector() {
        selectedDate.callOnClick()
    }

    fun setScrollView(scroller: NestedScrollView) {
        scrollView = scroller
    }

    /**
     * The position is an index into yearItems, for example "1969" gives 0 and "1994" gives 25. It
     * only matches the list while the year adapter is attached.
     */
    fun scrollToYear(year: String) {
        val targetItem = yearItems.firstOrNull { it.name == year }
        targetItem?.let {
            val position = yearItems.indexOf(it) // O(n) once
            dateList.smoothScrollToPosition(position)
        }
    }


    /**
     * Calling callOnClick on the next field runs that field's click handler, which replaces the
     * adapter. Because of this, picking a day leads to month and then to year, and an unknown tag
     * changes nothing.
     */
    override fun onDateSelected(tag: String, selectedText: String?) {
        when (tag) {
            "date" -> {
                selectedDate.hint = ""
                selectedDate.text = selectedText
                selectedMonth.callOnClick()

            }
            "month" -> {
                selectedMonth.hint = ""
                selectedMonth.text = selectedText
                selectedYear.callOnClick()
            }
            "year" -> {
                selectedYear.hint = ""
                selectedYear.text = selectedText
                collapseDateList()
                selectedYear.setTextColor(ContextCompat.getColor(context, R.color.black_regular))
                validateInput()
            }
        }
    }

    /**
     * Opening the list gives it a fixed height of 126 dp, converted to pixels. Collapsing it sets
     * the height to 0, which hides it without removing it.
     */
    private fun expandDateList() {
        isDateListExpanded = true
        val params = dateList.layoutParams
        params.height = TextFormatter.dpToPx(context, 126)
        dateList.layoutParams = params
    }

    private fun collapseDateList() {
        isDateListExpanded = false
        val params = dateList.layoutParams
        params.height = 0
        dateList.layoutParams = params
    }

    /**
     * Days are zero-padded, so 5 becomes "05" and 12 stays "12". All 31 days are offered for every
     * month, and isRealDate rejects days that do not exist.
     */
    private fun populateDateItems() {
        for (i in 1..31) {
            if (i <10 )
                dateItems.add(DatePickerModel("0$i", false))
            else
                dateItems.add(DatePickerModel("$i", false))

        }


        // Short month names come from the default locale, which is the same locale that
        // SimpleDateFormat("MMM") in getInputText parses with.
        val monthNames = DateFormatSymbols().shortMonths
        for (month in monthNames) {
            monthItems.add(DatePickerModel(month, false))
        }

        // Years run from 1969 up to and including the current year, giving currentYear − 1968
        // entries in ascending order.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        for (y in 1969..currentYear) {
            yearItems.add(DatePickerModel("$y", false))
        }
    }

    /**
     * The label text is also the key that is passed to the listener with every validation state.
     */
    fun setHints(labelText: SpannableString, dateHint: String, monthHint: String, yearHint: String) {
        label.text = labelText
        selectedDate.hint = dateHint
        selectedMonth.hint = monthHint
        selectedYear.hint = yearHint
    }

    /**
     * Only the month field is parsed back into a Calendar. Calendar.MONTH is zero-based, so 1 is
     * added, and day "05", month "Mar", year "1994" gives "05-3-1994". The day keeps its padding
     * while the month does not.
     */
    fun getInputText():String{
        val calendar = Calendar.getInstance()
        // If any field is blank after trimming, or the day does not exist in that month, the
        // error is shown, INVALID is reported and an empty string is returned.
        if (selectedMonth.text.toString().trim().isEmpty() || selectedDate.text.toString().trim().isEmpty() || selectedYear.text.toString().trim().isEmpty() || !isRealDate()){
            println("selectedMonth.text.toString() 111" + selectedMonth.text)
            validateInput()
            return ""
        }
        println("selectedMonth.text.toString() " + selectedMonth.text)
        val monthsInfo = SimpleDateFormat("MMM")
        calendar.time = monthsInfo.parse("${selectedMonth.text}")!!
        val month = calendar.get(Calendar.MONTH) + 1
        return "${selectedDate.text}-$month-${selectedYear.text}"
    }

    /**
     * Colours are reset first, so no field stays highlighted after validation. Resetting
     * isErrorCleared lets the next click clear the error and report EDIT.
     */
    private fun validateInput() {
        resetSelectionColors()
        isErrorCleared = false
        // Date, Month, and Year
        val isDateSelected = selectedDate.text.isNotEmpty()
        val isMonthSelected = selectedMonth.text.isNotEmpty()
        val isYearSelected = selectedYear.text.isNotEmpty()

        if (isDateSelected && isMonthSelected && isYearSelected && isRealDate()) {
            // All fields selected
            rootLayout.background.setTint(ContextCompat.getColor(context, R.color.go_green_bg))
            // All three fields are filled and form a real date here, so the container turns
            // green and VALID is reported.
            listener?.onPairSelected(label.text.toString(),ValidationState.VALID.value)
        } else {
            // DOB is not fully entered or is not a real date
            groupError.visibility = View.VISIBLE
            // The error group is made visible before its text is set, and the pink tint together
            // with INVALID marks an incomplete entry or one that is not a real date.
            errorMessage.text = TextFormatter.formatError(context.getText(R.string.error_dob).toString())
            rootLayout.background.setTint(ContextCompat.getColor(context, R.color.wn_pink_bg))
            listener?.onPairSelected(label.text.toString(),ValidationState.INVALID.value)
        }
    }

    /**
     * The month number is the selected name's position in monthItems, which is zero-based like
     * Calendar months. Without a match, or if day or year is not an integer, the result is false.
     */
    private fun isRealDate(): Boolean {
        val day = selectedDate.text.toString().trim().toIntOrNull() ?: return false
        val year = selectedYear.text.toString().trim().toIntOrNull() ?: return false
        val monthIndex = monthItems.indexOfFirst { it.name == selectedMonth.text.toString() }
        if (monthIndex < 0) return false
        val cal = Calendar.getInstance()
        // Clearing the calendar and setting the first of the month makes getActualMaximum depend
        // only on year and month. For example, 29 Feb 1900 fails against 28 days, while 29 Feb
        // 2000 passes.
        cal.clear()
        cal.set(year, monthIndex, 1)
        return day in 1..cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * Hides the error, gives the container the neutral tint and reports EDIT, but only on the
     * first call after each validateInput.
     */
    private fun clearErrorState() {
        if(!isErrorCleared) {
            isErrorCleared = true
            groupError.visibility = View.GONE
            rootLayout.background.setTint(ContextCompat.getColor(context, R.color.secondary_bg))
            listener?.onPairSelected(label.text.toString(),ValidationState.EDIT.value)
        }

    }

    /**
     * Puts both hint and text colours of all three fields back to black, which removes the
     * highlight set by the click handlers.
     */
    private fun resetSelectionColors() {

        selectedDate.setHintTextColor(ContextCompat.getColor(context, R.color.black_regular))
        selectedMonth.setHintTextColor(ContextCompat.getColor(context, R.color.black_regular))
        selectedYear.setHintTextColor(ContextCompat.getColor(context, R.color.black_regular))

        selectedDate.setTextColor(ContextCompat.getColor(context, R.color.black_regular))
        selectedMonth.setTextColor(ContextCompat.getColor(context, R.color.black_regular))
        selectedYear.setTextColor(ContextCompat.getColor(context, R.color.black_regular))
    }



}
