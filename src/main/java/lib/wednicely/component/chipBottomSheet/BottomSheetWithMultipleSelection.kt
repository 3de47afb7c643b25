/*
 * Hosts a chip picker bottom sheet with a heading, a close icon, a done button and a flexbox row
 * of chips fed by ChipBottomSheetAdapter. The adapter reports each chip toggle through
 * onSelectionChanged, which keeps selectedItems current, and the done button hands that list to
 * listener.onItemsShown. setListener must run before either button is tapped, and setRecyclerView
 * supplies the items. Calling setRecyclerView again builds a new adapter but leaves selectedItems
 * as it was.
 */
package lib.wednicely.component.chipBottomSheet

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import lib.wednicely.component.R
import lib.wednicely.component.listener.ComponentListener
import lib.wednicely.component.radioButton.RadioButtonItem

class BottomSheetWithMultipleSelection(context: Context,
                                       attributes: AttributeSet) :
    ConstraintLayout(context, attributes), ChipBottomSheetAdapter.ChipSelectListener {

    private lateinit var listOfItemRv: RecyclerView
    private lateinit var sheetHeading: TextView
    private lateinit var globalContext: Context
    private lateinit var listener: ComponentListener
    private lateinit var close: ImageView
    private lateinit var doneButton: Button
    /**
     * Selection state owned by this view. It survives adapter replacement and is only changed in
     * onSelectionChanged, never cleared here.
     */
    private val selectedItems: ArrayList<RadioButtonItem> = ArrayList()

    init {
        init(context, attributes)
    }

    private fun bindViews(view: View) {

        listOfItemRv = view.findViewById(R.id.listOfItemRv)
        sheetHeading = view.findViewById(R.id.sheetHeading)
        close = view.findViewById(R.id.closeImage)
        doneButton = view.findViewById(R.id.button)

    }

    private fun setupListeners() {

        close.setOnClickListener {

            listener.onCleared()

        }

        doneButton.setOnClickListener {

            // Passes the live list rather than a copy, so later toggles still change what the
            // listener received.
            listener.onItemsShown(selectedItems)

        }

    }

    private fun init(context: Context, attrs: AttributeSet?) {

        globalContext = context

        (context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.custom_bottom_sheet_multiple_selection,
            this, true
        )
        bindViews(this)
        setupListeners()
    }

    override fun onSelectionChanged(item: RadioButtonItem, status: String) {

        // Any status other than "add" is treated as a removal.
        if (status == "add") {

            // Every bind reports "add" for a checked chip (that is how preselected chips get
            // here), so an item already held is not added again.
            if (selectedItems.none { it === item })
                selectedItems.add(item)

        } else {

            // Removal goes by equals and drops the first equal element; removing an item that is
            // not held does nothing.
            selectedItems.remove(item)

        }

    }

    fun setListener(listenerBottomSheetCallBack: ComponentListener) {

        listener = listenerBottomSheetCallBack
    }

    fun setRecyclerView(list: ArrayList<RadioButtonItem>) {

        val chipLayoutManager = FlexboxLayoutManager(context)

        chipLayoutManager.flexDirection = (FlexDirection.ROW)
        // With NOWRAP, every chip stays on one centered row instead of breaking onto new lines.
        chipLayoutManager.flexWrap = (FlexWrap.NOWRAP)
        chipLayoutManager.justifyContent = (JustifyContent.CENTER)

        listOfItemRv.layoutManager = chipLayoutManager
        // The caller's list is passed as is, not copied.
        listOfItemRv.adapter = ChipBottomSheetAdapter(globalContext, list, this)

    }

    fun setTextButton(text: String) {

        doneButton.text = text
    }

    fun setTitle(value: String) {

        sheetHeading.text = value
    }

}
