/*
 * Drives an education-and-career edit screen. On view creation it hides the form behind a loader
 * and loads three option lists one after another: income range, then occupation, then highest
 * education. Each success handler calls populateSelector, which starts the next request; the last
 * one fetches the user's stored details, prefills the widgets and only then reveals the form. Six
 * ValidationState strings, updated through onPairSelected, decide which field is opened next and
 * when the save button shows. On save, saveChanges sends only the fields whose input differs from
 * the original, and isSaving and saveCompleted track that request until the screen navigates back
 * through MasterActivity.onBackPressed.
 */
package lib.wednicely.matrimony.addname

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import lib.wednicely.component.customScroller.CustomScroller
import lib.wednicely.component.customTextView.CustomTextViewWithClickAction
import lib.wednicely.component.listener.TextListener
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.component.radioButton.CustomRadioButton
import lib.wednicely.component.radioButton.RadioButtonItem
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.component.state.LayoutType
import lib.wednicely.component.state.ValidationState
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.basicdetail.CustomDialogFragment
import lib.wednicely.matrimony.faq.UserProfileViewModel
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponseII
import lib.wednicely.matrimony.matrimonyRoot.model.HighestEducationResponse
import lib.wednicely.matrimony.matrimonyRoot.model.HighestEducationResult
import lib.wednicely.matrimony.matrimonyRoot.model.IncomeRangeResponse
import lib.wednicely.matrimony.matrimonyRoot.model.IncomeRangeResult
import lib.wednicely.matrimony.matrimonyRoot.model.OccupationResponse
import lib.wednicely.matrimony.matrimonyRoot.model.OccupationResult
import lib.wednicely.matrimony.matrimonyRoot.f.CommonMatrimonyViewModel
import lib.wednicely.matrimony.profile.model.UpdateEducationDetailResponse
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.TextFormatter
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResultStatus
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Registers itself as the listener on every selector, text widget, dialog and bottom sheet it
 * creates. All user input therefore comes back through the override methods below, each keyed by a
 * resource string.
 */
