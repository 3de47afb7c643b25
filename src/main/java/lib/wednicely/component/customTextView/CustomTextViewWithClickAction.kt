/*
 * A labelled text row that shows either a placeholder prompt or a chosen value. Clicking the text
 * sends the label through the listener's onHintChanged. The host then calls applyInputValue, which
 * swaps the text, hides the add icon, tints the background green and reports the label as VALID
 * through onPairSelected. setContent has to run before any click, because the click handler uses
 * the listener without a check.
 */
package lib.wednicely.component.customTextView

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import lib.wednicely.component.R
import lib.wednicely.component.listener.TextListener
import lib.wednicely.component.state.ValidationState

class CustomTextViewWithClickAction : ConstraintLayout {

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        init(context, attributes)
    }

    private lateinit var rootLayout: ConstraintLayout
    private lateinit var label: TextView
    private lateinit var addTextView: TextView
    private lateinit var iconView: ImageView
    private lateinit var addIcon: ImageView
    /**
     * Plain-text copy of the info text from setContent, restored when an empty value is applied;
     * toString drops any spans of the SpannableString.
     */
    private var defaultAddText = ""
    private lateinit var listener: TextListener
    /**
     * Set only by setInitialSelectedValue; later applyInputValue calls leave it alone, so it keeps
     * the starting value next to inputValue.
     */
    var originalValue: String = ""
        private set
    /**
     * Null until the first applyInputValue call, then the latest value applied, including an empty
     * string.
     */
    var inputValue: String? = null
        private set

    private fun init(context: Context, attributes: AttributeSet) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot true adds the inflated children to this view, so findViewById on the
        // returned view finds them.
        val view = inflater.inflate(R.layout.custom_text_view, this, true)
        bindViews(view)
        setupListeners()
    }

    private fun bindViews(view: View) {
        label = view.findViewById(R.id.label)
        addTextView = view.findViewById(R.id.addText)
        iconView = view.findViewById(R.id.iconView)
        addIcon = view.findViewById(R.id.editIcon)
        rootLayout = view.findViewById(R.id.rootTextViewLayout)
    }

    private fun setupListeners() {
        addTextView.setOnClickListener {
            // Sends the label text rather than the shown value, so the row is identified by its
            // label.
            listener.onHintChanged(label.text.toString())
        }
    }

    // ---------- Configuration ----------
    fun setContent(
        labelText: String,
        infoText: SpannableString,
        icon: Drawable?,
        callback: TextListener
    ) {
        label.text = labelText
        defaultAddText = infoText.toString()
        addTextView.text = infoText
        // A null icon leaves whatever drawable the layout already holds.
        icon?.let { iconView.setImageDrawable(it) }
        listener = callback
    }

    // ---------- State Management ----------

    private fun showValidState() {
        val greenTint = ContextCompat.getColor(context, R.color.go_green_bg)
        // Nothing resets this tint: a later empty value restores the placeholder but keeps the
        // background green.
        rootLayout.background.setTint(greenTint)
        // The check lets this run from setInitialSelectedValue before setContent has set a
        // listener; then only the tint changes.
        if (this::listener.isInitialized) {
            listener.onPairSelected(
                label.text.toString(),
                ValidationState.VALID.value
            )
        }
    }

    /**
     * Sets or resets the text. Empty triggers default state.
     */
    fun applyInputValue(value: String) {
        inputValue = value
        // For example, "" shows the add icon and defaultAddText, while "Red" hides the icon, shows
        // "Red" and reports VALID.
        if (value.isEmpty()) {
            addIcon.visibility = View.VISIBLE
            addTextView.text = defaultAddText
        } else {
            addIcon.visibility = View.GONE
            addTextView.text = value
            showValidState()
        }
    }

    // ---------- Initialization ----------
    fun setInitialSelectedValue(value: String) {
        // Set before applyInputValue so originalValue already holds the value when the listener is
        // notified.
        originalValue = value
        applyInputValue(value)
    }
}
