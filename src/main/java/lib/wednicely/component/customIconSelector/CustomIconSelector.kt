/*
 * Combines a label, a selected-value text and a grid of icons in a RecyclerView, and shows either
 * the text or the grid. setRecyclerView must be called before setInitialSelectedValue and before
 * any selection, because both use the lateinit adapter it creates. A tap on the root layout
 * switches between the two views while the selector is editable. The adapter reports a picked icon
 * through onIconSelected, and after a delay setSelectedValue stores the value, shows it and
 * reports VALID to the TextListener.
 */
package lib.wednicely.component.customIconSelector

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lib.wednicely.component.R
import lib.wednicely.component.listener.TextListener
import lib.wednicely.component.state.ValidationState

/**
 * Implements the adapter's selection callback, so setRecyclerView can give the adapter this view
 * itself.
 */
class CustomIconSelector @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs), IconSelectorAdapter.OnIconSelectedListener {


    private lateinit var selectorRecyclerView: RecyclerView
    private lateinit var rootLayout: ConstraintLayout
    private lateinit var iconSelectorAdapter: IconSelectorAdapter
    private lateinit var selectedTextView: TextView
    private lateinit var globalContext: Context
    private lateinit var label: TextView
    private var listener: TextListener? = null
    /**
     * Stays null until a value is chosen, and the click handler checks it before it will collapse
     * the grid. originalValue keeps the initial choice as a string.
     */
    var inputValue: String? = null
        private set
    var originalValue: String = ""
        private set
    private var editable = false

    init {
        init(context, attrs)
    }

    private fun showRecyclerView() {
        selectedTextView.visibility = GONE
        selectorRecyclerView.visibility = VISIBLE
    }

    private fun showSelectedText() {
        selectedTextView.visibility = VISIBLE
        selectorRecyclerView.visibility = GONE
    }

    private fun applySelectedValue(selector: CustomIconSelector, selectedValue: String) {
        selector.setSelectedValue(selectedValue)

    }

    private fun bindViews(view: View) {
        label = view.findViewById(R.id.label)
        selectedTextView = view.findViewById(R.id.selectedText)
        selectorRecyclerView = view.findViewById(R.id.imageRv)
        rootLayout = view.findViewById(R.id.iconSelectorLayout)
    }


    /**
     * rootLayout has to be bound before setUpClickListener, which attaches the tap handler to it.
     */
    private fun init(context: Context, attrs: AttributeSet) {
        globalContext = context
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val inflateView = inflater.inflate(R.layout.custom_icon_selector, this, true)
        bindViews(inflateView)
        setUpClickListener()
    }

    private fun setUpClickListener() {
        rootLayout.setOnClickListener {
            // When editable and the text is showing, a tap opens the grid, tints it secondary_bg
            // and reports EDIT. When editable with a value already chosen, a tap collapses back to
            // the text and reports VALID. A non-editable selector ignores taps.
            if (editable && selectedTextView.visibility == VISIBLE) {
                showRecyclerView()
                rootLayout.background.setTint(androidx.core.content.ContextCompat.getColor(context,R.color.secondary_bg))
                listener?.onPairSelected(label.text.toString(), ValidationState.EDIT.value)
            } else {
                if (editable && inputValue != null) {
                    showSelectedText()
                    notifyValid()
                }
            }
        }
    }


    /**
     * Runs the same toggle logic as a user tap.
     */
    fun triggerClick() {
        rootLayout.callOnClick()
    }

    fun setListener(listener: TextListener) {
        this.listener = listener
    }

    private fun notifyValid() {
        rootLayout.background.setTint(
            ContextCompat.getColor(
                context,
                R.color.go_green_bg
            )
        )
        listener?.onPairSelected(label.text.toString(), ValidationState.VALID.value)
    }

    /**
     * Visibility changes only when textHint is not empty: INACTIVE shows the text and EDIT shows
     * the grid. Any other status leaves the views as they are.
     */
    fun configure(editable: Boolean, textHint: String, status: String) {
        this.editable = editable
        selectedTextView.hint = textHint
        if (textHint.isNotEmpty() && ValidationState.INACTIVE.value == status) {
            showSelectedText()
        } else if (textHint.isNotEmpty() && ValidationState.EDIT.value == status) {
            showRecyclerView()
        }
    }


    override fun onIconSelected(selectedValue: String) {

        println(("Selected---$selectedValue"))
        // The grid is redrawn at once, but it stays on screen for 500 ms before the value is
        // applied and the view collapses.
        iconSelectorAdapter.notifyDataSetChanged()
        // Apply the selection after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            applySelectedValue(this, selectedValue)
        }, 500)
    }

    /**
     * selected is one-based: 3 selects adapter position 2 and stores "3" as both inputValue and
     * originalValue. A value of 0 or less gives position -1 and stores nothing.
     */
    fun setInitialSelectedValue(selected: Int) {
        val selectedIcon = if (selected > 0) selected - 1 else -1
        iconSelectorAdapter.setSelectedPosition(selectedIcon)
        if (selected > 0) {
            originalValue = selected.toString()
            setSelectedValue(selected.toString())
        }
    }

    /**
     * When the selector is not editable, the value is stored without changing any views.
     * notifyValid is always called, so the tint turns green and VALID is reported either way.
     */
    private fun setSelectedValue(selectedValue: String) {
        this.inputValue = selectedValue
        if (editable) {
            selectorRecyclerView.visibility = GONE
            selectedTextView.visibility = if (editable) VISIBLE else GONE
            selectedTextView.text = selectedValue
        }
        notifyValid()
    }

    fun setLabel(text: SpannableString) {
        label.text = text

    }

    /**
     * Makes a new adapter on every call and gives the same span count to both the grid layout
     * manager and the adapter.
     */
    fun setRecyclerView(spanCacount: Int) {
        val layoutManager = GridLayoutManager(context, spanCacount)
        selectorRecyclerView.layoutManager = layoutManager
        iconSelectorAdapter = IconSelectorAdapter(globalContext, spanCacount, this)
        selectorRecyclerView.adapter = iconSelectorAdapter
    }


}
