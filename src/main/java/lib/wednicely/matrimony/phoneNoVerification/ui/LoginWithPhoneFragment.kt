/*
 * Collects a phone number, requests an OTP for it, and on success saves the returned token and the
 * number before opening the OTP screen. onViewCreated sets up the heading, field, result observer
 * and continue button in that order. A continue tap only validates the field. The OTP request
 * starts in onPairSelected, and only when it receives the VALID state. The observer then dismisses
 * the loader and either stores the token and navigates, or shows the first value taken from the
 * error message in a snackbar.
 */
package lib.wednicely.matrimony.phoneNoVerification.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import lib.wednicely.component.listener.TextListener
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.component.editText.CustomEditText
import lib.wednicely.component.state.InputType
import lib.wednicely.component.state.ValidationState
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.datastore.PreferenceViewModel
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.otpverification.OtpVerificationFragment
import lib.wednicely.matrimony.phoneNoVerification.model.GetPhoneOTPResponse
import lib.wednicely.matrimony.phoneNoVerification.viewModel.AuthVerificationViewModel
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.TextFormatter
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResultStatus
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Registered as the phone field's TextListener in setupPhoneField, so its validation results come
 * back through onPairSelected.
 */
class LoginWithPhoneFragment : Fragment(), TextListener {

    /**
     * Holds stored user data: the name read for the heading, plus the access token and phone
     * number written after a successful OTP request.
     */
    private val loginViewModel by viewModel<PreferenceViewModel>()
    private val phoneOtpViewModel by viewModel<AuthVerificationViewModel>()
    /**
     * Assigned in onViewCreated, shown in onPairSelected, and dismissed only on SUCCESS or ERROR,
     * so any other status leaves it on screen.
     */
    private lateinit var defaultLoader: LoaderDialog
    /**
     * Assigned in setupHeading, which runs before any OTP result can reach showErrorSnackBar.
     */
    private lateinit var customSnackBar: SnackbarBuilder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_login_with_phone_number, container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Every setup step here uses requireView(), so it must run here rather than in onCreate. The
     * observer is bound to viewLifecycleOwner and stops when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultLoader = LoaderDialog(requireActivity())
        setupHeading()
        setupPhoneField()
        observeOtpResponse()
        // The keyboard opens 300 ms after the view is created, once the field is laid out. The
        // null check keeps requireView() from throwing if the view is gone by then.
        Handler(Looper.getMainLooper()).postDelayed({
            // The parameter view shadows getView(); the fragment's own view is what may be gone.
            if (this@LoginWithPhoneFragment.view != null) focusPhoneField()
        }, 300L)
        setupContinueButton()
    }

    /**
     * The continue button is an included layout, so its inner gradient button has to be found
     * inside it before the listener is attached.
     */
    private fun setupContinueButton() {
        val bindButton = requireView().findViewById<View>(R.id.continueButton)

        bindButton.findViewById<Button>(R.id.button_with_gradient_background).apply {
            setOnClickListener { this@LoginWithPhoneFragment.onContinueClick(it) }
        }
    }

    private fun focusPhoneField() {
        val editText = requireView().findViewById<CustomEditText>(R.id.phoneNoLayout)
        editText.showKeyboard()
    }

    /**
     * Only triggers validation; any request follows from the field reporting VALID to
     * onPairSelected.
     */
    private fun onContinueClick(it: View?) {
        requireView().findViewById<CustomEditText>(R.id.phoneNoLayout).apply {
            validate()
        }
    }

    /**
     * Reads the field text twice, once to save it and once to pass to the OTP screen, and
     * navigates under the "addNew" tag.
     */
    private fun submitPhoneNumber() {
        loginViewModel.saveUserPhoneNumber(requireView().findViewById<CustomEditText>(R.id.phoneNoLayout).getInputText())
        (activity as MasterActivity).navigateTo(
            OtpVerificationFragment.newInstance(requireView().findViewById<CustomEditText>(R.id.phoneNoLayout).getInputText()),
            false,
            "addNew"
        )
    }

    private fun observeOtpResponse() {
        phoneOtpViewModel.getOtpResult().observe(viewLifecycleOwner, Observer {
            handleOtpResponse(it)
        })
    }

    /**
     * On SUCCESS with null data or a null result, the loader closes but nothing is saved and the
     * screen stays.
     */
    private fun handleOtpResponse(resource: Resource<GetPhoneOTPResponse?>) {
        when (resource.status) {
            ResultStatus.SUCCESS -> {
                defaultLoader.dismiss()
                if (resource.data != null) {
                    if (resource.data!!.result != null) {
                        loginViewModel.saveAuthAccessToken(resource.data!!.result!!)
                        // Posted with a 10 ms delay, so it runs after submitPhoneNumber has
                        // already navigated. It touches no views.
                        Handler(Looper.getMainLooper()).postDelayed({
                            logLoginToken()
                        }, 10)
                        submitPhoneNumber()
                    }
                }
            }

            ResultStatus.ERROR -> {
                defaultLoader.dismiss()
                val message = resource.message
                if (message != null) {
                    // Only the first value extracted from the error message is shown; a null
                    // message shows nothing.
                    val json = JsonParser.extractFirstValue(message)
                    println("JSON___ARRAY---$json")
                    showErrorSnackBar(json)
                }
            }

            else -> {

            }
        }
    }

    private fun showErrorSnackBar(json: String) {
        val rootLayout = requireView().findViewById<MotionLayout>(R.id.loginRootLayout)
        val errorIcon = ContextCompat.getDrawable(
            requireContext(), R.drawable.ic_error_svg
        )
        // If the error drawable can't be loaded, no snackbar is shown at all.
        errorIcon?.let {
            customSnackBar.showSnackBar(
                requireContext(),
                json,
                it,
                0,
                -1,
                80,
                rootLayout,
                null
            )
        }
    }

    private fun logLoginToken() {
        println("TOKEN_Login----<hidden>")
    }

    /**
     * Sets the button label and background image, then configures the field to take at most 10
     * digits with a visible prefix, using the field's own error text when validation fails.
     */
    private fun setupPhoneField() {
        requireView().findViewById<View>(R.id.continueButton)
            .findViewById<Button>(R.id.button_with_gradient_background).apply {
                text = requireContext().getString(R.string.continue_)
            }

        Glide.with(requireActivity().baseContext)
            .load(requireContext().resources.getDrawable(R.drawable.success_story_image_compressed))
            .into(requireView().findViewById<ImageView>(R.id.imageBg))

        requireView().findViewById<CustomEditText>(R.id.phoneNoLayout).apply {
            setPrefixVisibility(true, false)
            val label =
                TextFormatter.formatHtml(requireContext().getString(R.string.phone_number_underline))
            setLabel(SpannableString(label), requireContext().getString(R.string.enter_phone_no))
            setPrefixText(requireContext().getString(R.string.country_code))
            setMaxLength(10)
            setListener(this@LoginWithPhoneFragment)
            setInputType(InputType.INT.value)
            setErrorText(requireContext().getString(R.string.error_phone_number))
        }
    }

    /**
     * Hides the bottom navigation and personalises the heading. For a stored name N, it reads
     * "Hi,N please enter your phone number." with no space after the comma. A null or empty name
     * gives the generic prompt.
     */
    private fun setupHeading() {
        (activity as MasterActivity).setBottomNavVisible(false)
        customSnackBar = SnackbarBuilder()
        val userName = loginViewModel.getUserName()
        requireView().findViewById<TextView>(R.id.heading).apply {
            text = if (userName.isNullOrEmpty()) {
                "Please enter your phone number."
            } else {
                ("Hi," + loginViewModel.getUserName() + " please enter your phone number.")
            }
        }
    }

    /**
     * Attaches an empty Bundle; onCreate reads nothing from it.
     */
    companion object {
        fun newInstance() = LoginWithPhoneFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * Only onPairSelected acts; the other TextListener callbacks are empty.
     */
    override fun onQueryChanged(type: String) {
    }

    override fun onNameChanged(input: String) {

    }

    override fun onHintChanged(input: String) {
    }

    override fun onTextEntered(input: String) {
    }

    /**
     * The input argument is ignored and the number is read from the field again. The request goes
     * out with the fixed string "91" alongside that number.
     */
    override fun onPairSelected(input: String, string: String) {
        if (string == ValidationState.VALID.value) {
            defaultLoader.show()
            phoneOtpViewModel.getOtp(
                "91",
                requireView().findViewById<CustomEditText>(R.id.phoneNoLayout).getInputText()
            )
        }
    }
}
