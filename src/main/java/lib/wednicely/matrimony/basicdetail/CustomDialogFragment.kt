/*
 * Shows a searchable single-choice bottom sheet whose list comes from CommonMatrimonyViewModel,
 * and hands the picked item back to the caller. onViewCreated expands the sheet, sets it up and
 * then attaches observers. Setup sends the first request with empty search text. After that, each
 * text change from BottomSheetWithSearch goes through filterByType to the request that matches
 * type. Each list result is mapped to RadioButtonItem entries and put into the sheet, and errors
 * go to a snackbar. Choosing a value calls the listener with the item and the type string, then
 * dismisses the sheet.
 */
package lib.wednicely.matrimony.basicdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import lib.wednicely.component.bottomSheet.BottomSheetWithSearch
import lib.wednicely.component.listener.ComponentListener
import lib.wednicely.component.radioButton.RadioButtonItem
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.matrimonyRoot.model.CityResponse
import lib.wednicely.matrimony.matrimonyRoot.model.CommunityResponse
import lib.wednicely.matrimony.matrimonyRoot.model.HighestEducationResponse
import lib.wednicely.matrimony.matrimonyRoot.model.MotherTongueResponse
import lib.wednicely.matrimony.matrimonyRoot.model.OccupationResponse
import lib.wednicely.matrimony.matrimonyRoot.f.CommonMatrimonyViewModel
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResultStatus
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Bottom sheet with a search box and a radio list. The type string picks which list is fetched and
 * is returned with the chosen item, so callers must pass one of the string resource values matched
 * below. Every parameter has a default, so the system can re-create a shown sheet after a
 * rotation or a restore. Its listener is gone then, so onCreate closes it.
 */
