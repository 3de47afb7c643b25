/*
 * A compound input widget inflates a layout with a label, optional prefix, text field, action
 * button and error area, and checks the field's text when the action button is clicked, when focus
 * leaves it (after setFocusListener), or through validate() and setText. The validator is picked
 * by comparing the label's text with string resources. The outcome tints the root background,
 * toggles the error area and reports the label with a ValidationState value through the
 * TextListener. Typing while the error area is shown hides it again. setListener must be called
 * before the action button or field is clicked.
 */
package lib.wednicely.component.editText

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import lib.wednicely.component.R
import lib.wednicely.component.listener.TextListener
import lib.wednicely.component.state.InputType
import lib.wednicely.component.state.ValidationState
import lib.wednicely.utils.KeyboardUtils
import lib.wednicely.utils.TextFormatter
import lib.wednicely.utils.Validators

import android.text.InputType as AndroidInputType

/**
 * The constructor takes a non-null AttributeSet, so this view can only be built through the
 * two-argument path used by layout inflation.
 */
class CustomEditText(
    context: Context,
    attributes: AttributeSet
) : ConstraintLayout(context, attributes) {

    private lateinit var errorText: TextView
    private lateinit var title: TextView
    private lateinit var prefix: TextView
    private lateinit var inputField: EditText
    private lateinit var actionButton: ConstraintLayout
    private lateinit var errorRootLayout: ConstraintLayout
    private lateinit var actionName: TextView
    private lateinit var rootLayout: ConstraintLayout

    /**
     * The click handlers call this directly and throw if setListener was never called; the show
     * methods check isInitialized first and skip reporting instead.
     */
    private lateinit var listener: TextListener

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
            as LayoutInflater
        // With attachToRoot true, inflate returns this view, so lookups in initViews search the
        // inflated children through it.
        val view = layoutInflater.inflate(R.layout.custome_edit_text,this, true)

        initViews(view)
        // Must run after initViews, because the handlers it installs read the lateinit views.
        addListener()
    }

    private fun addListener() {
        actionButton.setOnClickListener {
            // Validation runs first, so the listener receives onPairSelected with the new state
            // before onTextEntered. onTextEntered is passed the label text, not the typed input.
            validateInput()
            listener.onTextEntered(title.text.toString())
        }
        inputField.setOnClickListener {
            listener.onQueryChanged("edit")
        }
        inputField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The background is re-tinted only while an error is showing, not on every
                // keystroke.
                if (errorRootLayout.visibility == VISIBLE){
                    rootLayout.background.setTint(
                        ContextCompat.getColor(context, R.color.secondary_bg)
                    )
                    errorRootLayout.visibility = GONE
                }
            }
        })
    }

    fun setListener(listener: TextListener){
        this.listener = listener
    }

    private fun initViews(view: View) {
        title = view.findViewById(R.id.label)
        prefix = view.findViewById(R.id.prefix)
        inputField = view.findViewById(R.id.editText)
        actionButton = view.findViewById(R.id.buttonLayout)
        actionName = view.findViewById(R.id.buttonLabel)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
        rootLayout = view.findViewById(R.id.rootEditTextLayout)
        errorRootLayout = view.findViewById(R.id.errorLayout)
        errorText = view.findViewById(R.id.errorText)
    }

    fun disableInput() {
        inputField.isEnabled = false
    }

    /**
     * The two flags are independent: the first sets the prefix's visibility, the second the action
     * button's.
     */
    fun setPrefixVisibility(prefix: Boolean, action: Boolean) {
        this.prefix.isVisible = prefix
        actionButton.isVisible = action
    }

    fun setFocusListener() {
        inputField.onFocusChangeListener = OnFocusChangeListener { _, _ ->
            if (hasFocus()) {
                getEditFocus()
            } else {
                validateInput()
            }
        }
    }

    fun showKeyboard() {
        KeyboardUtils.showKeyboard(inputField)
    }

    private fun showError() {
        errorRootLayout.visibility = VISIBLE
        rootLayout.background.setTint(
            ContextCompat.getColor(context, R.color.wn_pink_bg)
        )
        if (this::listener.isInitialized) {
            listener.onPairSelected(title.text.toString(), ValidationState.INVALID.getValue())
        }
    }

    private fun showValid() {
        KeyboardUtils.hideKeyboard(inputField)
        inputField.clearFocus()
        // Once hidden, the button returns only when getEditFocus runs on a later focus gain.
        actionButton.visibility = GONE
        rootLayout.background.setTint(
            ContextCompat.getColor(context, R.color.go_green_bg)
        )
        if (this::listener.isInitialized) {
            listener.onPairSelected(title.text.toString(), ValidationState.VALID.getValue())
        }
    }

    private fun getEditFocus() {
        if (inputField.hasFocus()) {
            actionButton.visibility = VISIBLE
            rootLayout.background.setTint(
                ContextCompat.getColor(context, R.color.secondary_bg)
            )
            if (this::listener.isInitialized) {
                listener.onPairSelected(title.text.toString(), ValidationState.EDIT.getValue())
            }
        }
    }

    // The validator is chosen from the field's label; empty input is always an error.
    private fun validateInput() {
        // Empty input is reported as an error before any label-based validator is consulted.
        if (inputField.text.toString().isNotEmpty()) {
            // The label is matched as plain text, ignoring spans. For example, a label set through
            // setOptionalString with extra text appended matches no case, so any non-empty input
            // falls to the else branch and counts as valid.
            when (title.text.toString()) {
                context.getString(R.string.email_id) -> {
                    validateEmail()
                }
                context.getString(R.string.phone_number_underline) -> {
                    validatePhone()
                }

                context.getString(R.string.pan_number) ->{
                    validatePan()
                }

                else -> {
                    showValid()
                }
            }
        } else {
            showError()
        }
    }

    private fun validateEmail() {
        val text = inputField.text
        if (Validators.isValidEmail(text)) {
            showValid()
        } else {
            showError()
        }
    }

    private fun validatePhone() {
        val text = inputField.text
        if (Validators.isValidPhone(text)) {
            showValid()
        } else {
            showError()
        }
    }

    private fun validatePan(){
        if (Validators.isValidPan(inputField.text.toString())){
            showValid()
        } else {
            showError()
        }
    }

    fun setActionText(text: String) {
        actionName.text = text
    }

    fun setErrorText(errorStr: String) {
        errorText.text = TextFormatter.formatText(errorStr)
    }

    fun setInputType(type: String) {
        inputField.inputType = when (type) {
            InputType.INT.getValue() -> {
                AndroidInputType.TYPE_CLASS_NUMBER
            }
            InputType.FLOAT.getValue() -> {
                // Addition works here because the class and the two flags occupy distinct bits, so
                // the sum equals combining them with or.
                AndroidInputType.TYPE_CLASS_NUMBER + AndroidInputType.TYPE_NUMBER_FLAG_DECIMAL + AndroidInputType.TYPE_NUMBER_FLAG_SIGNED
            }
            InputType.EMAIL.getValue() -> {
                AndroidInputType.TYPE_CLASS_TEXT or AndroidInputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
            InputType.CAPS_CHAR.getValue() -> {
                AndroidInputType.TYPE_CLASS_TEXT or AndroidInputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            }
            InputType.CAPS_WORDS.getValue() -> {
                AndroidInputType.TYPE_CLASS_TEXT or AndroidInputType.TYPE_TEXT_FLAG_CAP_WORDS
            }
            else -> {
                AndroidInputType.TYPE_CLASS_TEXT
            }
        }
    }

    fun setKeyboardLetterAllCaps(maxLength: Int) {
        // This replaces every filter already on the field, including a length limit set earlier by
        // setMaxLength.
        inputField.filters = arrayOf(InputFilter.AllCaps())
        // Passing -1 means no length limit is added.
        if (maxLength != -1) {
            inputField.filters += InputFilter.LengthFilter(maxLength)
        }
    }

    fun setMaxLength(maxLength: Int) {
        // This replaces all filters, so calling it after setKeyboardLetterAllCaps drops the
        // AllCaps filter.
        inputField.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    fun setOptionalString(string: SpannableStringBuilder) {
        title.text = string
    }

    fun setLabel(label: SpannableString, hint: String) {
        title.text = label
        inputField.hint = hint
    }

    fun setPrefixText(text: String) {
        prefix.text = text
    }

    fun getInputText(): String {
        return inputField.text.toString()
    }

    /**
     * Runs the same label-based check as the action button, but without the onTextEntered
     * callback.
     */
    fun validate() {
        validateInput()
    }

    fun setText(text: String) {
        // Setting text fires onTextChanged, which clears any visible error before validation runs.
        // An empty string therefore ends in showError.
        inputField.setText(text)
        validateInput()
    }

}
