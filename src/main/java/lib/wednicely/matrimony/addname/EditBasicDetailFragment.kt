/*
 * Loads and edits the user's additional profile details through a strict chain. The religion list
 * is requested first, and each list that arrives fills its field and requests the next: community,
 * height, then city. After that, the saved details are fetched and applied as each field's
 * original value before the form appears. Marital status, food, smoking and drinking use fixed
 * local choices. Home town and about me are filled through a search dialog and a bottom sheet. On
 * save, only fields that differ from their loaded values go into a JSON body, and the busy and
 * done flags track a running save and a finished one.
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
import lib.wednicely.matrimony.matrimonyRoot.f.CommonMatrimonyViewModel
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponseII
import lib.wednicely.matrimony.profile.model.UpdateBasicDetailResponse
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.TextFormatter
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResultStatus
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Profile edit page opened from ProfileEditFragment: the user's additional basic info (religion,
 * community, height, city, home town, marital status, about me, lifestyle). MasterActivity asks it
 * before going back, and back saves first, as on the education page.
 */
class EditBasicDetailFragment : Fragment(), TextListener, CustomDialogFragment.CustomDialogListener,
    AddNameBottomSheet.OnSaveListener {

    /**
     * Both view models come from Koin. mainViewModel serves the option lists, and profileViewModel
     * reads and saves the details.
     */
    private val mainViewModel: CommonMatrimonyViewModel by viewModel()
    private val profileViewModel: UserProfileViewModel by viewModel()

    /** Validation state of each field by its label. Save shows only while the required ones are VALID. */
    private val statuses = HashMap<String, String>()

    /**
     * True from the moment a save is sent until its answer arrives; isUpdateInProgress exposes it.
     */
    private var busy = false
    /**
     * Set when a save succeeds, or when there is nothing to send, just before the page is left;
     * isDetailsUpdated exposes it.
     */
    private var done = false

    /**
     * Created in onViewCreated before setupSelectors shows it, so every later use finds it
     * initialised.
     */
    private lateinit var loader: LoaderDialog

    companion object {
        fun newInstance(): EditBasicDetailFragment = EditBasicDetailFragment().apply {
            arguments = Bundle()
        }
    }

    fun isUpdateInProgress(): Boolean = busy

    fun isDetailsUpdated(): Boolean = done

    fun showPleaseWait() {
        Toast.makeText(requireContext(), getString(R.string.please_wait_saving), Toast.LENGTH_SHORT).show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_basic_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MasterActivity).setBottomNavVisible(false)
        loader = LoaderDialog(requireActivity())
        // The form stays hidden until the saved details are applied; a failed load keeps it hidden.
        view.findViewById<View>(R.id.basicDetailContainer).visibility = View.GONE
        // The observers are attached before setupSelectors sends the first request. setupSelectors
        // also needs the loader created above.
        observeViewModels()
        setupSelectors()
        setupClickListeners()
    }

    /**
     * The lists load one after another (religion, community, height, city), and the last one
     * fetches the saved details. A failed step stops the chain.
     */
    private fun observeViewModels() {
        mainViewModel.religion.observe(viewLifecycleOwner) {
            // The label string identifies the list, so populateSelector knows which field to fill
            // and which request comes next.
            handleListResult(it, R.string.religion_underline) { it.data!!.result!!.map { r -> RadioButtonItem(r.id, r.name) } }
        }
        mainViewModel.community.observe(viewLifecycleOwner) {
            handleListResult(it, R.string.community_underline) { it.data!!.result!!.map { r -> RadioButtonItem(r.id, r.name) } }
        }
        mainViewModel.height.observe(viewLifecycleOwner) {
            handleListResult(it, R.string.height_underline) { it.data!!.result!!.map { r -> RadioButtonItem(r.id, r.name) } }
        }
        mainViewModel.city.observe(viewLifecycleOwner) {
            // City items take their text from the city field, where the other lists use name.
            handleListResult(it, R.string.current_city_underline) { it.data!!.result!!.map { r -> RadioButtonItem(r.id, r.city) } }
        }
        profileViewModel.userAdditionalInfoResult.observe(viewLifecycleOwner) { handleDetailResult(it) }
        profileViewModel.userAdditionalInfoUpdateResult.observe(viewLifecycleOwner) { handleSaveResult(it) }
    }

    /**
     * Loading and other states do nothing. On error, the spinner is dropped and the first value
     * pulled from the error text is shown; the chain stops because the next list is never
     * requested.
     */
    private fun handleListResult(it: Resource<*>, key: Int, items: () -> List<RadioButtonItem>) {
        when (it.status) {
            ResultStatus.SUCCESS -> populateSelector(getString(key), ArrayList(items()))
            ResultStatus.ERROR -> {
                loader.dismiss()
                it.message?.let { message -> showErrorMessage(JsonParser.extractFirstValue(message)) }
            }
            else -> {
            }
        }
    }

    private fun handleDetailResult(it: Resource<CommonResponseII<UpdateBasicDetailResponse>>) {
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
        // done is already true when onBackPressed runs, so isDetailsUpdated reports the save as
        // finished during the back handling.
        when (it.status) {
            ResultStatus.SUCCESS -> {
                busy = false
                loader.dismiss()
                done = true
                requireView().findViewById<View>(R.id.nextButton).isEnabled = true
                (activity as MasterActivity).onBackPressed()
            }
            // done goes back to false so the page still counts as unsaved, and the user stays on
            // it to try again.
            ResultStatus.ERROR -> {
                loader.dismiss()
                busy = false
                done = false
                requireView().findViewById<View>(R.id.nextButton).isEnabled = true
                it.message?.let { message -> showErrorMessage(JsonParser.extractFirstValue(message)) }
            }
            else -> {
            }
        }
    }

    /**
     * viewMore only decides whether the view more label appears; without it the label text is
     * empty. Every field starts INACTIVE with no preset choice.
     */
    private fun setupRadio(id: Int, key: Int, hint: Int, viewMore: Boolean, items: ArrayList<RadioButtonItem>) {
        val radio = requireView().findViewById<CustomRadioButton>(id)
        radio.setLabel(TextFormatter.format(getString(key)))
        radio.setListener(this)
        radio.configure(viewMore, true, getString(hint), false, if (viewMore) getString(R.string.view_more) else "",
            ValidationState.INACTIVE.value, false)
        radio.setupLayout(requireContext(), items, null, LayoutType.Flex.value, -1, "", false, false)
    }

    /** Each server list fills its field and requests the next one; the city list ends the chain. */
    private fun populateSelector(key: String, items: ArrayList<RadioButtonItem>) {
        // The branches compare against the same getString labels that handleListResult passes, so
        // each label reaches exactly one branch.
        when (key) {
            getString(R.string.religion_underline) -> {
                setupRadio(R.id.religionLayout, R.string.religion_underline, R.string.select_religion, false, items)
                mainViewModel.requestCommunityList("", true)
            }
            getString(R.string.community_underline) -> {
                setupRadio(R.id.communityLayout, R.string.community_underline, R.string.select_community, true, items)
                mainViewModel.requestHeightList()
            }
            getString(R.string.height_underline) -> {
                // Height uses a scroller rather than a radio group, so it is set up here instead
                // of through setupRadio.
                val height = requireView().findViewById<CustomScroller>(R.id.heightCustomSlider)
                height.setLabel(TextFormatter.format(key))
                height.setItems(items, null)
                height.configure(getString(R.string.select), this, getString(R.string.select_height), ValidationState.INACTIVE.value)
                mainViewModel.requestCityList("", true)
            }
            getString(R.string.current_city_underline) -> {
                setupRadio(R.id.currentCityLayout, R.string.current_city_underline, R.string.select_current_city, true, items)
                // This is requested only after all four lists are set up, so the saved values are
                // applied to fields that already hold their options.
                profileViewModel.fetchUserAdditionalInfo()
            }
        }
    }

    /** Applies the stored values as the fields' original values, then shows the form. */
    private fun populateSavedDetails(result: UpdateBasicDetailResponse?) {
        result?.let {
            // Religion and community are matched by id, with no match key, unlike the name-matched
            // fields below.
            it.religion?.let { item -> radio(R.id.religionLayout).applyValue(RadioButtonItem(item.id, item.name), false, null) }
            it.community?.let { item -> radio(R.id.communityLayout).applyValue(RadioButtonItem(item.id, item.name), false, null) }
            it.height?.let { item ->
                requireView().findViewById<CustomScroller>(R.id.heightCustomSlider).setInitialSelectedValue(RadioButtonItem(item.id, item.name))
            }
            // Cities and the local choices are stored by name, so they are matched by name.
            it.city?.let { name -> if (name.isNotEmpty()) radio(R.id.currentCityLayout).applyValue(RadioButtonItem(-1, name), false, "name") }
            it.maritalStatus?.let { name -> radio(R.id.maritalStatusLayout).applyValue(RadioButtonItem(-1, name), false, "name") }
            it.food?.let { name -> radio(R.id.foodLayout).applyValue(RadioButtonItem(-1, name), false, "name") }
            it.smoking?.let { name -> radio(R.id.smokingLayout).applyValue(RadioButtonItem(-1, name), false, "name") }
            it.drinking?.let { name -> radio(R.id.drinkingLayout).applyValue(RadioButtonItem(-1, name), false, "name") }
            // An empty home town or about me is skipped, so no empty string becomes the field's
            // original value.
            it.homeTown?.let { name -> if (name.isNotEmpty()) text(R.id.addHomeTown).setInitialSelectedValue(name) }
            it.bio?.let { bio -> if (bio.isNotEmpty()) text(R.id.addAboutMe).setInitialSelectedValue(bio) }
        }
        // Runs even when result is null, so the form is then shown with nothing preset.
        loader.dismiss()
        requireView().findViewById<View>(R.id.basicDetailContainer).visibility = View.VISIBLE
    }

    private fun radio(id: Int): CustomRadioButton = requireView().findViewById(id)

    private fun text(id: Int): CustomTextViewWithClickAction = requireView().findViewById(id)

    /**
     * For example, localItems(R.string.no, R.string.yes) gives two items, both with id -1, holding
     * those two strings.
     */
    private fun localItems(vararg names: Int): ArrayList<RadioButtonItem> =
        ArrayList(names.map { RadioButtonItem(-1, getString(it)) })

    /** The local choices carry id -1 and are sent by name, as on the partner preferences page. */
    private fun setupSelectors() {
        setupRadio(R.id.maritalStatusLayout, R.string.marital_status, R.string.select_marital_status, false,
            localItems(R.string.unmarried, R.string.divorced, R.string.widower))
        setupRadio(R.id.foodLayout, R.string.basic_food, R.string.basic_select_food, false,
            localItems(R.string.veg, R.string.non_veg, R.string.eggiterian, R.string.satvik))
        setupRadio(R.id.smokingLayout, R.string.basic_smoking, R.string.basic_select_smoking, false,
            localItems(R.string.no, R.string.yes, R.string.trying_to_quit))
        setupRadio(R.id.drinkingLayout, R.string.basic_drinking, R.string.basic_select_drinking, false,
            localItems(R.string.never, R.string.rarely, R.string.occasionally, R.string.yes))
        text(R.id.addHomeTown).setContent(getString(R.string.home_town), TextFormatter.format(getString(R.string.basic_add_home_town)),
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_home_town_svg), this)
        text(R.id.addAboutMe).setContent(getString(R.string.basic_about_me), TextFormatter.format(getString(R.string.basic_add_about_me)),
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_basic_about_me), this)
        // nextButton is a container; the label goes on the gradient button inside it.
        requireView().findViewById<View>(R.id.nextButton)
            .findViewById<Button>(R.id.button_with_gradient_background).text = getString(R.string.saveButtonLabel)

        // Dismissed when the chain ends in populateSavedDetails or when a step fails.
        loader.show()
        // Starts the list chain. Each following step is taken in populateSelector.
        mainViewModel.requestReligionList()
    }

    private fun setupClickListeners() {
        requireView().findViewById<View>(R.id.toolbarBg).setOnClickListener { submitBasicDetails() }
        requireView().findViewById<View>(R.id.nextButton).findViewById<Button>(R.id.button_with_gradient_background).setOnClickListener {
            // While a save is running, further taps are ignored.
            if (busy) return@setOnClickListener
            // Disabled until the save answers, so repeated taps cannot send twice.
            requireView().findViewById<View>(R.id.nextButton).isEnabled = false
            submitBasicDetails()
        }
    }

    /**
     * Adds the field only when it has a choice that differs from the loaded one; with no original
     * value, any choice counts as changed. For example, a loaded religion id 3 with choice 3 adds
     * nothing, while choice 5 adds religion: 5.
     */
    private fun putChanged(payload: JSONObject, key: String, id: Int, byName: Boolean) {
        val field = radio(id)
        // A field with no choice adds nothing.
        val input = field.inputValue ?: return
        if (byName) {
            if (field.originalValue?.name != input.name) payload.put(key, input.name)
        } else if (field.originalValue?.id != input.id) {
            payload.put(key, input.id)
        }
    }

    /**
     * Sends only the fields whose value differs from the one loaded. With nothing changed no
     * request is made and the page is left at once.
     */
    fun submitBasicDetails() {
        val payload = JSONObject()
        putChanged(payload, "religion", R.id.religionLayout, false)
        putChanged(payload, "community", R.id.communityLayout, false)
        val height = requireView().findViewById<CustomScroller>(R.id.heightCustomSlider)
        // Same id rule as putChanged, written out here because the height field is a
        // CustomScroller.
        if (height.inputValue != null && height.originalValue?.id != height.inputValue!!.id) {
            payload.put("height", height.inputValue!!.id)
        }
        putChanged(payload, "current_city", R.id.currentCityLayout, true)
        putChanged(payload, "marital_status", R.id.maritalStatusLayout, true)
        putChanged(payload, "food_preference", R.id.foodLayout, true)
        putChanged(payload, "smoke_preference", R.id.smokingLayout, true)
        putChanged(payload, "drinking_preference", R.id.drinkingLayout, true)
        // Text fields compare whole strings, so editing about me and restoring the same text sends
        // nothing.
        for ((key, id) in listOf("home_town" to R.id.addHomeTown, "bio" to R.id.addAboutMe)) {
            val field = text(id)
            if (field.inputValue != null && field.inputValue != field.originalValue) payload.put(key, field.inputValue)
        }

        // length() counts keys, so any changed field leads to a request.
        if (payload.length() != 0) {
            busy = true
            loader.show()
            // The JSON is sent as a UTF-8 request body. The answer arrives through
            // userAdditionalInfoUpdateResult and is handled in handleSaveResult.
            profileViewModel.updateUserAdditionalInfo(payload.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
        } else {
            // With nothing changed, the page counts as done and Save is re-enabled after the tap
            // disabled it. The page is then left without a request.
            done = true
            requireView().findViewById<View>(R.id.nextButton).isEnabled = true
            (activity as MasterActivity).onBackPressed()
        }
    }

    /**
     * If the error icon cannot be loaded, no message is shown.
     */
    private fun showErrorMessage(err: String) {
        val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_svg)
        if (drawable != null) {
            SnackbarBuilder().show(requireContext(), err, drawable, 0, -1, Gravity.BOTTOM, requireView(), null)
        }
    }

    /** Community and city "view more", and the home town, search in CustomDialogFragment; about me opens AddNameBottomSheet. */
    override fun onHintChanged(hintText: String) {
        // The hint text names the field that asked. Only the about me label opens the bottom
        // sheet, which receives the field's current input.
        if (hintText == getString(R.string.basic_about_me)) {
            AddNameBottomSheet(getString(R.string.basic_about_me), getString(R.string.basic_add_about_me),
                text(R.id.addAboutMe).inputValue, false, this)
                .show(childFragmentManager, AddNameBottomSheet::class.java.simpleName)
        } else {
            // The label is passed on so onItemSelected can tell which field the chosen item
            // belongs to.
            CustomDialogFragment(this, hintText).show(childFragmentManager, CustomDialogFragment::class.java.simpleName)
        }
    }

    override fun onItemSelected(item: Any, type: String) {
        // The search dialog returns RadioButtonItem values; the cast fails for any other type.
        val value = item as RadioButtonItem
        when (type) {
            getString(R.string.community_underline) -> radio(R.id.communityLayout).setSelectedItem(value, null)
            getString(R.string.current_city_underline) -> radio(R.id.currentCityLayout).setSelectedItem(value, null)
            // Home town keeps only the item's name text.
            getString(R.string.home_town) -> text(R.id.addHomeTown).applyInputValue(value.name)
        }
    }

    override fun onSave(field: String, value: String) {
        // Only the about me field uses the bottom sheet, so saves for any other field are ignored.
        if (field == getString(R.string.basic_about_me)) {
            text(R.id.addAboutMe).applyInputValue(value)
        }
    }

    /** Save shows only while religion, community, height, city and marital status are all VALID. */
    override fun onPairSelected(key: String, value: String) {
        // Each field reports its label and state here. With all five required fields VALID, Save
        // shows; if one turns INVALID, Save hides again. Food, smoking, drinking, home town and
        // about me do not affect it.
        statuses[key] = value
        val required = listOf(R.string.religion_underline, R.string.community_underline, R.string.height_underline,
            R.string.current_city_underline, R.string.marital_status)
        requireView().findViewById<View>(R.id.nextButton).visibility =
            if (required.all { statuses[getString(it)] == ValidationState.VALID.value }) View.VISIBLE else View.GONE
    }

    /**
     * Unused TextListener callbacks.
     */
    override fun onNameChanged(text: String) {
    }

    override fun onTextEntered(text: String) {
    }

    override fun onQueryChanged(text: String) {
    }
}
