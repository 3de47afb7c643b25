/*
 * Provides a vertical scroll picker with a confirm button for choosing one RadioButtonItem. The
 * SliderLayoutManager reports the centred row into selectedValue. The action button copies that
 * value into inputValue, shows its name in selectedItem, hides the picker group and reports VALID
 * through the TextListener. Tapping the container switches back to the picker and reports EDIT.
 * setItems must run before setInitialSelectedValue does anything, and listener calls are skipped
 * until configure supplies the listener.
 */
package lib.wednicely.component.customScroller

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import lib.wednicely.component.R
import lib.wednicely.component.listener.TextListener
import lib.wednicely.component.radioButton.RadioButtonItem
import lib.wednicely.component.state.ValidationState
import lib.wednicely.utils.TextFormatter

class CustomScroller @JvmOverloads constructor(
    context: Context, attributes: AttributeSet
) : ConstraintLayout(context, attributes) {

    private lateinit var scrollerContainer: ConstraintLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var selectedItem: TextView
    private lateinit var label: TextView
    private lateinit var group: Group
    private lateinit var globalContext: Context
    private lateinit var actionButton: Button

    private lateinit var data: ArrayList<RadioButtonItem>
    /**
     * Set only by setInitialSelectedValue, so it keeps the preset item even after the user
     * confirms a different one.
     */
    var originalValue: RadioButtonItem? = null
        private set

    /**
     * The row the layout manager last reported as selected. It stays null until a selection
     * arrives or setInitialSelectedValue sets it.
     */
    private var selectedValue: RadioButtonItem? = null
    /**
     * The confirmed value, written only when the action button is clicked while selectedValue is
     * non-null.
     */
    var inputValue: RadioButtonItem? = null
        private set

    /**
     * Assigned only in configure. Every use checks isInitialized, so state changes made before
     * configure are not reported.
     */
    private lateinit var componentCallBack: TextListener

    private fun bindViews(view: View)
    {
        scrollerContainer = view.findViewById(R.id.scrollerContainer)
        recyclerView = view.findViewById(R.id.rvVerticalPicker)
        selectedItem = view.findViewById(R.id.selectedText)
        label = view.findViewById(R.id.label)
        group = view.findViewById(R.id.group)
        actionButton = view.findViewById(R.id.actionButton)
    }

    private fun initView(context: Context, attributes: AttributeSet?) {
        globalContext = context

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the layout's views are added to this view and the returned view
        // is this view itself.
        val view = inflater.inflate(R.layout.custom_scroller, this, true)

        bindViews(view)

        // Listeners reference the bound views, so this call has to follow bindViews.
        setupListeners()
    }

    private fun setupListeners()
    {
        actionButton.setOnClickListener {

            // A click before any item has been selected does nothing.
            if(this.selectedValue != null)
            {
                scrollerContainer.background.setTint(ContextCompat.getColor(context, R.color.go_green_bg))
                group.visibility = View.GONE

                selectedItem.visibility = View.VISIBLE
                selectedItem.text = selectedValue!!.name

                inputValue = selectedValue

                if (::componentCallBack.isInitialized) {
                    componentCallBack.onPairSelected(label.text.toString(), ValidationState.VALID.value)
                }
            }
        }

        scrollerContainer.setOnClickListener{
            // A visible selectedItem means the confirmed state, so this tap reopens the picker
            // without clearing inputValue.
            if(selectedItem.visibility == View.VISIBLE)
            {
                scrollerContainer.background.setTint(ContextCompat.getColor(context, R.color.secondary_bg))
                group.visibility = View.VISIBLE

                selectedItem.visibility = View.GONE
                if (::componentCallBack.isInitialized) {
                    componentCallBack.onPairSelected(label.text.toString(), ValidationState.EDIT.value)
                }
            }else{
                // Restores the confirmed display only if a name was shown before. It does not
                // touch inputValue or selectedValue.
                if(selectedItem.text.toString().length > 0) {
                    if(selectedItem.visibility != View.VISIBLE) {

                        println("selectedItem---$selectedValue")
                        scrollerContainer.background.setTint(
                            ContextCompat.getColor(
                                context,
                                R.color.go_green_bg
                            )
                        )
                        group.visibility = View.GONE

                        selectedItem.visibility = View.VISIBLE
                        if (::componentCallBack.isInitialized) {
                            componentCallBack.onPairSelected(label.text.toString(), ValidationState.VALID.value)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the same toggle that a user tap on the container runs.
     */
    fun triggerContainerClick() {
        scrollerContainer.callOnClick()
    }

    fun configure(buttonText: String, listener: TextListener, hint: String, status: String) {
        actionButton.text = buttonText
        componentCallBack = listener
        selectedItem.hint = hint

        // A non-empty hint with INACTIVE status shows the text view, and with EDIT status shows
        // the picker. Any other combination leaves visibility unchanged.
        if(hint.isNotEmpty() &&
            ValidationState.INACTIVE.value == status) {

            group.visibility = View.GONE

            selectedItem.visibility = View.VISIBLE

        }else if(hint.isNotEmpty() &&
            ValidationState.EDIT.value == status) {

            group.visibility = View.VISIBLE
            selectedItem.visibility = View.GONE
        }

    }

    fun setItems(
        list: ArrayList<RadioButtonItem>,
        initialValue: RadioButtonItem?
    ) {
        this.data = list
        // If dpToPx gives 500 for 250 and 40 for 20, then mParentSize is 250 and the top and
        // bottom padding is 250 - 40 = 210.
        val mParentSize: Int = TextFormatter.dpToPx(globalContext, 250) / 2
        val mItemSize = mParentSize - TextFormatter.dpToPx(globalContext, 20)
        println("padding---$mItemSize---${TextFormatter.dpToPx(globalContext, 250)}---${TextFormatter.dpToPx(globalContext, 25)}")
        recyclerView.setPadding(0, mItemSize, 0, mItemSize)
        val layoutManager = SliderLayoutManager(
            globalContext, RecyclerView.VERTICAL, false
        )
        // Indexes the list held in data, so later changes to the caller's list show up in what
        // gets selected.
        layoutManager.setOnItemSelectedListener(object : SliderLayoutManager.OnItemSelectedListener {
            override fun onItemSelected(selectedPosition: Int) {
                println("selectedPosition---$selectedPosition")
                selectedValue = data[selectedPosition]
            }
        })
        recyclerView.layoutManager = layoutManager
        val adapter = ScrollerAdapter(globalContext)
        adapter.setItems(this.data)
        adapter.setOnItemClickListener(object : ScrollerAdapter.OnItemClickListener {
            override fun onItemClick(view: View) {
                // A tap only scrolls. selectedValue changes when the layout manager reports the
                // new position.
                recyclerView.smoothScrollToPosition(recyclerView.getChildLayoutPosition(view))
            }
        })
        // Aims at the middle item, for example (5 - 1) / 2 = 2 or (4 - 1) / 2 = 1. This call is
        // made before the adapter is attached.
        recyclerView.smoothScrollToPosition((this.data.size - 1) / 2)
        recyclerView.adapter = adapter
    }

    fun setLabel(text: SpannableString)
    {
        this.label.text = text
    }

    fun setInitialSelectedValue(selectedValue: RadioButtonItem)
    {
        // Does nothing until setItems has stored data.
        if(::data.isInitialized)
        {
            this.selectedValue = selectedValue
            originalValue = selectedValue

            // indexOf matches by equals, so the item must be equal to an entry in the list passed
            // to setItems.
            val position = this.data.indexOf(selectedValue)

            recyclerView.smoothScrollToPosition(position)
            // Because selectedValue was just set, this confirms at once: it sets inputValue, shows
            // the name and reports VALID.
            actionButton.callOnClick()
        }
    }


    /**
     * Inflates the layout, binds the views and wires the listeners during construction.
     */
    init {
        initView(context, attributes)
    }

}
