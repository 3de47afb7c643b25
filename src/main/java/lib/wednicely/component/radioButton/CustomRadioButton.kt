/*
 * A compound view that lists selectable items in a RecyclerView and switches between an editing
 * state (the list plus the optional view-more, detect-city and done controls) and a collapsed
 * state that shows only the chosen text. setupLayout must run before any call that reads
 * radioItemAdapter, such as applyValue, setSelectedItem, a done click or getSelectedItems. A
 * single choice, whether from the adapter's onItemSelected or from selectItem, goes through
 * setSelectedValue, which stores inputValue, collapses the view and reports VALID. Multi choices
 * build up in selectedItems through onSelectionChanged, and a done click commits them as a
 * comma-joined string, while a root click moves between the two states and tints the background.
 */
package lib.wednicely.component.radioButton

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager

import lib.wednicely.component.R
import lib.wednicely.component.listener.TextListener
import lib.wednicely.component.state.LayoutType
import lib.wednicely.component.state.ValidationState
import lib.wednicely.utils.TextFormatter

class CustomRadioButton(context: Context, attributes: AttributeSet) :
    ConstraintLayout(context, attributes), RadioButtonAdapter.OnItemActionListener {

    /**
     * When false, root clicks do nothing, and selections still set inputValue and report VALID but
     * leave the list and the selected text as they are.
     */
    private var selectionEnabled = false
    /**
     * Set by setOtherMultiSelectedValue and cleared by the next done click, which then commits the
     * values passed in instead of rereading the adapter.
     */
    private var suppressDoneClick = false
    /**
     * These three flags come from configure, and showEditingState reveals only the controls whose
     * flag is set.
     */
    private var showDetectCity = false
    private var showDoneButton = false
    private var showViewMore = false
    private lateinit var listener: TextListener
    private lateinit var context: Context
    private lateinit var chipGroup: RecyclerView
    private lateinit var label: TextView
    private lateinit var detectCityLayout : FrameLayout
    private lateinit var rootLayout : ConstraintLayout
    private lateinit var radioItemAdapter : RadioButtonAdapter
    private lateinit var actionLayout: TextView
    private lateinit var doneButton: Button
    private lateinit var selectedTextView : TextView
    /**
     * Adapter position of the last single selection, or -1 when there is none; selectItem clears
     * that highlight when an incoming value has no match in the list.
     */
    private var selectedIndex = -1
    /**
     * Holds the value last passed to applyValue in single mode; user selections do not change it.
     */
    var originalValue : RadioButtonItem? = null
        private set
    /**
     * Ids of the list last passed to applyValue in multi mode, in the same order.
     */
    var originalMultiValue = arrayListOf<Int>()
        private set
    /**
     * Working set for multi selection, in the order items were added; onDoneClicked and
     * setOtherMultiSelectedValue replace the list object, so a list that getSelectedItems returned
     * earlier is not the one held afterwards.
     */
    private var selectedItems = arrayListOf<RadioButtonItem>()

    init {
        initView(context,attributes)
    }

    /**
     * Only makes controls visible and never hides any, so a control whose flag is off keeps the
     * GONE that configure gave it.
     */
    private fun showEditingState() {
        selectedTextView.visibility = GONE
        chipGroup.visibility = VISIBLE
        if (showViewMore) {
            actionLayout.visibility = VISIBLE
        }
        if (showDetectCity) {
            detectCityLayout.visibility = VISIBLE
        }
        if (showDoneButton) {
            doneButton.visibility = VISIBLE
        }
    }

    /**
     * Joins names in selectedItems order with commas and no spaces, so items named A, B and C give
     * "A,B,C"; each item must have a non-null name, and an empty selection gives "" but still
     * collapses the view and reports VALID.
     */
    private fun commitMultiSelection() {
        var listValue = ""

        for (item in selectedItems) {
            if (listValue.isEmpty()) {
                listValue = item.name!!
            } else {
                val name = item.name!!
                listValue = "$listValue,$name"
            }
        }

        setSelectedMultipleValue(listValue)

        println("Final_List_Done---$listValue")
    }

    /**
     * Hides every optional control whatever its flag, leaving only the selected text.
     */
    private fun showCollapsedState() {
        chipGroup.visibility = GONE
        actionLayout.visibility = GONE

        selectedTextView.visibility = VISIBLE

        detectCityLayout.visibility = GONE
        doneButton.visibility = GONE
    }

    /**
     * Returns a new list of the checked items in adapter order; an empty input gives an empty
     * list.
     */
    private fun filterSelected(items: ArrayList<RadioButtonItem>): ArrayList<RadioButtonItem> {
        val selected = arrayListOf<RadioButtonItem>()
        if (!items.isEmpty()) {
            for (item in items) {
                if (item.isChecked) {
                    selected.add(item)
                }
            }
        }
        return selected
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        this.context = context
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // lets bindViews look them up from the returned view.
        val view = inflater.inflate(R.layout.custom_radio_button, this, true)

        // bindViews must run before setupClickListeners, because the listeners are attached to the
        // lateinit fields it assigns.
        bindViews(view)
        setupClickListeners()
    }

    private fun bindViews(view: View) {
        chipGroup = view.findViewById(R.id.chips_group)
        label = view.findViewById(R.id.label)
        actionLayout = view.findViewById(R.id.viewMoreButton)
        doneButton = view.findViewById(R.id.doneButton)
        selectedTextView = view.findViewById(R.id.selectedText)
        rootLayout = view.findViewById(R.id.rootRadioOptionLayout)
        detectCityLayout = view.findViewById(R.id.detectMyCity)
        val detectCityButton = view.findViewById<TextView>(R.id.detectMyCityTextView)
    }

    private fun setupClickListeners() {
        rootLayout.setOnClickListener { onRootClicked() }
        detectCityLayout.setOnClickListener { onDetectCityClicked() }
        doneButton.setOnClickListener { onDoneClicked() }
        actionLayout.setOnClickListener { onViewMoreClicked() }
    }

    /**
     * Opens the list when the collapsed text is showing. Otherwise it collapses only if a single
     * value or at least one multi item has been chosen, so an editing view with nothing chosen
     * stays open. Opening tints the background secondary_bg and reports EDIT, while collapsing
     * tints it go_green_bg and reports VALID.
     */
    private fun onRootClicked() {
        println("layout clicked")

        val isVisible = selectedTextView.visibility == VISIBLE

        if (selectionEnabled && isVisible) {
            showEditingState()
            rootLayout.background.setTint(ContextCompat.getColor(context, R.color.secondary_bg))
            if (::listener.isInitialized) {
                listener.onPairSelected(
                    label.text.toString(),
                    ValidationState.EDIT.value
                )
            }
        } else if (selectionEnabled && (inputValue != null || selectedItems.isNotEmpty())) {
            showCollapsedState()
            notifyValidState()
        }
    }

    private fun onDetectCityClicked() {
        // Unlike the other handlers, this one calls the listener without checking that it is
        // initialized, so setListener must come before a tap on detect-city.
        listener.onNameChanged(label.text.toString())
    }

    /**
     * A normal tap reloads selectedItems from the items checked in the adapter at the moment of
     * the click. Right after setOtherMultiSelectedValue, the flag skips that reload once and the
     * passed values are committed instead.
     */
    private fun onDoneClicked() {
        if (suppressDoneClick) {
            suppressDoneClick = false
        } else {
            selectedItems.clear()
            selectedItems = filterSelected(radioItemAdapter.getItems())
        }
        commitMultiSelection()
    }

    private fun onViewMoreClicked() {
        if (::listener.isInitialized) {
            listener.onHintChanged(label.text.toString())
        }
    }

    fun clickRoot() {
        // callOnClick runs the root listener directly, so this toggles the state the same way a
        // tap does.
        rootLayout.callOnClick()
    }

    fun configure(
        enableViewMore: Boolean,
        enableSelection: Boolean,
        textHint: String,
        enableDetectMyCity: Boolean,
        viewMoreString: String,
        status: String,
        enableDoneButton: Boolean
    ) {
        // The view-more text is formatted and set only when the control is enabled.
        if (enableViewMore) {
            actionLayout.text = TextFormatter.formatText(viewMoreString)
        }

        selectionEnabled = enableSelection
        selectedTextView.hint = textHint
        showViewMore = enableViewMore
        showDetectCity = enableDetectMyCity
        showDoneButton = enableDoneButton

        actionLayout.visibility = if (enableViewMore) VISIBLE else GONE
        detectCityLayout.visibility = if (enableDetectMyCity) VISIBLE else GONE
        doneButton.visibility = if (enableDoneButton) VISIBLE else GONE

        // The state is chosen only when textHint is non-empty and status equals the INACTIVE or
        // EDIT value. Otherwise selectedTextView and chipGroup keep their current visibility.
        when {
            textHint.isNotEmpty() && ValidationState.INACTIVE.value == status -> showCollapsedState()
            textHint.isNotEmpty() && ValidationState.EDIT.value == status -> showEditingState()
        }
    }

    fun setListener(listener: TextListener){
        this.listener = listener
    }

    /**
     * Multi mode records the incoming ids and then hands off to setOtherMultiSelectedValue, which
     * ends with a done click. Single mode passes buttonText to selectItem as its match key, so
     * "name" matches by name alone.
     */
    fun applyValue(
        value: Any,
        isMultiSelect: Boolean,
        buttonText: String?
    ) {
        // When isMultiSelect is true, value must be an ArrayList<RadioButtonItem>, and otherwise a
        // RadioButtonItem. Any other type makes the cast throw.
        if (isMultiSelect) {
            val multiValue = value as ArrayList<RadioButtonItem>
            originalMultiValue = multiValue.map { it.id } as ArrayList<Int>
            println("ORIGINAL---$originalMultiValue")
            setOtherMultiSelectedValue(multiValue)
        } else {
            originalValue = value as RadioButtonItem
            selectItem(originalValue!!,buttonText)
        }
    }

    /**
     * The single value last shown, set by setSelectedValue even when the incoming value has no
     * match in the list.
     */
    var inputValue: RadioButtonItem? = null
        private set

    /**
     * Same matching as single-mode applyValue, but originalValue is left unchanged.
     */
    fun setSelectedItem(value: RadioButtonItem,key: String?) {
        selectItem(value,key)
    }

    fun setupLayout(
        context: Context,
        list: ArrayList<RadioButtonItem>,
        listeners: Any?,
        layoutType: String,
        span: Int,
        drawableType: String,
        multi: Boolean,
        ics: Boolean
    ) {
        // layoutType must equal one of the four LayoutType values; otherwise no adapter is built,
        // and the assignment below throws unless an earlier call already set radioItemAdapter.
        // Each branch passes this view as the adapter's action listener.
        when (layoutType) {
            LayoutType.Flex.value -> {
                val flexboxLayoutManager = FlexboxLayoutManager(context)

                flexboxLayoutManager.flexDirection = 0
                flexboxLayoutManager.flexWrap = 0
                flexboxLayoutManager.justifyContent = 2
                chipGroup.layoutManager = flexboxLayoutManager
                radioItemAdapter = RadioButtonAdapter(
                    list,
                    listeners,
                    this,
                    context,
                    LayoutType.Flex.value,
                    drawableType,
                    multi,
                    ics
                )
            }
            LayoutType.GRID.value -> {
                // span is used as the grid's column count, and the other layouts ignore it.
                val gridLayoutManager = GridLayoutManager(context, span)
                chipGroup.layoutManager = gridLayoutManager
                radioItemAdapter = RadioButtonAdapter(
                    list, listeners, this, context, LayoutType.GRID.value, drawableType, multi, ics
                )
            }
            LayoutType.LINEAR_HORIZONTAL.value -> {
                // The linear branches build their manager from the context field set in initView,
                // while Flex and Grid use the context parameter.
                val linearLayoutManager = LinearLayoutManager(
                    this.context, LinearLayoutManager.HORIZONTAL, false
                )
                chipGroup.layoutManager = linearLayoutManager
                radioItemAdapter = RadioButtonAdapter(
                    list,
                    listeners,
                    this,
                    context,
                    LayoutType.LINEAR_HORIZONTAL.value,
                    drawableType,
                    multi,
                    ics
                )
            }
            LayoutType.LINEAR_VERTICAL.value -> {
                val linearLayoutManager = LinearLayoutManager(
                    this.context, LinearLayoutManager.VERTICAL, false
                )
                chipGroup.layoutManager = linearLayoutManager
                radioItemAdapter = RadioButtonAdapter(
                    list,
                    listeners,
                    this,
                    context,
                    LayoutType.LINEAR_VERTICAL.value,
                    drawableType,
                    multi,
                    ics
                )
            }
        }

        chipGroup.adapter = radioItemAdapter
    }

    /**
     * "add" appends the item only if no equal item is present; any other status removes the first
     * equal item.
     */
    override fun onSelectionChanged(value: RadioButtonItem, status: String) {
        if (status == "add") {
            if (!selectedItems.contains(value)) {
                selectedItems.add(value)
            }
        } else {
            selectedItems.remove(value)
        }
    }

    /**
     * Reached both from the adapter and from selectItem; it records the position and then
     * collapses the view around the value.
     */
    override fun onItemSelected(value: RadioButtonItem, position: Int) {
        println("Selected---$value")

        selectedIndex = position
        setSelectedValue(value)
    }

    /**
     * Ids from selectedItems in order. Unlike getSelectedItems, it does not fall back to the
     * adapter, so it is empty until a selection change or a done click fills the list.
     */
    val selectedItemIds: ArrayList<Int>
        get() {
            val selected = arrayListOf<Int>()

            if (selectedItems.isNotEmpty()) {
                for (item in selectedItems) {
                    selected.add(item.id)
                }
            }

            return selected
        }

    /**
     * When nothing has been collected yet, it returns a fresh list of the adapter's checked items.
     * Otherwise it returns the internal list itself.
     */
    fun getSelectedItems(): ArrayList<RadioButtonItem> {
        if (selectedItems.isEmpty()) {
            return filterSelected(radioItemAdapter.getItems())
        }
        return selectedItems
    }

    fun setLabel(text: SpannableString) {
        label.text = text
    }

    /**
     * With key "name", the first item with an equal name matches. Any other key, including null,
     * needs both id and name to be equal. For example, an incoming value with id 5 and name "Pune"
     * matches a list item with id 7 and name "Pune" only under "name". Without a match, the value
     * is shown as is and the old highlight is cleared.
     */
    private fun selectItem(items: RadioButtonItem, key: String?) {
        val currentList = radioItemAdapter.getItems()

        var matchingObject : RadioButtonItem? = null

        if (key == "name") {
            for (currentRadioButtonItem in currentList) {
                if (currentRadioButtonItem.name == items.name) {
                    matchingObject = currentRadioButtonItem
                    break
                }
            }
        } else {
            for (currentRadioButtonItem in currentList) {
                if (currentRadioButtonItem.id == items.id && currentRadioButtonItem.name == items.name) {
                    matchingObject = currentRadioButtonItem
                    break
                }
            }
        }

        if (matchingObject != null) {

            val index = currentList.indexOf(matchingObject)

            radioItemAdapter.selectPosition(index)

            onItemSelected(matchingObject,index)
        } else {

            // selectedIndex keeps its old value here, so a later miss clears the same position
            // again.
            if (selectedIndex != -1) {
                radioItemAdapter.clearSelection(selectedIndex)
            }

            setSelectedValue(items)
        }
    }

    /**
     * Tints the root green and reports VALID with the label text, but only when a listener has
     * been set.
     */
    private fun notifyValidState() {
        rootLayout.background.setTint(ContextCompat.getColor(context, R.color.go_green_bg))
        if (::listener.isInitialized) {
            listener.onPairSelected(
                label.text.toString(),
                ValidationState.VALID.value
            )
        }
    }

    /**
     * The detect-city and done controls are hidden only when enabled and visible, and otherwise
     * they keep their current state.
     */
    private fun setSelectedMultipleValue(value: String?) {
        if (selectionEnabled) {
            chipGroup.visibility = GONE
            actionLayout.visibility = GONE

            selectedTextView.visibility =
                if (selectionEnabled) VISIBLE else GONE
            selectedTextView.text = value
        }
        if (showDetectCity) {
            if (detectCityLayout.visibility == VISIBLE) {
                detectCityLayout.visibility = GONE
            }
        }
        if (showDoneButton) {
            if (doneButton.visibility == VISIBLE) {
                doneButton.visibility = GONE
            }
        }

        notifyValidState()
    }

    /**
     * Stores inputValue before anything else, so it is updated even when selection is disabled and
     * the view does not collapse.
     */
    private fun setSelectedValue(value: RadioButtonItem?) {
        inputValue = value

        if (selectionEnabled) {
            chipGroup.visibility = GONE
            actionLayout.visibility = GONE

            selectedTextView.visibility =
                if (selectionEnabled) VISIBLE else GONE
            selectedTextView.text = value!!.name
        }
        if (showDetectCity) {
            if (detectCityLayout.visibility == VISIBLE) {
                detectCityLayout.visibility = GONE
            }
        }
        if (showDoneButton) {
            if (doneButton.visibility == VISIBLE) {
                doneButton.visibility = GONE
            }
        }

        notifyValidState()
    }

    /**
     * First unchecks every item currently checked and notifies each position. It then checks every
     * list item whose id and name both match an incoming value. For example, with list [1 A
     * checked, 2 B, 3 C] and values [2 B, 9 Z], A is unchecked, B is checked and the committed
     * text is "B,Z", because unmatched values still go into selectedItems.
     */
    fun setOtherMultiSelectedValue(values: ArrayList<RadioButtonItem>) {
        val currentList = radioItemAdapter.getItems()
        // This local list shadows the field, so the field is written through this further down.
        val selectedItems = filterSelected(currentList)

        if (!selectedItems.isEmpty()) {
            for (currentRadioButtonItem in selectedItems) {
                val index = currentList.indexOf(currentRadioButtonItem)
                currentRadioButtonItem.isChecked = false
                radioItemAdapter.notifyItemChanged(index)
            }
        }

        if (!currentList.isEmpty()) {
            for (incomingItem in values) {

                var matchingObject: RadioButtonItem? = null

                for (currentRadioButtonItem in currentList) {
                    if (currentRadioButtonItem.id == incomingItem.id && currentRadioButtonItem.name == incomingItem.name) {
                        matchingObject = currentRadioButtonItem
                        break
                    }
                }

                if (matchingObject != null) {
                    val index = currentList.indexOf(matchingObject)
                    matchingObject.isChecked = true
                    radioItemAdapter.notifyItemChanged(index)
                }
            }
        }

        // The next done click keeps these values instead of reading the checked items from the adapter
        suppressDoneClick = true

        // A copy keeps later changes to the caller's list out of selectedItems.
        val newItems = ArrayList(values)
        this.selectedItems.clear()
        this.selectedItems = newItems
        // Runs onDoneClicked, which sees the flag, clears it and commits newItems as the collapsed
        // text.
        doneButton.callOnClick()
    }

    /**
     * Sets the done button's label; other methods never change it.
     */
    fun setTextButton(text: String){
        doneButton.text = text
    }
}
