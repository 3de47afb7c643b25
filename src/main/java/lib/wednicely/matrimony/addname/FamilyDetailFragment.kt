/*
 * Loads the user's family details, shows them in four choice fields and saves only the ones the
 * user changed. When the view is created, the observers are attached, the fields get fixed
 * options, and the saved details are fetched. Their arrival presets each field and reveals the
 * form. Save sends a JSON body of the changed fields and leaves the page on success, while the
 * busy and done flags track a running save and a finished one.
 */
package lib.wednicely.matrimony.addname

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import lib.wednicely.component.listener.TextListener
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.component.radioButton.CustomRadioButton
import lib.wednicely.component.radioButton.RadioButtonItem
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.component.state.LayoutType
import lib.wednicely.component.state.ValidationState
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.faq.UserProfileViewModel
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponseII
import lib.wednicely.matrimony.profile.model.UpdateFamilyDetailResponse
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.TextFormatter
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResultStatus
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Profile edit page opened from ProfileEditFragment: family type, family values and the number of
 * brothers and sisters. MasterActivity asks it before going back, and back saves first, as on the
 * education page.
 */
class FamilyDetailFragment : Fragment(), TextListener {

    /**
     * Reads and updates the family details; provided by Koin.
     */
    private val profileViewModel: UserProfileViewModel by viewModel()

    /** Validation state of each field by its label. Save shows only while all four are VALID. */
    private val statuses = HashMap<String, String>()

    /**
     * True while a save request waits for its answer; isLoading returns it.
     */
    private var busy = false
    /**
     * Set on a successful save, or when nothing changed, just before the page is left; isSkipped
     * returns it.
     */
    private var done = false

    private lateinit var loader: LoaderDialog

    companion object {
        fun newInstance(): FamilyDetailFragment = FamilyDetailFragment().apply {
            arguments = Bundle()
        }
    }

    fun isLoading(): Boolean = busy

    fun isSkipped(): Boolean = done

