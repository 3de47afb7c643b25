/*
 * Collects a full name and a PAN number through two CustomEditText fields and, once both report
 * valid, opens a PanVerificationSheet to check them. When the view is created, the fragment
 * observes the view model's user detail result, sets up the inputs and then requests the detail;
 * the response fills the name field. Each field reports its validation state through
 * onPairSelected, which stores a status string per field and moves focus between them. The sheet
 * answers through onVerificationFinished, which stores the outcome, pops the screen on success and
 * forwards the outcome to the callback. Several paths cast the activity to MasterActivity.
 */
package lib.wednicely.matrimony.dialogs

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import lib.wednicely.component.editText.CustomEditText
import lib.wednicely.component.listener.TextListener
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.component.state.InputType
import lib.wednicely.component.state.ValidationState
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.faq.UserProfileViewModel
import lib.wednicely.matrimony.login.bottomsheet.NonTruecallerBottomSheet
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.profile.model.UserCompleteDetailResponse
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.TextFormatter
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResultStatus
import org.koin.androidx.viewmodel.ext.android.viewModel

class VerifyIdentityFragment : Fragment(), TextListener, PanVerificationSheet.VerificationListener {

    private val viewModel: UserProfileViewModel by viewModel()
    /**
     * Both statuses hold ValidationState values as strings and stay NONE until their field first
     * reports through onPairSelected.
     */
    private var nameStatus: String = ValidationState.NONE.getValue()
    private var panStatus: String = ValidationState.NONE.getValue()

    private lateinit var verifyIdCallbackListener: VerifyIdCallback

    /**
     * Outcome of the most recent sheet result, read by isVerified; false until the sheet reports.
     */
    private var verified = false
    interface VerifyIdCallback {
        fun onVerificationResult(verified:Boolean)
    }