class CustomDialogFragment(
    private val listener: CustomDialogListener? = null,
    private val type: String = ""
) :
    BottomSheetDialogFragment(), ComponentListener {

    /**
     * Receives the chosen item together with the type string the sheet was opened with, so one
     * listener can serve several sheets and tell their results apart.
     */
    interface CustomDialogListener {
        fun onItemSelected(item: Any, type: String)
    }

    /**
     * Sends the search text to the request that matches type; the three location types share the
     * city request. A type that matches no branch sends nothing, so its list stays empty. The
     * strings are read from resources on each call, so this needs an attached context.
     */
    private fun filterByType(string: String) {
        when (type) {
            requireContext().getString(R.string.current_city_underline),
            requireContext().getString(R.string.home_town),
            requireContext().getString(R.string.partner_current_location),
                -> viewModel.requestCityList(string, false)
            requireContext().getString(R.string.community_underline) -> viewModel.requestCommunityList(
                string,
                false
            )
            requireContext().getString(R.string.mother_tongue) -> viewModel.requestMotherTongueList(
                string,
                false
            )
            requireContext().getString(R.string.highest_education) -> viewModel.requestHighestEducationList(
                string,
                false
            )
            requireContext().getString(R.string.occupation_underline) -> viewModel.requestOccupationList(
                string,
                false
            )
        }
    }

    /**
     * Resolved lazily through Koin and scoped to this fragment; its first use is in setupSheet
     * through filterByType.
     */
    private val viewModel:CommonMatrimonyViewModel by viewModel()

    /**
     * All five lists are observed whatever the type, but only the list asked for by filterByType
     * is requested from this ViewModel. The occupation list has two observers, so each occupation
     * update runs both handlers, in the order they are added here.
     */
    private fun observeViewModel() {
        viewModel.city.observe(viewLifecycleOwner) {
            handleCityResult(it)
        }

        viewModel.community.observe(viewLifecycleOwner) {
            handleCommunityResult(it)
        }

        viewModel.occupation.observe(viewLifecycleOwner) {
            handleOccupationWithTitleResult(it)
        }

        viewModel.motherTongue.observe(viewLifecycleOwner) {
            handleMotherTongueResult(it)
        }

        viewModel.highestEducation.observe(viewLifecycleOwner) {
            handleHighestEducationResult(it)
        }

        viewModel.occupation.observe(viewLifecycleOwner) {
            handleOccupationResult(it)
        }
    }

    /**
     * Maps each city to a RadioButtonItem of its id and name and replaces the sheet's items. A
     * SUCCESS must carry data, because the non-null assertion throws otherwise. A null result list
     * leaves the items unchanged, and statuses other than SUCCESS and ERROR are ignored.
     */
    private fun handleCityResult(it: Resource<CityResponse>) {
        when (it.status) {
            ResultStatus.SUCCESS -> {
                if (it.data!!.result != null) {
                    val list = it.data!!.result!!.map { items ->
                        RadioButtonItem(items.id, items.city)
                    }
                    requireView().findViewById<BottomSheetWithSearch>(R.id.customSheetLayout)
                        .setItems(list)
                }
            }
            // The message goes through JsonParser.extractFirstValue, is printed to standard output
            // and is shown in a snackbar; an error without a message shows nothing.
            ResultStatus.ERROR -> {
                if (it.message != null) {
                    val formattedJson = JsonParser.extractFirstValue(it.message!!)
                    println("JSON___ARRAY---" + formattedJson)
                    showError(formattedJson)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Same flow as handleCityResult, with the occupation name as the label. For each update it
     * runs after handleOccupationWithTitleResult, so its items replace the ones that handler just
     * set.
     */
    private fun handleOccupationResult(it: Resource<OccupationResponse>) {
        when (it.status) {
            ResultStatus.SUCCESS -> {
                if (it.data!!.result != null) {
                    val list = it.data!!.result!!.map { items ->
                        RadioButtonItem(items.id, items.name)
                    }
                    requireView().findViewById<BottomSheetWithSearch>(R.id.customSheetLayout)
                        .setItems(list)
                }
            }
            ResultStatus.ERROR -> {
                if (it.message != null) {
                    val formattedJson = JsonParser.extractFirstValue(it.message!!)
                    println("JSON___ARRAY---" + formattedJson)
                    showError(formattedJson)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Also sets the community title on every successful load, although setupSheet already sets the
     * same title for this type.
     */
    private fun handleCommunityResult(it: Resource<CommunityResponse>) {
        when (it.status) {
            ResultStatus.SUCCESS -> {
                if (it.data!!.result != null) {
                    val list = it.data!!.result!!.map { items ->
                        RadioButtonItem(items.id, items.name)
                    }
                    requireView().findViewById<BottomSheetWithSearch>(R.id.customSheetLayout)
                        .setTitle(requireContext().getString(R.string.select_community))
                    requireView().findViewById<BottomSheetWithSearch>(R.id.customSheetLayout)
                        .setItems(list)
                }
            }
            ResultStatus.ERROR -> {
                if (it.message != null) {
                    val formattedJson = JsonParser.extractFirstValue(it.message!!)
                    println("JSON___ARRAY---" + formattedJson)
                    showError(formattedJson)
                }
            }
            else -> {
            }
        }
    }

    /**
     * First of the two occupation observers. It sets the occupation title before the items,
     * because setupSheet has no title branch for this type.
     */
    private fun handleOccupationWithTitleResult(it: Resource<OccupationResponse>) {
        when (it.status) {
            ResultStatus.SUCCESS -> {
                if (it.data!!.result != null) {
                    val list = it.data!!.result!!.map { items ->
                        RadioButtonItem(items.id, items.name)
                    }
                    requireView().findViewById<BottomSheetWithSearch>(R.id.customSheetLayout)
                        .setTitle(requireContext().getString(R.string.select_occupation))
                    requireView().findViewById<BottomSheetWithSearch>(R.id.customSheetLayout)
                        .setItems(list)
                }
            }
            ResultStatus.ERROR -> {
                if (it.message != null) {
                    val formattedJson = JsonParser.extractFirstValue(it.message!!)
                    println("JSON___ARRAY---" + formattedJson)
                    showError(formattedJson)
                }
            }
            else -> {
            }
        }

    }

    /**
     * Same flow as handleCityResult, with no title change, since setupSheet already titles this
     * type.
     */
    private fun handleMotherTongueResult(it: Resource<MotherTongueResponse>) {
        when (it.status) {
            ResultStatus.SUCCESS -> {
                if (it.data!!.result != null) {
                    val list = it.data!!.result!!.map { items ->
                        RadioButtonItem(items.id, items.name)
                    }
                    requireView().findViewById<BottomSheetWithSearch>(R.id.customSheetLayout)
                        .setItems(list)
                }
            }
            ResultStatus.ERROR -> {
                if (it.message != null) {
                    val formattedJson = JsonParser.extractFirstValue(it.message!!)
                    println("JSON___ARRAY---" + formattedJson)
                    showError(formattedJson)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Sets the highest-education title on success, because setupSheet has no branch for this type.
     */
    private fun handleHighestEducationResult(it: Resource<HighestEducationResponse>) {
        when (it.status) {
            ResultStatus.SUCCESS -> {
                if (it.data!!.result != null) {
                    val list = it.data!!.result!!.map { items ->
                        RadioButtonItem(items.id, items.name)
                    }
                    requireView().findViewById<BottomSheetWithSearch>(R.id.customSheetLayout)
                        .setTitle(requireContext().getString(R.string.select_highest_education))
                    requireView().findViewById<BottomSheetWithSearch>(R.id.customSheetLayout)
                        .setItems(list)
                }
            }
            ResultStatus.ERROR -> {
                if (it.message != null) {
                    val formattedJson = JsonParser.extractFirstValue(it.message!!)
                    println("JSON___ARRAY---" + formattedJson)
                    showError(formattedJson)
                }
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (listener == null) {
            dismiss()
            return
        }
        // With cancelling off, back presses and outside taps do not close the sheet. It closes
        // only through onValueSelected, onCleared or the null-listener check above.
        isCancelable = false
        // setStyle has to run here, before the dialog is built, or it has no effect.
        setStyle(STYLE_NORMAL, R.style.DialogStyle_transparent_)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must contain the BottomSheetWithSearch with id customSheetLayout, which every
        // method below looks up through requireView.
        return inflater.inflate(R.layout.fragment_bottomsheet_search_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The order matters. The dialog exists by now, so expandSheet can reach its behavior.
     * setupSheet then registers this fragment as the component's listener and sends the first
     * request before the observers are attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        expandSheet()
        setupSheet()
        observeViewModel()
    }

    override fun onItemsShown(item: ArrayList<RadioButtonItem>) {}

    /**
     * listener is non-null here, because onCreate dismisses the sheet before any view is built
     * when it is null.
     */
    override fun onValueSelected(item: Any) {
        listener!!.onItemSelected(item, type)
        dismiss()
    }

    /**
     * Closes the sheet without reporting any selection to the listener.
     */
    override fun onCleared() {
        dismiss()
    }

    /**
     * Each text change sends a new request at once; no delay or deduplication is applied here.
     */
    override fun onTextChanged(item: String) {
        filterByType(item)
    }

    /**
     * setRecyclerView receives the raw type string. Titles are set here for only four types.
     * Partner location gets none, and community, occupation and highest education get theirs,
     * again in the community case, from the result handlers.
     */
    private fun setupSheet() {
        requireView().findViewById<BottomSheetWithSearch>(R.id.customSheetLayout).setListener(this)
        requireView().findViewById<BottomSheetWithSearch>(R.id.customSheetLayout)
            .setRecyclerView(type)


        when (type) {
            requireContext().getString(R.string.current_city_underline) -> {
                requireView().findViewById<BottomSheetWithSearch>(R.id.customSheetLayout)
                    .setTitle(requireContext().getString(R.string.select_current_city))
            }
            requireContext().getString(R.string.community_underline) -> {
                requireView().findViewById<BottomSheetWithSearch>(R.id.customSheetLayout)
                    .setTitle(requireContext().getString(R.string.select_community))
            }
            requireContext().getString(R.string.home_town) -> {
                requireView().findViewById<BottomSheetWithSearch>(R.id.customSheetLayout)
                    .setTitle(requireContext().getString(R.string.select_home_town))
            }
            requireContext().getString(R.string.mother_tongue) -> {
                requireView().findViewById<BottomSheetWithSearch>(R.id.customSheetLayout)
                    .setTitle(requireContext().getString(R.string.select_mother_tongue))
            }
        }
        // Empty search text requests the first list as soon as the sheet opens.
        filterByType("")
    }

    private fun expandSheet() {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog. Expanding
        // makes the sheet open fully instead of at its collapsed peek height.
        val dialog = dialog as BottomSheetDialog
        val behavior = dialog.behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }


    private fun showError(string: String) {
        val errorIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_svg)

        // If the icon cannot be loaded, no snackbar is shown; the error message then only reaches
        // standard output through the caller's println.
        errorIcon?.let {
            SnackbarBuilder().show(
                requireContext(),
                string,
                it,
                0,
                -1,
                80,
                requireView(),
                null
            )
        }
    }


}