class EducationCareerFragment : Fragment(), TextListener, CustomDialogFragment.CustomDialogListener,
    AddNameBottomSheet.OnSaveListener {

    /**
     * Koin-provided view model that supplies the three option lists through incomeRange,
     * occupation and highestEducation.
     */
    private val mainViewModel: CommonMatrimonyViewModel by viewModel()
    /**
     * Fetches the stored education details and sends the update; its two LiveData feed
     * handleUpdateResult and handleSaveResult.
     */
    private val profileViewModel: UserProfileViewModel by viewModel()

    /**
     * Per-field ValidationState values reported through onPairSelected. All six start as NONE, and
     * nextButton is shown only while all six equal VALID.
     */
    private var incomeRangeStatus: String = ValidationState.NONE.value
    private var occupationStatus: String = ValidationState.NONE.value
    private var employedInStatus: String = ValidationState.NONE.value
    private var highestEducationStatus: String = ValidationState.NONE.value
    private var collegeNameStatus: String = ValidationState.NONE.value
    private var companyNameStatus: String = ValidationState.NONE.value

    private var nextClicked: Boolean = false

    /**
     * True from the moment saveChanges sends a non-empty payload until handleSaveResult receives
     * SUCCESS or ERROR. The next button ignores taps while it is set.
     */
    private var isSaving: Boolean = false
    /**
     * Set true after a successful save or when there is nothing to send, and false after a failed
     * save; isSaveCompleted reports it.
     */
    private var saveCompleted: Boolean = false

    /**
     * Created in setupLoaderAndView. It is shown during the initial load chain and during a save,
     * and the result handlers dismiss it.
     */
    private lateinit var loader : LoaderDialog

    companion object {

        /**
         * Returns an instance with an empty arguments Bundle; nothing in the fragment reads from
         * it.
         */
        fun newInstance() =
            EducationCareerFragment().apply {
                arguments = Bundle()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_education_career, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Order matters. setupLoaderAndView creates loader before the observers or setupSelectors can
     * call show or dismiss on it. setupSelectors ends by requesting the first option list, which
     * starts the whole load chain.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLoaderAndView()
        observeViewModels()
        setupSelectors()
        setupClickListeners()
    }

    private fun setupLoaderAndView() {
        // Casts the host to MasterActivity, so this throws ClassCastException under any other
        // activity.
        val activity : MasterActivity = activity as MasterActivity
        activity.setBottomNavVisible(false)
        loader = LoaderDialog(requireActivity())
        // The form stays hidden until populateSavedDetails finishes the load chain. An ERROR at
        // any step leaves it hidden, with only the error snackbar shown.
        requireView().findViewById<ConstraintLayout>(R.id.educationContainer).visibility = View.GONE
    }

    /**
     * Bound to viewLifecycleOwner, so the observers are removed when the view is destroyed and
     * registered again on the next onViewCreated.
     */
    private fun observeViewModels() {
        mainViewModel.incomeRange.observe(viewLifecycleOwner) { handleIncomeRangeResult(it) }
        mainViewModel.occupation.observe(viewLifecycleOwner) { handleOccupationResult(it) }
        mainViewModel.highestEducation.observe(viewLifecycleOwner) { handleHighestEducationResult(it) }
        profileViewModel.userEducationInfoResult.observe(viewLifecycleOwner) { handleUpdateResult(it) }
        profileViewModel.educationUpdateResult.observe(viewLifecycleOwner) { handleSaveResult(it) }
    }

    /**
     * First link of the load chain. On SUCCESS each IncomeRangeResult becomes a RadioButtonItem
     * with the same id and name, and populateSelector fills the income slider and requests
     * occupations. SUCCESS requires both data and its result to be non-null. On ERROR the loader
     * is dismissed and the text returned by JsonParser.extractFirstValue is shown; other statuses
     * are ignored.
     */
    private fun handleIncomeRangeResult(it: Resource<IncomeRangeResponse>) {
        when (it.status) {
            ResultStatus.SUCCESS -> {
                val result: ArrayList<IncomeRangeResult>? = it.data!!.result
                val radioButtonItems: ArrayList<RadioButtonItem> = arrayListOf()
                for (item in result!!) {
                    radioButtonItems.add(RadioButtonItem(item.id, item.name))
                }
                populateSelector(requireContext().getString(R.string.income_range_underline), radioButtonItems)
            }
            ResultStatus.ERROR -> {
                loader.dismiss()
                if (it.message != null) {
                    val err = JsonParser.extractFirstValue(it.message.toString())
                    println("JSON___ARRAY---"+err)
                    showErrorMessage(err)
                }
            }
            else -> {

            }
        }
    }

    /**
     * Second link: uses the same mapping as handleIncomeRangeResult. The occupation branch of
     * populateSelector fills the list and then requests highest-education options.
     */
    private fun handleOccupationResult(it: Resource<OccupationResponse>) {
        when (it.status) {
            ResultStatus.SUCCESS -> {
                val result: ArrayList<OccupationResult>? = it.data!!.result
                val radioButtonItems: ArrayList<RadioButtonItem> = arrayListOf()
                for (item in result!!) {
                    radioButtonItems.add(RadioButtonItem(item.id, item.name))
                }
                populateSelector(requireContext().getString(R.string.occupation_underline), radioButtonItems)
            }
            ResultStatus.ERROR -> {
                loader.dismiss()
                if (it.message != null) {
                    val err = JsonParser.extractFirstValue(it.message.toString())
                    println("JSON___ARRAY---"+err)
                    showErrorMessage(err)
                }
            }
            else -> {

            }
        }
    }

    /**
     * Third link: fills the highest-education list, and its populateSelector branch then fetches
     * the user's saved education info.
     */
    private fun handleHighestEducationResult(it: Resource<HighestEducationResponse>) {
        when (it.status) {
            ResultStatus.SUCCESS -> {
                val result: ArrayList<HighestEducationResult>? = it.data!!.result
                val radioButtonItems: ArrayList<RadioButtonItem> = arrayListOf()
                for (item in result!!) {
                    radioButtonItems.add(RadioButtonItem(item.id, item.name))
                }
                populateSelector(requireContext().getString(R.string.highest_education), radioButtonItems)
            }
            ResultStatus.ERROR -> {
                loader.dismiss()
                if (it.message != null) {
                    val err = JsonParser.extractFirstValue(it.message.toString())
                    println("JSON___ARRAY---"+err)
                    showErrorMessage(err)
                }
            }
            else -> {

            }
        }
    }


    /**
     * Last link of the load chain. A SUCCESS with non-null data prefills the widgets and reveals
     * the form. A SUCCESS with null data does nothing, so the loader stays up and the form stays
     * hidden.
     */
    private fun handleUpdateResult(it: Resource<CommonResponseII<UpdateEducationDetailResponse>>) {
        when (it.status) {
            ResultStatus.SUCCESS -> {
                it.data?.let { item -> run {populateSavedDetails(item)} }
            }
            ResultStatus.ERROR -> {
                loader.dismiss()
                if (it.message != null) {
                    val err = JsonParser.extractFirstValue(it.message.toString())
                    println("JSON___ARRAY---"+err)
                    showErrorMessage(err)
                }
            }
            else -> {

            }
        }
    }

    /**
     * Ends a save request started by saveChanges. Both outcomes clear isSaving and re-enable
     * nextButton, which the click listener disabled. SUCCESS sets saveCompleted and leaves the
     * screen through onBackPressed. ERROR keeps the user on the screen with saveCompleted false
     * and shows the extracted message.
     */
    private fun handleSaveResult(it: Resource<Any>) {
        when (it.status) {
            ResultStatus.SUCCESS -> {
                isSaving = false
                loader.dismiss()
                saveCompleted = true
                requireView().findViewById<View>(R.id.nextButton).isEnabled = true
                val activity: MasterActivity = activity as MasterActivity
                activity.onBackPressed()
            }
            ResultStatus.ERROR -> {
                loader.dismiss()
                isSaving = false
                saveCompleted = false
                requireView().findViewById<View>(R.id.nextButton).isEnabled = true
                if (it.message != null) {
                    val err = JsonParser.extractFirstValue(it.message.toString())
                    println("JSON___ARRAY---"+err)
                    showErrorMessage(err)
                }
            }
            else -> {

            }
        }
    }


    /**
     * Dispatches on key, compared with the same resource strings the callers pass, to configure
     * one widget. The income, occupation and highest-education branches each start the next
     * request, which chains the loads. The employed-in branch, called from setupSelectors with
     * local items, starts nothing, and a key matching none of the four does nothing.
     */
    private fun populateSelector(key :String, radioButtonItems:ArrayList<RadioButtonItem>) {
        if (key == requireContext().getString(R.string.income_range_underline)) {
            requireView().findViewById<CustomScroller>(R.id.incomeRangeCustomSlider)
                .setLabel(TextFormatter.format(requireContext().getString(R.string.income_range_underline)))
            requireView().findViewById<CustomScroller>(R.id.incomeRangeCustomSlider)
                .setItems(radioButtonItems,null)
            // The slider gets the EDIT state with this fragment as listener, while the three radio
            // lists below are configured INACTIVE.
            requireView().findViewById<CustomScroller>(R.id.incomeRangeCustomSlider).configure("Select", this,requireContext().getString(R.string.select_income), ValidationState.EDIT.value)

            // Starts step two only after the income options are in place, so the widgets fill in a
            // fixed order.
            mainViewModel.requestOccupationList("", true)
        }else if (key == requireContext().getString(R.string.occupation_underline)) {
            requireView().findViewById<CustomRadioButton>(R.id.occupationLayout)
                .setLabel(TextFormatter.format(requireContext().getString(R.string.occupation_underline)))
            requireView().findViewById<CustomRadioButton>(R.id.occupationLayout).setListener(this)
            requireView().findViewById<CustomRadioButton>(R.id.occupationLayout)
                .configure(true, true, requireContext().getString(R.string.select_occupation), false, requireContext().getString(
                    R.string.view_more), ValidationState.INACTIVE.value, false)
            requireView().findViewById<CustomRadioButton>(R.id.occupationLayout)
                .setupLayout(requireContext(), radioButtonItems, null, LayoutType.LINEAR_VERTICAL.value, -1, "", false, false)

            // Starts step three once the occupation list is set up.
            mainViewModel.requestHighestEducationList("", true)
        }else if (key == requireContext().getString(R.string.employed_in)) {
            requireView().findViewById<CustomRadioButton>(R.id.employedInLayout)
                .setLabel(TextFormatter.format(requireContext().getString(R.string.employed_in)))
            requireView().findViewById<CustomRadioButton>(R.id.employedInLayout).setListener(this)
            requireView().findViewById<CustomRadioButton>(R.id.employedInLayout)
                .configure(false, true, requireContext().getString(R.string.select_employed_in), false, "", ValidationState.INACTIVE.value, false)
            requireView().findViewById<CustomRadioButton>(R.id.employedInLayout)
                .setupLayout(requireContext(), radioButtonItems, null, LayoutType.LINEAR_VERTICAL.value, -1, "", false, false)

        }else if (key == requireContext().getString(R.string.highest_education)) {
            requireView().findViewById<CustomRadioButton>(R.id.highestEducationLayout)
                .setLabel(TextFormatter.format(requireContext().getString(R.string.highest_education)))
            requireView().findViewById<CustomRadioButton>(R.id.highestEducationLayout).setListener(this)
            requireView().findViewById<CustomRadioButton>(R.id.highestEducationLayout)
                .configure(true, true, requireContext().getString(R.string.select_highest_education), false,
                    requireContext().getString(R.string.view_more), ValidationState.INACTIVE.value, false)
            requireView().findViewById<CustomRadioButton>(R.id.highestEducationLayout)
                .setupLayout(requireContext(), radioButtonItems, null, LayoutType.LINEAR_VERTICAL.value, -1, "", false, false)

            // Runs only after all three lists are set up, so every target widget already has its
            // items when populateSavedDetails applies the stored values.
            profileViewModel.fetchUserEducationInfo()
        }
    }

    /**
     * Copies each non-null stored field into its widget as the starting value. Null fields are
     * skipped and keep the widget defaults, and company and college names are applied only when
     * non-empty. The income, occupation and degree items that are present must each have a
     * non-null name, since each is read with !!.
     */
    private fun populateSavedDetails(it: CommonResponseII<UpdateEducationDetailResponse>) {
        it.let {
            val result: UpdateEducationDetailResponse? = it.result

                if (result != null) {
                    result.let {
                        //for income range
                        it.incomeRange?.let {
                            val item: IncomeRangeResult = it
                            requireView().findViewById<CustomScroller>(R.id.incomeRangeCustomSlider).setInitialSelectedValue(RadioButtonItem(item.id, item.name!!))
                        }

                        //for occupation
                        it.occupation?.let {
                            val item = it
                            requireView().findViewById<CustomRadioButton>(R.id.occupationLayout).applyValue(
                                RadioButtonItem(item.id, item.name!!), false, null)
                        }

                        //for company Name
                        it.companyName?.let {
                            if (it.isNotEmpty()) {
                                requireView().findViewById<CustomTextViewWithClickAction>(
                                    R.id.addYourCompanyName
                                )
                                    .setInitialSelectedValue(it)
                            }
                        }

                        //for employed in
                        it.employedIn?.let {
                            // employedIn is stored as plain text, so it is wrapped with id -1 to
                            // match the fixed options built in setupSelectors. For the same reason
                            // saveChanges compares this field by name.
                            requireView().findViewById<CustomRadioButton>(R.id.employedInLayout).applyValue(
                                RadioButtonItem(-1, it), false, null)
                        }

                        //for highest Education
                        it.highestDegree?.let {
                            val item = it
                            requireView().findViewById<CustomRadioButton>(R.id.highestEducationLayout).applyValue(
                                RadioButtonItem(item.id, item.name!!), false, null)
                        }

                        //for college Name
                        it.collegeName?.let {
                            if (it.isNotEmpty()) {
                                requireView().findViewById<CustomTextViewWithClickAction>(
                                    R.id.addCollegeName
                                )
                                    .setInitialSelectedValue(it)
                            }
                        }
                    }
                }
            
            }

            // Reached whether or not result is null, so any successful fetch that carries data
            // ends with the loader gone and the form visible.
            loader.dismiss()

            requireView().findViewById<ConstraintLayout>(R.id.educationContainer).visibility = View.VISIBLE
    }

    /**
     * Employed-in options are built here rather than fetched. All five share id -1, so only their
     * names tell them apart.
     */
    private fun setupSelectors() {
        val employedInSector : ArrayList<RadioButtonItem> = arrayListOf()
        employedInSector.add(RadioButtonItem(-1, requireContext().getString(R.string.private_sector)))
        employedInSector.add(RadioButtonItem(-1, requireContext().getString(R.string.govt_sector)))
        employedInSector.add(RadioButtonItem(-1, requireContext().getString(R.string.self_employeed)))
        employedInSector.add(RadioButtonItem(-1, requireContext().getString(R.string.home_maker)))
        employedInSector.add(RadioButtonItem(-1, requireContext().getString(R.string.no_working)))
        populateSelector(requireContext().getString(R.string.employed_in), employedInSector)

        // The first string passed here is the same one onHintChanged checks to open the
        // company-name bottom sheet.
        requireView().findViewById<CustomTextViewWithClickAction>(R.id.addYourCompanyName)
            .setContent(requireContext().getString(R.string.your_companyName),
                TextFormatter.format(requireContext().getString(R.string.add_company_name)),ContextCompat.getDrawable(requireContext(), R.drawable.ic_company_svg),this)

        // Likewise, your_college_name is the hint onHintChanged matches to open the college-name
        // bottom sheet.
        requireView().findViewById<CustomTextViewWithClickAction>(R.id.addCollegeName)
            .setContent(requireContext().getString(R.string.your_college_name),
                TextFormatter.format(requireContext().getString(R.string.add_college_name)),
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_education_svg),this)


        // Sets the save label on the button nested inside nextButton. onPairSelected makes
        // nextButton visible only while all six fields are VALID.
        requireView().findViewById<View>(R.id.nextButton)
            .findViewById<Button>(R.id.button_with_gradient_background).text = requireContext().getString(R.string.saveButtonLabel)

        requireView().findViewById<View>(R.id.nextButton)
            .findViewById<Button>(R.id.button_with_gradient_background)
            .setTextColor((ContextCompat.getColor(requireContext(),R.color.light_text_regular)))


        // Covers the screen through the whole load chain; populateSavedDetails or any ERROR
        // handler dismisses it.
        loader.show()

        // First request of the chain; every later request is started from a success handler
        // through populateSelector.
        mainViewModel.requestIncomeRangeList()
    }

    /**
     * Shows err in a bottom snackbar with the error icon. If the drawable cannot be resolved,
     * nothing is shown.
     */
    private fun showErrorMessage(err :String) {
        val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_svg)
        if (drawable != null) {
            SnackbarBuilder().show(requireContext(),err,drawable,0,-1, Gravity.BOTTOM,requireView(),null)
        }
    }

    /**
     * Same snackbar as showErrorMessage, but with the warning icon and a fixed wait message.
     */
    fun showPleaseWait() {
        val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.ic_warning_svg)
        if (drawable != null) {
            SnackbarBuilder().show(requireContext(),"Please wait ...",drawable,0,-1, Gravity.BOTTOM,requireView(),null)
        }
    }

    fun isSaveCompleted() : Boolean {
        return saveCompleted
    }

    /**
     * Builds a diff of the six widgets and sends only what changed. When a field has an original
     * value, its input is added only if it differs: ids for income, occupation and degree, name
     * for employed-in, and text for the two names. When it has none, any non-null input is added.
     * For example, original income id 3 with input id 5 gives {"income_range":5}, while both being
     * 3 leaves the key out.
     */
    fun saveChanges() {
        val payload = JSONObject()

        val incomeSlider = requireView().findViewById<CustomScroller>(R.id.incomeRangeCustomSlider)
        val occupationSector = requireView().findViewById<CustomRadioButton>(R.id.occupationLayout)
        val companyNameView = requireView().findViewById<CustomTextViewWithClickAction>(R.id.addYourCompanyName)
        val employedSector = requireView().findViewById<CustomRadioButton>(R.id.employedInLayout)
        val highestEdu = requireView().findViewById<CustomRadioButton>(R.id.highestEducationLayout)
        val collegeNameView =   requireView().findViewById<CustomTextViewWithClickAction>(R.id.addCollegeName)

        if (incomeSlider.originalValue != null) {
            // Requires inputValue to be set whenever originalValue is, since it is dereferenced
            // with !!.
            if (incomeSlider.originalValue!!.id != incomeSlider.inputValue!!.id) {
                payload.put("income_range", incomeSlider.inputValue!!.id)
            }
        } else {
            if (incomeSlider.inputValue != null) {
                payload.put("income_range", incomeSlider.inputValue!!.id)
            }
        }

        if (occupationSector.originalValue != null) {
            if (occupationSector.originalValue!!.id != occupationSector.inputValue!!.id) {
                payload.put("occupation", occupationSector.inputValue!!.id)
            }
        } else {
            if (occupationSector.inputValue != null) {
                payload.put("occupation", occupationSector.inputValue!!.id)
            }
        }

        // The text fields test originalValue.toString() for emptiness. When that string is empty,
        // any non-null input is sent, including an empty string.
        if (companyNameView.originalValue.toString().isNotEmpty()) {
            if (companyNameView.originalValue != companyNameView.inputValue!!) {
                payload.put("company_name", companyNameView.inputValue!!)
            }
        } else {
            if (companyNameView.inputValue != null) {
                payload.put("company_name", companyNameView.inputValue!!)
            }
        }

        if (employedSector.originalValue != null) {
            // Compared by name because every employed-in item carries id -1, so the ids would
            // always match. For example, original name A and input name B send B.
            if (employedSector.originalValue!!.name != employedSector.inputValue!!.name) {
                payload.put("employed_in", employedSector.inputValue!!.name)
            }
        } else {
            if (employedSector.inputValue != null) {
                payload.put("employed_in", employedSector.inputValue!!.name)
            }
        }

        if (highestEdu.originalValue != null) {
            if (highestEdu.originalValue!!.id != highestEdu.inputValue!!.id) {
                payload.put("highest_degree", highestEdu.inputValue!!.id)
            }
        } else {
            if (highestEdu.inputValue != null) {
                payload.put("highest_degree", highestEdu.inputValue!!.id)
            }
        }

        if (collegeNameView.originalValue.toString().isNotEmpty()) {
            if (collegeNameView.originalValue != collegeNameView.inputValue!!) {
                payload.put("college_name", collegeNameView.inputValue!!)
            }
        } else {
            if (collegeNameView.inputValue != null) {
                payload.put("college_name", collegeNameView.inputValue!!)
            }
        }

        println("Education_json---"+payload)

        // JSONObject.length() counts keys, so zero means no field changed.
        if (payload.length() != 0) {
            val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
            val requestBody = payload.toString().toRequestBody(mediaType)

            // Set before the request goes out, so repeated next-button taps are ignored until
            // handleSaveResult clears it.
            isSaving = true

            loader.show()

            profileViewModel.updateUserEducationInfo(requestBody)
        } else {
            // No request is sent here, so handleSaveResult never runs. This branch does the
            // success work itself: it marks completion, re-enables nextButton and navigates back.
            saveCompleted = true
            requireView().findViewById<View>(R.id.nextButton).isEnabled = true
            val activity: MasterActivity = activity as MasterActivity
            activity.onBackPressed()
        }
    }

    fun isSaving() : Boolean {
        return isSaving

    }

    /**
     * Casts the item to RadioButtonItem, which throws for any other type. It then sets the item on
     * the occupation or highest-education list according to key; other keys are ignored.
     */
    override fun onItemSelected(radioButtonItem: Any, key: String) {
        val radioButtonItem: RadioButtonItem = radioButtonItem as RadioButtonItem
        if (key == requireContext().getString(R.string.occupation_underline)) {
            requireView().findViewById<CustomRadioButton>(R.id.occupationLayout).setSelectedItem(radioButtonItem,null)
        } else if (key == requireContext().getString(R.string.highest_education)) {
            requireView().findViewById<CustomRadioButton>(R.id.highestEducationLayout).setSelectedItem(radioButtonItem,null)
        }
    }

    override fun onTextEntered(text: String) {

    }

    override fun onQueryChanged(query: String) {
    }

    /**
     * Opens an editor chosen by the hint text. The college and company hints open
     * AddNameBottomSheet, prefilled with the widget's current input and with this fragment as save
     * listener, so the result arrives in onSave. Any other hint opens CustomDialogFragment with
     * that hint.
     */
    override fun onHintChanged(hintText : String) {
        var searchBottomSheet : DialogFragment
        if (hintText == requireContext().getString(R.string.your_college_name)) {
          // onSave matches against this same first argument, add_college_name, when the sheet
          // reports back.
          searchBottomSheet = AddNameBottomSheet(
              requireContext().getString(R.string.add_college_name),
              requireContext().getString(R.string.your_college_name),
              requireView().findViewById<CustomTextViewWithClickAction>(R.id.addCollegeName).inputValue,
              true,
              this)
        }else if (hintText == requireContext().getString(R.string.your_companyName)) {
            searchBottomSheet = AddNameBottomSheet(
                requireContext().getString(R.string.add_company_name),
                requireContext().getString(R.string.your_companyName),
                requireView().findViewById<CustomTextViewWithClickAction>(R.id.addYourCompanyName).inputValue,
                true,
                this)
        }else {
            CustomDialogFragment(this,hintText).show(childFragmentManager, CustomDialogFragment::class.java.simpleName)
            // Required: searchBottomSheet is assigned only in the two branches above, so this
            // branch must leave before the final show call.
            return
        }
        searchBottomSheet.show(childFragmentManager, AddNameBottomSheet::class.java.simpleName)
    }

    override fun onNameChanged(name: String) {

    }


    /**
     * Central progress logic. It stores the key's status, then, when a field turns VALID while the
     * next field in sequence is still NONE or INACTIVE, it may open that field through clickRoot
     * and schedules a scroll. Income opens occupation, college opens employed-in, and employed-in
     * opens highest education; occupation and highest education only scroll, and company only
     * records its status. Afterwards nextButton is shown only if all six statuses are VALID.
     */
    override fun onPairSelected(key: String, status: String) {

        println("status---" + key +"--"+status)

        if (key == requireContext().getString(R.string.income_range_underline)) {
            incomeRangeStatus = status
            if (incomeRangeStatus == ValidationState.VALID.value && (occupationStatus == ValidationState.NONE.value || occupationStatus == ValidationState.INACTIVE.value)) {
                requireView().findViewById<CustomRadioButton>(R.id.occupationLayout).clickRoot()
                requireContext().let {
                    // Posted 20 ms later on the main looper, so it runs after this callback
                    // returns. smoothScrollTo sets the scroll position to the field's bottom minus
                    // 180 px; for example, a bottom of 900 scrolls to y 720.
                    Handler(Looper.getMainLooper()).postDelayed({
                        requireView().findViewById<NestedScrollView>(R.id.nestedScroller)
                            .smoothScrollTo(
                                0,
                                requireView().findViewById<CustomScroller>(R.id.incomeRangeCustomSlider).bottom - 180
                            )
                    }, 20)
                }
            }
        } else if (key == requireContext().getString(R.string.occupation_underline)) {
            occupationStatus = status
            // After occupation the check looks at collegeNameStatus, the next field in this
            // sequence. It only scrolls and opens nothing.
            if (occupationStatus == ValidationState.VALID.value && (collegeNameStatus == ValidationState.NONE.value || collegeNameStatus == ValidationState.INACTIVE.value)) {
                requireContext().let {
                    Handler(Looper.getMainLooper()).postDelayed({
                        requireView().findViewById<NestedScrollView>(R.id.nestedScroller)
                            .smoothScrollTo(
                                0,
                                requireView().findViewById<CustomRadioButton>(R.id.occupationLayout).bottom - 180
                            )
                    }, 20)
                }
            }
        }else if (key == requireContext().getString(R.string.your_college_name)) {
            collegeNameStatus = status
            if (collegeNameStatus == ValidationState.VALID.value && (employedInStatus == ValidationState.NONE.value || employedInStatus == ValidationState.INACTIVE.value)) {
                requireView().findViewById<CustomRadioButton>(R.id.employedInLayout).clickRoot()
                requireContext().let {
                    Handler(Looper.getMainLooper()).postDelayed({
                        // The scroll target here is the company-name view's bottom, not the
                        // college view's.
                        requireView().findViewById<NestedScrollView>(R.id.nestedScroller)
                            .smoothScrollTo(
                                0,
                                requireView().findViewById<CustomTextViewWithClickAction>(R.id.addYourCompanyName).bottom - 180
                            )
                    }, 20)
                }
            }
        }else if (key == requireContext().getString(R.string.employed_in)) {
            employedInStatus = status
            if (employedInStatus == ValidationState.VALID.value && (highestEducationStatus == ValidationState.NONE.value || highestEducationStatus == ValidationState.INACTIVE.value)) {
                requireView().findViewById<CustomRadioButton>(R.id.highestEducationLayout).clickRoot()
                requireContext().let {
                    Handler(Looper.getMainLooper()).postDelayed({
                        requireView().findViewById<NestedScrollView>(R.id.nestedScroller)
                            .smoothScrollTo(
                                0,
                                requireView().findViewById<CustomRadioButton>(R.id.employedInLayout).bottom - 180
                            )
                    }, 20)
                }
            }
        }else if (key == requireContext().getString(R.string.highest_education)) {
            highestEducationStatus = status
            // After highest education the check looks at companyNameStatus and only scrolls.
            if (highestEducationStatus == ValidationState.VALID.value && (companyNameStatus == ValidationState.NONE.value || companyNameStatus == ValidationState.INACTIVE.value)) {
                requireContext().let {
                    Handler(Looper.getMainLooper()).postDelayed({
                        requireView().findViewById<NestedScrollView>(R.id.nestedScroller)
                            .smoothScrollTo(
                                0,
                                requireView().findViewById<CustomRadioButton>(R.id.highestEducationLayout).bottom - 180
                            )
                    }, 20)
                }
            }
        }else if (key == requireContext().getString(R.string.your_companyName)) {
            // Company name records its status only; it neither opens a field nor scrolls.
            companyNameStatus = status
        }


        // Re-evaluated on every callback, so any one field leaving VALID hides nextButton again.
        if (incomeRangeStatus == ValidationState.VALID.value && occupationStatus == ValidationState.VALID.value && collegeNameStatus == ValidationState.VALID.value && employedInStatus == ValidationState.VALID.value && highestEducationStatus == ValidationState.VALID.value && companyNameStatus == ValidationState.VALID.value) {
            println("Show--button")

            requireView().findViewById<View>(R.id.nextButton).visibility = View.VISIBLE

            requireContext().let {
                Handler(Looper.getMainLooper()).postDelayed({
                    // Scrolls to nextButton's bottom without the 180 px offset used for the
                    // fields.
                    requireView().findViewById<NestedScrollView>(R.id.nestedScroller).smoothScrollTo(
                        0,
                        requireView().findViewById<View>(R.id.nextButton).bottom
                    )
                }, 20)
            }
        } else {
            println("Show--hideButton")
            if (requireView().findViewById<View>(R.id.nextButton).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.nextButton).visibility = View.GONE
            }
        }


    }

    /**
     * There are two paths to saveChanges. Tapping toolbarBg calls it directly, without the
     * isSaving check. The nested next button checks isSaving and disables nextButton first.
     */
    private fun setupClickListeners() {
        requireView().findViewById<View>(R.id.toolbarBg).setOnClickListener {
            saveChanges()
        }

        requireView().findViewById<View>(R.id.nextButton).findViewById<Button>(R.id.button_with_gradient_background).setOnClickListener {
            if (isSaving) return@setOnClickListener

            println("all_Basic_detail==" + requireView().findViewById<CustomScroller>(R.id.incomeRangeCustomSlider).inputValue!!+"---"+ requireView().findViewById<CustomRadioButton>(R.id.occupationLayout).inputValue+"---"+ requireView().findViewById<CustomRadioButton>(R.id.employedInLayout).inputValue+"---"+ requireView().findViewById<CustomRadioButton>(R.id.highestEducationLayout).inputValue)

            nextClicked = true
            // Stays disabled until handleSaveResult or the empty-payload branch of saveChanges
            // re-enables it.
            requireView().findViewById<View>(R.id.nextButton).isEnabled = false
            saveChanges()
        }
    }

    /**
     * Receives the text typed in AddNameBottomSheet. key is matched against the title strings
     * passed to the sheet in onHintChanged, and value becomes that widget's input value, which
     * saveChanges later compares with the original. Other keys are ignored.
     */
    override fun onSave(key: String, value: String) {
        if (key == requireContext().getString(R.string.add_college_name)) {
            requireView().findViewById<CustomTextViewWithClickAction>(
                R.id.addCollegeName
            )
                .applyInputValue(value)
        } else if (key == requireContext().getString(R.string.add_company_name)) {
            requireView().findViewById<CustomTextViewWithClickAction>(R.id.addYourCompanyName)
                .applyInputValue(value)
        }
    }

}
