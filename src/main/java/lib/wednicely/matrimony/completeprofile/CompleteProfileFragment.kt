/*
 * Collects a user's basic profile (first and last name, gender, email, mobile and date of birth)
 * and submits it through ProfilePhaseOneViewModel. When the view is created, the fragment hides
 * the bottom navigation and the form, shows a loader and requests the stored details. When they
 * arrive, it pre-fills the non-empty fields, locks the mobile field, reveals the form and, after
 * 500 ms, opens the keyboard on the first text field that is not valid. Each input reports a label
 * and a validation status through TextListener.onPairSelected. The fragment keeps these statuses
 * and shows the next button once all six are VALID. Pressing next sends the request; success moves
 * to photo upload, and an error shows a snackbar built from the first value in the error message.
 */
package lib.wednicely.matrimony.completeprofile

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import lib.wednicely.component.datePicker.CustomDatePicker
import lib.wednicely.component.editText.CustomEditText
import lib.wednicely.component.listener.TextListener
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.component.radioButton.CustomRadioButton
import lib.wednicely.component.radioButton.RadioButtonItem
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.component.state.InputType
import lib.wednicely.component.state.LayoutType
import lib.wednicely.component.state.ValidationState
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.onBoardingPhaseOne.model.UserBasicDetailResponse
import lib.wednicely.matrimony.onBoardingPhaseOne.model.UserBasicInfoRegistrationIRequest
import lib.wednicely.matrimony.photoUpload2.UploadPhotosFragment
import lib.wednicely.matrimony.profilePhaseOne.viewModel.ProfilePhaseOneViewModel
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.TextFormatter
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResultStatus
import org.koin.androidx.viewmodel.ext.android.viewModel

class CompleteProfileFragment : Fragment(), TextListener {

    private val viewModel: ProfilePhaseOneViewModel by viewModel()

    /**
     * Created in setupLoaderAndViews before fetchUserDetails calls show(); both result handlers
     * dismiss it, so it must be initialised before either LiveData can deliver.
     */
    private lateinit var loader: LoaderDialog

    // Track validation states for each field
    private var firstNameStatus = ValidationState.NONE.value
    /**
     * Each status holds the String value of a ValidationState, written only by onPairSelected. The
     * fields start as NONE, so the next button cannot appear until every field has reported VALID
     * at least once.
     */
    private var lastNameStatus = ValidationState.NONE.value
    private var emailStatus = ValidationState.NONE.value
    private var genderStatus = ValidationState.NONE.value
    private var mobileStatus = ValidationState.NONE.value
    private var dateOfBirthStatus = ValidationState.NONE.value

    companion object {
        /**
         * Arguments are an empty Bundle; no values are read back from it.
         */
        fun newInstance() = CompleteProfileFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {  }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_complete_profile, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The calls run in this order because the loader and the views must be set up before
     * fetchUserDetails shows the loader and the observers can dismiss it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupLoaderAndViews()
        setupInputFields()
        setClickListeners()
        observeViewModel()
        fetchUserDetails()
    }

    private fun setupLoaderAndViews() {
        (activity as MasterActivity).setBottomNavVisible(false)
        loader = LoaderDialog(requireActivity())

        // The form stays GONE until handleUserDetailsState succeeds and makes it VISIBLE. An ERROR
        // result leaves it hidden.
        requireView().findViewById<ConstraintLayout>(R.id.completeProfileContainer).visibility =
            View.GONE
    }