    companion object Factory {
        fun newInstance(listener:VerifyIdCallback): VerifyIdentityFragment {
            val fragment = VerifyIdentityFragment()
            val bundle = Bundle()
            // The listener is kept only in this field, never in the arguments bundle, so instances
            // must come from create; onVerificationFinished reads it only when it is set.
            fragment.verifyIdCallbackListener = listener
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun observeUserDetails() {
        // The observer is bound to the view lifecycle, so results stop arriving once the view is
        // destroyed, and handleUserDetailsResult can call requireView.
        viewModel.userCompleteDetailResult.observe(viewLifecycleOwner) { result ->
            handleUserDetailsResult(result)
        }
    }

    private fun handleUserDetailsResult(result: Resource<CommonResponse<UserCompleteDetailResponse>>) {
        when (result.status) {
            ResultStatus.SUCCESS -> {
                if (result.data != null) {
                    val view = requireView()
                    var text = view.findViewById<CustomEditText>(R.id.nameLayout)
                    // Joins the first and last names with one space, so "A" and "B" give "A B";
                    // setting this text may itself make the field report a status.
                    text.setText("${result.data!!.result.basicInfo.firstName} ${result.data!!.result.basicInfo.lastName}")
                }
            }
            ResultStatus.ERROR -> {
                if (result.message != null) {
                    val errorMessage = result.message!!
                    // The error body is parsed only for logging, and the fields are left as they
                    // were.
                    val firstValue: String? = JsonParser.extractFirstValue(errorMessage)
                    println("JSON___ARRAY---" + firstValue)
                }
            }
            else -> {
            }
        }
    }

    private fun setupInputFields() {

        (activity as MasterActivity).setBottomNavVisible(false)

        val loader = LoaderDialog(requireActivity())
        val view = requireView()
        var text = view.findViewById<CustomEditText>(R.id.nameLayout)
        text.setPrefixVisibility(false, false)
        text.setLabel(
            TextFormatter.toSpannable(getString(R.string.full_name_underline)),
            getString(R.string.enter_name)
        )
        // The same label text starts the optional string, so the field shows the label followed by
        // the gray hint.
        val fullNameUnderline = TextFormatter.toSpannable(getString(R.string.full_name_underline))

        val spannableBuilder = SpannableStringBuilder()
        spannableBuilder.append(fullNameUnderline)

        // Hint after the label, shown in dark gray
        val optionalPart = " " + getString(R.string.according_to_govt)
        val spannableOptional = SpannableString(optionalPart)
        val darkGrayColor = Color.DKGRAY
        // The span covers the whole hint, from index 0 to its length, including the leading space.
        spannableOptional.setSpan(
            ForegroundColorSpan(darkGrayColor),
            0,
            spannableOptional.length,
            0
        )
        spannableBuilder.append(spannableOptional)

        text.setOptionalString(spannableBuilder)
        text.setListener(this)
        text.setActionText(getString(R.string.nextButtonLabel))
        text.setErrorText(getString(R.string.name_match_pan_card))
        text.setFocusListener()
        text.setInputType(InputType.CAPS_WORDS.getValue())
        text.showKeyboard()

        var panLayout = view.findViewById<CustomEditText>(R.id.panLayout)
        panLayout.setPrefixVisibility(false, false)
        panLayout.setLabel(
            TextFormatter.toSpannable(getString(R.string.pan_number)),
            getString(R.string.enter_pan_number)
        )
        // The PAN field takes at most 10 characters, entered in capitals.
        panLayout.setMaxLength(10)
        panLayout.setInputType(InputType.CAPS_CHAR.getValue())
        panLayout.setListener(this)
        panLayout.setActionText(getString(R.string.verify))
        panLayout.setErrorText(getString(R.string.error_pan_number))
        panLayout.setFocusListener()

    }

    override fun onNameChanged(input: String) {

    }

    override fun onHintChanged(input: String) {
    }

    override fun onTextEntered(input: String) {
    }

    override fun onQueryChanged(type: String) {
    }

    override fun onPairSelected(input: String, string: String) {
        println("input--" + input + "------status--" + string)
        // The name field is matched by containment of its label and the PAN field by exact
        // equality, so input is expected to carry the label of the field that reported.
        if (input.contains(getString(R.string.full_name_underline))) {
            nameStatus = string
            // Once the name becomes valid while the PAN is not yet valid, focus and the keyboard
            // move on to the PAN field.
            if (string == ValidationState.VALID.getValue() && panStatus != ValidationState.VALID.getValue()) {
                val panUnderline = requireView().findViewById<CustomEditText>(R.id.panLayout)
                panUnderline.showKeyboard()
            }

        } else if (input == getString(R.string.pan_number)) {
            panStatus = string
            // When the PAN goes back to editing, the name field is revalidated so that nameStatus
            // is current before both statuses are checked below.
            if (string == ValidationState.EDIT.getValue()) {
                val nameUnderline = requireView().findViewById<CustomEditText>(R.id.nameLayout)
                nameUnderline.validate()
            }
        }

        // The sheet is shown on a call that finds both fields valid while no sheet is showing (a
        // valid PAN reports twice: its own check, then again as it clears its focus).
        if (nameStatus == ValidationState.VALID.getValue() && panStatus == ValidationState.VALID.getValue()
            && childFragmentManager.findFragmentByTag(NonTruecallerBottomSheet::class.java.simpleName) == null) {
            println("verified---success")

            // The sheet receives the current text of both fields and reports back to this fragment
            // as its listener.
            val panSheet = PanVerificationSheet(
                requireContext(), requireView().findViewById<CustomEditText>(R.id.nameLayout).getInputText(),
                requireView().findViewById<CustomEditText>(R.id.panLayout).getInputText(),
                this
            )
            // showNow adds the sheet at once, so the next call to findFragmentByTag with the same
            // tag finds it and no second sheet opens.
            panSheet.showNow(childFragmentManager, NonTruecallerBottomSheet::class.java.simpleName)

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_verify_your_identity, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Observe, set up, then fetch: the observer exists before the request starts, and requireView
     * inside setupInputFields is valid here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeUserDetails()
        setupInputFields()
        viewModel.fetchUserCompleteDetail()
        val view = requireView()
        var backView = view.findViewById<View>(R.id.backView)
        // The back control hands off to the activity's back handling rather than popping this
        // fragment directly.
        backView.setOnClickListener {
            onBackClicked(it)
        }
    }

    private fun onBackClicked(view: View) {
        (activity as MasterActivity).onBackPressed()
    }

    /**
     * Records the outcome for isVerified and notifies the listener when one is set; on success the screen
     * is popped first, before the listener runs.
     */
    override fun onVerificationFinished(verified: Boolean) {
        println("VERIFIED---"+verified)
        this.verified = verified
        if(verified){
            (activity as MasterActivity).onBackPressed()
        }
        if (::verifyIdCallbackListener.isInitialized) {
            verifyIdCallbackListener.onVerificationResult(verified)
        }
    }

    /**
     * Returns the last stored outcome, false if the sheet has not reported yet.
     */
    fun isVerified() : Boolean{
        return verified
    }

}