    fun showPleaseWait() {
        Toast.makeText(requireContext(), getString(R.string.please_wait_saving), Toast.LENGTH_SHORT).show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_family_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MasterActivity).setBottomNavVisible(false)
        loader = LoaderDialog(requireActivity())
        // The form stays hidden until the saved details are applied; a failed load keeps it hidden.
        view.findViewById<View>(R.id.familyContainer).visibility = View.GONE
        // The observers are attached before setupSelectors sends the fetch, so its answer is
        // handled here.
        profileViewModel.userFamilyInfoResult.observe(viewLifecycleOwner) { handleDetailResult(it) }
        profileViewModel.familyUpdateResult.observe(viewLifecycleOwner) { handleSaveResult(it) }
        setupSelectors()
        setupClickListeners()
    }

    /**
     * On error, the spinner is hidden and the first value taken from the error text is shown.
     */
    private fun handleDetailResult(it: Resource<CommonResponseII<UpdateFamilyDetailResponse>>) {
        when (it.status) {
            ResultStatus.SUCCESS -> it.data?.let { item -> populateSavedDetails(item.result) }
            ResultStatus.ERROR -> {
                loader.dismiss()
                it.message?.let { message -> showErrorMessage(JsonParser.extractFirstValue(message)) }
            }
            else -> {
            }
        }
    }

    /** Only success marks the page saved and leaves it; both outcomes re-enable Save. */
    private fun handleSaveResult(it: Resource<CommonResponse<String>>) {
        // done is already true when onBackPressed runs, so isSkipped reports the save as finished
        // during the back handling.
        when (it.status) {
            ResultStatus.SUCCESS -> {
                busy = false
                loader.dismiss()
                done = true
                requireView().findViewById<View>(R.id.nextButton).isEnabled = true
                (activity as MasterActivity).onBackPressed()
            }
            ResultStatus.ERROR -> {
                loader.dismiss()
                busy = false
                // done returns to false so the page still counts as unsaved and stays open for
                // another try.
                done = false
                requireView().findViewById<View>(R.id.nextButton).isEnabled = true
                it.message?.let { message -> showErrorMessage(JsonParser.extractFirstValue(message)) }
            }
            else -> {
            }
        }
    }

    private fun radio(id: Int): CustomRadioButton = requireView().findViewById(id)

    /**
     * Each field starts INACTIVE, with no view more label and no preset choice.
     */
    private fun setupRadio(id: Int, key: Int, hint: Int, items: List<RadioButtonItem>) {
        val radio = radio(id)
        radio.setLabel(TextFormatter.format(getString(key)))
        radio.setListener(this)
        radio.configure(false, true, getString(hint), false, "", ValidationState.INACTIVE.value, false)
        radio.setupLayout(requireContext(), ArrayList(items), null, LayoutType.Flex.value, -1, "", false, false)
    }

    /** Type and values are local choices sent by name; the sibling counts are 0 to 5, sent as numbers. */
    private fun setupSelectors() {
        setupRadio(R.id.familyTypeLayout, R.string.family_type, R.string.family_select_type,
            listOf(R.string.family_joint, R.string.family_nuclear).map { RadioButtonItem(-1, getString(it)) })
        setupRadio(R.id.familyValuesLayout, R.string.family_values, R.string.family_select_values,
            listOf(R.string.family_traditional, R.string.family_moderate, R.string.family_liberal).map { RadioButtonItem(-1, getString(it)) })
        // The counts 0 to 5 use the number as both id and text, so the item for three brothers has
        // id 3 and the name 3.
        setupRadio(R.id.brothersLayout, R.string.family_brothers, R.string.family_select_brothers, (0..5).map { RadioButtonItem(it, it.toString()) })
        setupRadio(R.id.sistersLayout, R.string.family_sisters, R.string.family_select_sisters, (0..5).map { RadioButtonItem(it, it.toString()) })
        requireView().findViewById<View>(R.id.nextButton)
            .findViewById<Button>(R.id.button_with_gradient_background).text = getString(R.string.saveButtonLabel)

        // Dismissed again in populateSavedDetails or when the fetch fails.
        loader.show()
        profileViewModel.fetchUserFamilyInfo()
    }

    /** Applies the stored values as the fields' original values, then shows the form. */
    private fun populateSavedDetails(result: UpdateFamilyDetailResponse?) {
        result?.let {
            // Type and values are matched by name, because all their items carry id -1.
            it.familyType?.let { name -> radio(R.id.familyTypeLayout).applyValue(RadioButtonItem(-1, name), false, "name") }
            it.familyValue?.let { name -> radio(R.id.familyValuesLayout).applyValue(RadioButtonItem(-1, name), false, "name") }
            // A count never saved arrives as 0, the same as none.
            radio(R.id.brothersLayout).applyValue(RadioButtonItem(it.brother, it.brother.toString()), false, null)
            // The counts are matched by id, with no match key.
            radio(R.id.sistersLayout).applyValue(RadioButtonItem(it.sister, it.sister.toString()), false, null)
        }
        // Runs even when result is null, so the form is then shown without presets.
        loader.dismiss()
        requireView().findViewById<View>(R.id.familyContainer).visibility = View.VISIBLE
    }

    private fun setupClickListeners() {
        requireView().findViewById<View>(R.id.toolbarBg).setOnClickListener { submitFamilyDetails() }
        requireView().findViewById<View>(R.id.nextButton).findViewById<Button>(R.id.button_with_gradient_background).setOnClickListener {
            // While a save is running, further taps are ignored.
            if (busy) return@setOnClickListener
            // Disabled until the save answers, so repeated taps cannot send twice.
            requireView().findViewById<View>(R.id.nextButton).isEnabled = false
            submitFamilyDetails()
        }
    }

    /**
     * Sends only the fields whose value differs from the one loaded. With nothing changed no
     * request is made and the page is left at once.
     */
    fun submitFamilyDetails() {
        val payload = JSONObject()
        // Type and values are compared with the loaded name and sent by name. A field with no
        // choice adds nothing.
        for ((key, id) in listOf("family_type" to R.id.familyTypeLayout, "family_value" to R.id.familyValuesLayout)) {
            val input = radio(id).inputValue
            if (input != null && radio(id).originalValue?.name != input.name) payload.put(key, input.name)
        }
        // The counts compare ids. With 2 brothers loaded, choosing 2 adds nothing, while choosing
        // 3 adds no_of_brothers: 3.
        for ((key, id) in listOf("no_of_brothers" to R.id.brothersLayout, "no_of_sisters" to R.id.sistersLayout)) {
            val input = radio(id).inputValue
            if (input != null && radio(id).originalValue?.id != input.id) payload.put(key, input.id)
        }

        // Any key present leads to a request, whose answer arrives through familyUpdateResult.
        if (payload.length() != 0) {
            busy = true
            loader.show()
            profileViewModel.updateUserFamilyInfo(payload.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
        } else {
            // With nothing changed, the page counts as done and Save is re-enabled. The page is
            // then left without a request.
            done = true
            requireView().findViewById<View>(R.id.nextButton).isEnabled = true
            (activity as MasterActivity).onBackPressed()
        }
    }

    private fun showErrorMessage(err: String) {
        val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_svg)
        // No message appears if the error icon cannot be loaded.
        if (drawable != null) {
            SnackbarBuilder().show(requireContext(), err, drawable, 0, -1, Gravity.BOTTOM, requireView(), null)
        }
    }

    /**
     * Save shows only while all four fields report VALID; any other state in one of them hides it.
     */
    override fun onPairSelected(key: String, value: String) {
        statuses[key] = value
        val fields = listOf(R.string.family_type, R.string.family_values, R.string.family_brothers, R.string.family_sisters)
        requireView().findViewById<View>(R.id.nextButton).visibility =
            if (fields.all { statuses[getString(it)] == ValidationState.VALID.value }) View.VISIBLE else View.GONE
    }

    /**
     * Unused TextListener callbacks.
     */
    override fun onNameChanged(text: String) {
    }

    override fun onHintChanged(text: String) {
    }

    override fun onTextEntered(text: String) {
    }

    override fun onQueryChanged(text: String) {
    }
}