    private fun setupInputFields() {
        // The same label text is used as every field's keyboard action text and as the next
        // button's caption.
        val enterText = getString(R.string.nextButtonLabel)

        // First Name field
        requireView().findViewById<CustomEditText>(R.id.nameLayout).apply {
            setPrefixVisibility(false, false)
            setLabel(
                TextFormatter.formatLabel(getString(R.string.first_name_underline)),
                getString(R.string.enter_first_name)
            )
            setListener(this@CompleteProfileFragment)
            setActionText(enterText)
            setErrorText(getString(R.string.error_first_name))
            setFocusListener()
            setInputType(InputType.CAPS_WORDS.value)
        }

        // Last Name field
        requireView().findViewById<CustomEditText>(R.id.lastnameLayout).apply {
            setPrefixVisibility(false, false)
            setLabel(
                TextFormatter.formatLabel(getString(R.string.last_name_underline)),
                getString(R.string.enter_last_name)
            )
            setListener(this@CompleteProfileFragment)
            setActionText(enterText)
            setErrorText(getString(R.string.error_last_name))
            setFocusListener()
            setInputType(InputType.CAPS_WORDS.value)
        }

        // Gender field
        requireView().findViewById<CustomRadioButton>(R.id.genderLayout).apply {
            setLabel(TextFormatter.formatLabel(getString(R.string.gender_underline)))
            setListener(this@CompleteProfileFragment)
            configure(false,false,"",false,"","",false)
            val dataList: ArrayList<RadioButtonItem> = ArrayList()
            // The selected item's name becomes the gender string sent in onNextClicked, so the
            // request carries "Female" or "Male" exactly as written here.
            dataList.add(RadioButtonItem(-1, "Female"))
            dataList.add(RadioButtonItem(-1, "Male"))
            setupLayout(requireContext(), dataList, null, LayoutType.Flex.value, 0, "default", false, false)
        }

        // Email field
        requireView().findViewById<CustomEditText>(R.id.emailLayout).apply {
            setPrefixVisibility(false, false)
            setLabel(
                TextFormatter.formatLabel(getString(R.string.email_underline)),
                getString(R.string.enter_email_id)
            )
            setInputType(InputType.EMAIL.value)
            setErrorText(getString(R.string.error_email))
            setListener(this@CompleteProfileFragment)
            setActionText(enterText)
            setFocusListener()
            setInputType(InputType.EMAIL.value)
        }

        // Mobile field
        requireView().findViewById<CustomEditText>(R.id.mobileLayout).apply {
            // Only the mobile field shows a prefix, filled with the country-code string. The field
            // allows at most 10 characters of numeric input, and its value is not part of the
            // submitted request.
            setPrefixVisibility(true, false)
            setLabel(
                TextFormatter.formatLabel(getString(R.string.phone_number_underline)),
                getString(R.string.enter_phone_no)
            )
            setErrorText(getString(R.string.error_phone_number))
            setInputType(InputType.INT.value)
            setPrefixText(getString(R.string.country_code))
            setMaxLength(10)
            setListener(this@CompleteProfileFragment)
            setActionText(enterText)
            setFocusListener()
        }

        // Date of Birth field
        requireView().findViewById<CustomDatePicker>(R.id.datePickerLayout).apply {
            setHints(
                TextFormatter.formatLabel(getString(R.string.date_of_birth_underline)),
                getString(R.string.date),
                getString(R.string.month),
                getString(R.string.year)
            )
            setListener(this@CompleteProfileFragment)

            // The date picker receives the page's scroll view; scrollToNextButton scrolls the same
            // NestedScrollView.
            val scrollView = requireView().findViewById<NestedScrollView>(R.id.nestedScroller)
            setScrollView(scrollView)
        }

        // The next button is an included layout, so its text, icon and icon background are set
        // through its child views. Its visibility is changed only in onPairSelected.
        requireView().findViewById<View>(R.id.nextButton).apply {
            val buttonText: TextView = findViewById(R.id.button_text)
            buttonText.text = enterText
            buttonText.setTextColor(ContextCompat.getColor(requireContext(), R.color.light_text_regular))
            val buttonIcon: ImageView = findViewById(R.id.button_icon)
            buttonIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.ic_next_white_svg))
            val buttonIconLayout: ConstraintLayout = findViewById(R.id.rootRightButtonIconLayout)
            buttonIconLayout.background = ContextCompat.getDrawable(requireContext(),R.drawable.teritory_button)
        }
    }

    private fun setClickListeners() {
        requireView().findViewById<View>(R.id.backView).setOnClickListener {
            onBackClicked(it)
        }

        requireView().findViewById<View>(R.id.nextButton).setOnClickListener {
            onNextClicked(it)
        }

        // A tap on the form outside the inputs re-validates the first-name, last-name and email
        // fields. Fields that are empty are left untouched.
        requireView().findViewById<ConstraintLayout>(R.id.completeProfileContainer)
            .setOnClickListener {
                clearInputErrors(it)
            }

    }

    private fun onBackClicked(view: View) {
        (activity as MasterActivity).onBackPressed()
    }

    private fun clearInputErrors(view: View) {
        requireView().findViewById<CustomEditText>(R.id.nameLayout).apply {
            if (this.getInputText().isNotEmpty()) this.validate()
        }
        requireView().findViewById<CustomEditText>(R.id.lastnameLayout).apply {
            if (this.getInputText().isNotEmpty()) this.validate()
        }
        requireView().findViewById<CustomEditText>(R.id.emailLayout).apply {
            if (this.getInputText().isNotEmpty()) this.validate()
        }
    }

    /**
     * A date of birth is required before anything is sent. If it is empty, the picker opens and
     * the method returns without showing the loader.
     */
    private fun onNextClicked(view: View) {
        val datePicker = requireView().findViewById<CustomDatePicker>(R.id.datePickerLayout)
        if (datePicker.getInputText().isEmpty())
        {
            datePicker.openDateSelector()
            return
        }

        println("firstNameStatus - $firstNameStatus, $lastNameStatus, $dateOfBirthStatus, $genderStatus, $emailStatus, $mobileStatus")

        println("all detail=="+requireView().findViewById<CustomEditText>(R.id.nameLayout).getInputText()
        + "---"+requireView().findViewById<CustomEditText>(R.id.emailLayout).getInputText()
        + "---"+requireView().findViewById<CustomEditText>(R.id.mobileLayout).getInputText()
        + "---"+requireView().findViewById<CustomDatePicker>(R.id.datePickerLayout).getInputText()
        + "---"+requireView().findViewById<CustomRadioButton>(R.id.genderLayout).inputValue!!)

        loader.show()

        // The argument order is gender, date of birth, first name, last name, email. A gender must
        // be selected, because both !! assertions on inputValue and its name throw if nothing is
        // set. The loader shown above is dismissed by handleSubmitState.
        val allDetails = UserBasicInfoRegistrationIRequest(
            requireView().findViewById<CustomRadioButton>(R.id.genderLayout).inputValue!!.name!!,
            requireView().findViewById<CustomDatePicker>(R.id.datePickerLayout).getInputText(),
            requireView().findViewById<CustomEditText>(R.id.nameLayout).getInputText(),
            requireView().findViewById<CustomEditText>(R.id.lastnameLayout).getInputText(),
            requireView().findViewById<CustomEditText>(R.id.emailLayout).getInputText()
        )

        viewModel.submitUserBasicDetail(allDetails)
    }

    /**
     * Only the four text fields are checked, in the order first name, last name, email, mobile,
     * and only the first one that is not VALID gets the keyboard. Gender and date of birth are not
     * considered; if all four are VALID, nothing happens.
     */
    private fun focusFirstInvalidField() {
        when {
            firstNameStatus != ValidationState.VALID.value ->
                requireView().findViewById<CustomEditText>(R.id.nameLayout).showKeyboard()

            lastNameStatus != ValidationState.VALID.value ->
                requireView().findViewById<CustomEditText>(R.id.lastnameLayout).showKeyboard()

            emailStatus != ValidationState.VALID.value ->
                requireView().findViewById<CustomEditText>(R.id.emailLayout).showKeyboard()

            mobileStatus != ValidationState.VALID.value ->
                requireView().findViewById<CustomEditText>(R.id.mobileLayout).showKeyboard()
        }

          }
    private fun navigateToNextScreen() {
        (activity as MasterActivity).navigateTo(
            UploadPhotosFragment.newInstance(),
            false,
            null
        )
    }

    /**
     * Both observers are bound to viewLifecycleOwner, so results stop arriving once the view is
     * destroyed, and requireView() inside the handlers has a view to use.
     */
    private fun observeViewModel() {
        viewModel.userBasicDetailLiveData.observe(viewLifecycleOwner) { userBasicDetailState ->
            handleUserDetailsState(userBasicDetailState)
        }
        viewModel.submitResultLiveData.observe(viewLifecycleOwner) { submitResultState ->
            handleSubmitState(submitResultState)
        }
    }

    /**
     * Only SUCCESS and ERROR act; any other status is ignored. Navigation happens only when the
     * success payload is non-null, but the loader is dismissed either way.
     */
    private fun handleSubmitState(value: Resource<*>) {
        when (value.status) {
            ResultStatus.SUCCESS -> {
                loader.dismiss()
                value.data?.let {  navigateToNextScreen() }

            }

            ResultStatus.ERROR -> {

                loader.dismiss()
                // The snackbar text is the first value that JsonParser extracts from the error
                // message; a null message shows nothing.
                value.message?.let { JsonParser.extractFirstValue(value.message!!).apply {
                    println("JSON___ARRAY---"+this)
                    showErrorSnackbar(this)
                } }

            }
            else -> {}
        }
    }

    /**
     * Handles the result of fetchUserDetails. A successful payload must be a CommonResponse whose
     * result is a UserBasicDetailResponse, otherwise the casts throw.
     */
    private fun handleUserDetailsState(value: Resource<*>) {
        when (value.status) {
            ResultStatus.SUCCESS -> {
                loader.dismiss()
                value.data?.let {

                    ((it as CommonResponse<*>).result as UserBasicDetailResponse).apply {
                        // Only non-empty server values overwrite a field, so empty strings leave
                        // the inputs as they are.
                        if (firstName.isNotEmpty()) {
                            requireView().findViewById<CustomEditText>(R.id.nameLayout)
                                .apply {
                                    setText(firstName)
                                }
                        }
                        if (lastName.isNotEmpty()) {
                            requireView().findViewById<CustomEditText>(R.id.lastnameLayout)
                                .apply {
                                    setText(lastName)
                                }
                        }
                        if (email.isNotEmpty()) {
                            requireView().findViewById<CustomEditText>(R.id.emailLayout)
                                .setText(email)
                        }
                        // A stored mobile number is filled in and then locked. For example, a
                        // returned "9876543210" is shown but cannot be edited.
                        if (mobile.isNotEmpty()) {
                            requireView().findViewById<CustomEditText>(R.id.mobileLayout)
                                .apply {
                                    setText(mobile)
                                    disableInput()
                                }
                        }
                        requireView().findViewById<ConstraintLayout>(R.id.completeProfileContainer).visibility = View.VISIBLE
                        // The 500 ms delay gives the revealed form time to settle before focus
                        // moves. The view may be destroyed in that gap, which is why
                        // validateFieldsDelayed checks for it first.
                        Handler(Looper.getMainLooper()).postDelayed({
                            validateFieldsDelayed()
                        }, 500)
                    }
                }
            }

            ResultStatus.ERROR -> {
                loader.dismiss()
                value.message?.let { JsonParser.extractFirstValue(value.message!!).apply {
                    println("JSON___ARRAY---"+this)
                    showErrorSnackbar(this)
                } }
            }
            else -> {}
        }
    }

    /**
     * Checks the nullable view rather than calling requireView(), which would throw if the
     * fragment's view was destroyed while the delay was pending.
     */
    private fun validateFieldsDelayed() {
        if (view == null) return
        focusFirstInvalidField()
    }

    private fun fetchUserDetails() {
        loader.show()
        viewModel.requestUserBasicDetail()
    }

    // Implementation of TextListener methods
    override fun onQueryChanged(type: String) {
    }

    override fun onNameChanged(input: String) {
    }

    override fun onHintChanged(input: String) {
    }

    /**
     * The input is compared against the raw label resource strings. A string that matches no
     * branch updates no status but still runs the all-valid check below. When a field reports
     * EDIT, at most one other field that is also in EDIT gets validated, and the else-if chains
     * pick the first match in a fixed order.
     */
    override fun onPairSelected(input: String, status: String) {
        println("input--"+input+"------status--"+status)
        when (input) {
            // First name only cascades to mobile. For example, editing the first name while the
            // mobile field is still in EDIT validates the mobile field.
            getString(R.string.first_name_underline) -> {
                firstNameStatus = status
                if (status == ValidationState.EDIT.value) {
                    if (mobileStatus == ValidationState.EDIT.value) {
                        requireView().findViewById<CustomEditText>(R.id.mobileLayout).apply {
                            validate()
                        }
                    }
                }
            }

            // Last name checks first name before mobile. If the first name is in EDIT, it is
            // validated and the mobile field is skipped even if it is also in EDIT.
            getString(R.string.last_name_underline) -> {
                lastNameStatus = status
                if (status == ValidationState.EDIT.value) {
                    if (firstNameStatus == ValidationState.EDIT.value) {
                        requireView().findViewById<CustomEditText>(R.id.nameLayout).apply {
                            validate()
                        }
                    } else if (mobileStatus == ValidationState.EDIT.value) {
                        requireView().findViewById<CustomEditText>(R.id.mobileLayout).apply {
                            validate()
                        }
                    }
                }
            }

            // Gender is the one branch that cascades on VALID rather than EDIT, since a radio
            // selection has no editing phase. It checks first name, last name, then mobile.
            getString(R.string.gender_underline) -> {
                genderStatus = status
                if (status == ValidationState.VALID.value) {

                    if (firstNameStatus == ValidationState.EDIT.value) {
                        requireView().findViewById<CustomEditText>(R.id.nameLayout).apply {
                            validate()
                        }
                    } else if (lastNameStatus == ValidationState.EDIT.value) {
                        requireView().findViewById<CustomEditText>(R.id.lastnameLayout).apply {
                            validate()
                        }
                    } else if (mobileStatus == ValidationState.EDIT.value) {
                        requireView().findViewById<CustomEditText>(R.id.mobileLayout).apply {
                            validate()
                        }
                    }
                }
            }

            getString(R.string.email_id) -> {
                emailStatus = status
                if (status == ValidationState.EDIT.value) {
                    if (firstNameStatus == ValidationState.EDIT.value) {
                        requireView().findViewById<CustomEditText>(R.id.nameLayout).apply {
                            validate()
                        }
                    } else if (lastNameStatus == ValidationState.EDIT.value) {
                        requireView().findViewById<CustomEditText>(R.id.lastnameLayout).apply {
                            validate()
                        }
                    } else if (mobileStatus == ValidationState.EDIT.value) {
                        requireView().findViewById<CustomEditText>(R.id.mobileLayout).apply {
                            validate()
                        }
                    }
                }
            }

            // Mobile checks first name, last name, then email, and never itself.
            getString(R.string.phone_number_underline) -> {
                mobileStatus = status
                if (status == ValidationState.EDIT.value) {

                    if (firstNameStatus == ValidationState.EDIT.value) {
                        requireView().findViewById<CustomEditText>(R.id.nameLayout).apply {
                            validate()
                        }
                    } else if (lastNameStatus == ValidationState.EDIT.value) {
                        requireView().findViewById<CustomEditText>(R.id.lastnameLayout).apply {
                            validate()
                        }
                    } else if (emailStatus == ValidationState.EDIT.value) {
                        requireView().findViewById<CustomEditText>(R.id.emailLayout).apply {
                            validate()
                        }
                    }
                }

            }

            // Date of birth checks all four text fields in order and validates only the first that
            // is in EDIT.
            getString(R.string.date_of_birth_underline) -> {
                dateOfBirthStatus = status
                if (status == ValidationState.EDIT.value) {

                    if (firstNameStatus == ValidationState.EDIT.value) {
                        requireView().findViewById<CustomEditText>(R.id.nameLayout).apply {
                            validate()
                        }
                    } else if (lastNameStatus == ValidationState.EDIT.value) {
                        requireView().findViewById<CustomEditText>(R.id.lastnameLayout).apply {
                            validate()
                        }
                    } else if (emailStatus == ValidationState.EDIT.value) {
                        requireView().findViewById<CustomEditText>(R.id.emailLayout).apply {
                            validate()
                        }
                    } else if (mobileStatus == ValidationState.EDIT.value) {
                        requireView().findViewById<CustomEditText>(R.id.mobileLayout).apply {
                            validate()
                        }
                    }
                }

            }

        }

        // The next button is shown only when all six stored statuses equal VALID. For example,
        // five VALID and gender still NONE leaves this check false.
        if (firstNameStatus == ValidationState.VALID.value
            && lastNameStatus == ValidationState.VALID.value
            && genderStatus == ValidationState.VALID.value
            && emailStatus == ValidationState.VALID.value
            && mobileStatus == ValidationState.VALID.value
            && dateOfBirthStatus == ValidationState.VALID.value) {
            // If all fields are valid, show the next button
            println("Show--button")
            requireView().findViewById<View>(R.id.nextButton).visibility = View.VISIBLE
            // Scroll to the next button after a short delay
            Handler(Looper.getMainLooper()).postDelayed({
                scrollToNextButton()
            }, 20)
        } else {
            println("Show--hideButton")
            if (requireView().findViewById<View>(R.id.nextButton).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.nextButton).visibility = View.VISIBLE
            }

        }
    }

    /**
     * Does nothing if the view is gone. Otherwise it scrolls to the button's bottom edge as given
     * in its parent's coordinates.
     */
    private fun scrollToNextButton() {
        view?.findViewById<View?>(R.id.nextButton)?.let {
            val nestedScrollView = requireView().findViewById<NestedScrollView>(R.id.nestedScroller)
            nestedScrollView.smoothScrollTo(0, it.bottom)
        }
    }

    /**
     * Both branches show the same error icon at the bottom of the screen. They differ only in the
     * last argument, which is the next button when it is visible and null otherwise.
     */
    private fun showErrorSnackbar(message: String) {
        val rootView = requireView()
        if (requireView().findViewById<View>(R.id.nextButton).visibility == View.VISIBLE) {

            ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_svg)?.let {
                SnackbarBuilder().show(requireContext(), message, it,
                0,-1,Gravity.BOTTOM,rootView,requireView().findViewById<View>(R.id.nextButton))
            }
        }else{
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_svg)?.let {
                SnackbarBuilder().show(requireContext(), message, it,
                    0,-1,Gravity.BOTTOM,rootView,null)
            }
        }

    }

    /**
     * Handles the keyboard action of each field and moves to the next input in the order first
     * name, last name, gender, email, date picker, next button. The mobile field's label has no
     * branch, so its action changes nothing here.
     */
    override fun onTextEntered(input: String) {
        when (input) {
            getString(R.string.first_name_underline) -> {
                requireView().findViewById<CustomEditText>(R.id.lastnameLayout).showKeyboard()
            }

            getString(R.string.last_name_underline) -> {
                requireView().findViewById<CustomRadioButton>(R.id.genderLayout).requestFocus()
            }

            getString(R.string.email_id) -> {
                requireView().findViewById<CustomDatePicker>(R.id.datePickerLayout).openDateSelector()
            }

            getString(R.string.gender_underline) -> {
                requireView().findViewById<CustomEditText>(R.id.emailLayout).showKeyboard()
            }

            getString(R.string.date_of_birth_underline) -> {
                requireView().findViewById<View>(R.id.nextButton).requestFocus()
            }
        }
    }
}
