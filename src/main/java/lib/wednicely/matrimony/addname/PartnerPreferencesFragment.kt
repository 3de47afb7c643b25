/*
 * Shows and saves partner preferences through range seekbars, radio groups and an income scroller.
 * onViewCreated fills local option lists, shows the loader and starts a request chain: each server
 * list's success observer calls populateOptions, whose branch configures the widget and requests
 * the next list, ending with the saved preferences that applyPartnerPreferences writes into the
 * widgets before revealing the page. Validation states reported to onPairSelected open the next
 * field and reveal the save button once all nine are VALID. submitPartnerPreferences posts only
 * values that differ from the loaded ones or had none loaded; on success, or with nothing to send,
 * the activity navigates back.
 */
package lib.wednicely.matrimony.addname

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import lib.wednicely.component.customScroller.CustomScroller
import lib.wednicely.component.listener.TextListener
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.component.radioButton.CustomRadioButton
import lib.wednicely.component.radioButton.RadioButtonItem
import lib.wednicely.component.seekbar.CustomRangeSeekbar
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.component.state.LayoutType
import lib.wednicely.component.state.ValidationState
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.basicdetail.CustomDialogFragment
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.matrimonyRoot.model.CityResponse
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponseII
import lib.wednicely.matrimony.matrimonyRoot.model.CommunityResponse
import lib.wednicely.matrimony.matrimonyRoot.model.HighestEducationResponse
import lib.wednicely.matrimony.matrimonyRoot.model.IncomeRangeResponse
import lib.wednicely.matrimony.matrimonyRoot.model.OccupationResponse
import lib.wednicely.matrimony.matrimonyRoot.model.ReligionResponse
import lib.wednicely.matrimony.matrimonyRoot.f.CommonMatrimonyViewModel
import lib.wednicely.matrimony.faq.UserProfileViewModel
import lib.wednicely.matrimony.permission.PermissionBottomSheet
import lib.wednicely.matrimony.profile.model.UpdatePartnerPreferResponse
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.TextFormatter
import lib.wednicely.utils.Validators
import lib.wednicely.utils.resource.ResultStatus
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A simple [Fragment] subclass.
 * Use the [PartnerPreferencesFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class PartnerPreferencesFragment : Fragment(), TextListener ,CustomDialogFragment.CustomDialogListener{


    /**
     * Each of these nine fields holds the last validation state string that onPairSelected
     * received for one field. All start at ValidationState.NONE.value. onPairSelected reads them
     * to decide whether to open the next field and whether all nine are VALID, which is when the
     * save button is shown.
     */
    private var maritalStatusState = ValidationState.NONE.value
    private var occupationState = ValidationState.NONE.value
    private var highestEducationState = ValidationState.NONE.value
    private var religionState = ValidationState.NONE.value
    private var communityState = ValidationState.NONE.value
    private var employedInState = ValidationState.NONE.value
    private var partnerCityState = ValidationState.NONE.value
    private var incomeRangeState = ValidationState.NONE.value
    /**
     * Profile type is the last field in the chain, so its state only counts toward the all-VALID
     * check and never opens another field.
     */
    private var profileTypeState = ValidationState.NONE.value

    /**
     * The Koin delegate creates this view model on first access. It serves the server option lists
     * (occupation, education, religion, community, city, income) that observeViewModels turns into
     * widget options.
     */
    private val viewModel: CommonMatrimonyViewModel by viewModel()

    /**
     * This view model both loads the saved partner preferences and posts updates to them. Its two
     * result streams are observed in observeViewModels.
     */
    private val profileViewModel: UserProfileViewModel by viewModel()

    /**
     * Assigned in initViews. That must run before initDefaultOptions calls loader.show() and
     * before any observer can call dismiss(), which is why onViewCreated calls initViews first.
     */
    private lateinit var loader: LoaderDialog

    /**
     * The toolbar background submits directly. The Next control is a wrapper view whose inner
     * gradient button carries the click, so the listener is set on that inner button rather than
     * on the wrapper.
     */
    private fun setupClickListeners() {
        val toolbarClick = requireView().findViewById<View>(R.id.toolbarBg)
        toolbarClick.setOnClickListener { onToolbarClicked(it) }

        val nextTextButton = requireView().findViewById<View>(R.id.nextButton)
        val nextButton =
            nextTextButton.findViewById<Button>(R.id.button_with_gradient_background)
        nextButton.setOnClickListener { onNextClicked(it) }
    }

    /**
     * smoothScrollTo puts targetY at the top of the viewport. View.bottom is measured relative to
     * the view's parent, so this scrolls until the lower edge of the Next wrapper reaches the top.
     */
    private fun scrollToNextButton() {
        val scrollView = requireView().findViewById<NestedScrollView>(R.id.nestedScroller)
        val nextText = requireView().findViewById<View>(R.id.nextButton)
        val targetY = nextText.bottom

        scrollView.smoothScrollTo(0, targetY)
    }
    /**
     * Submits without checking the updating flag and without disabling the Next button, unlike
     * onNextClicked. The clicked view is not used.
     */
    private fun onToolbarClicked(view: View) {
        submitPartnerPreferences()
    }

    /**
     * Returns at once while an update request is in flight: updating is set in
     * submitPartnerPreferences and cleared by the update observer. The values read below only feed
     * the log line, and submitPartnerPreferences reads the widgets again. The `!!` on the income
     * value means an income item must be selected before this runs.
     */
    private fun onNextClicked(view: View) {
        if (updating) return
        val ageRange = requireView().findViewById<CustomRangeSeekbar>(R.id.ageRange).inputValue
        val heightRange = requireView().findViewById<CustomRangeSeekbar>(R.id.heightRange).inputValue
        val maritalStatus = requireView().findViewById<CustomRadioButton>(R.id.maritalStatusLayout).inputValue.toString()
        val occupation = requireView().findViewById<CustomRadioButton>(R.id.occupationLayout).inputValue.toString()
        val highestEducation = requireView().findViewById<CustomRadioButton>(R.id.highestEducationLayout).inputValue.toString()
        val religion = requireView().findViewById<CustomRadioButton>(R.id.religionLayout).inputValue.toString()
        val community = requireView().findViewById<CustomRadioButton>(R.id.communityLayout).inputValue.toString()
        val employedIn = requireView().findViewById<CustomRadioButton>(R.id.employedInLayout).inputValue.toString()
        val partnerCity = requireView().findViewById<CustomRadioButton>(R.id.partnerCurrentCityLayout).inputValue.toString()
        val incomeRange = requireView().findViewById<CustomScroller>(R.id.incomeRangeCustomSlider).inputValue!!
        val profileType = requireView().findViewById<CustomRadioButton>(R.id.profileTypeLayout).inputValue

        println("all_Basic_detail==$ageRange---$heightRange---$maritalStatus---$occupation------$highestEducation$religion----$community---$employedIn---$partnerCity----$incomeRange---$profileType")
        // detailsSubmitted is only written here; no code shown reads it.
        detailsSubmitted = true
        val nextButton = requireView().findViewById<View>(R.id.nextButton)
        // Disables the wrapper so a second tap cannot start another submit. The update observer
        // re-enables it on both success and error, and submitPartnerPreferences re-enables it when
        // there is nothing to send.
        nextButton.isEnabled = false
        submitPartnerPreferences()
    }

    /**
     * Turns a coordinate into a city choice. Geocoder.getFromLocation is asked for at most one
     * address and runs synchronously in the calling thread. Only address.locality reaches the UI,
     * as the partner-city selection. An IOException is logged and leaves the current city
     * unchanged, and so does an empty or null result.
     */
    private fun reverseGeocodeLocation(latLng: LatLng) {
        val gc = Geocoder(requireContext())
        try {
            val addresses = gc.getFromLocation(latLng.latitude, latLng.longitude, 1)
            if (addresses != null && addresses.isNotEmpty()){

                val address: Address = addresses[0]
                println("FullAddress---$address")
                val add = StringBuilder()

                for (i in 0..address.maxAddressLineIndex) {
                    if (i == 0)
                        add.append(address.getAddressLine(i))
                    else
                        add.append("\n").append(address.getAddressLine(i))
                }
                println("city---${address.locality}---state---${address.adminArea}")

                // The id is -1 because the locality is free text, not a server city. That is
                // harmless on submit, where partner_current_location is compared and sent by name.
                // The second argument is the same lib_name string used in onItemSelected and
                // applyPartnerPreferences.
                requireView().findViewById<CustomRadioButton>(R.id.partnerCurrentCityLayout).setSelectedItem(RadioButtonItem(-1, address.locality),getString(R.string.lib_name))
            }

        } catch (e: IOException) {
            println("MapsActivity${e.localizedMessage}")
        }
    }

    /**
     * Created in initViews. requestLocation must not run before onViewCreated has done that, or
     * the lateinit access throws.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Triggered from onNameChanged. If neither fine nor coarse location is granted, it asks for
     * both with request code 1, but only while device location is switched on; with location off
     * it returns silently. When either permission is held it reads the cached last location, and a
     * null result (no cached fix) is only logged.
     */
    private fun requestLocation() {
        // Check for location permissions
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Request permissions only while location is switched on
            if(isLocationEnabled2()) {
                // The result comes back to onRequestPermissionsResult with this fragment's request
                // code 1. That callback calls requestLocation again after a grant.
                requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ), 1
                )
            }

            // Returns whether or not the dialog was shown, so the last location is never read
            // before a permission is held. After a grant, the flow re-enters through
            // onRequestPermissionsResult.
            return
        }

        // Get the last known location
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location: Location? ->
                if (location != null) {
                    // Handle the received location here
                    reverseGeocodeLocation(LatLng(location.latitude, location.longitude))
                }else{
                    System.out.println("location__null")
                }
            }
    }

    // Handle permission results
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Code 1 matches the request made in requestLocation. Any other code is left to the
        // superclass only.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            // A single granted entry is enough: coarse alone passes the permission check in
            // requestLocation, so the retry goes straight to reading the location.
            if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
                // Permission granted, request location again
                requestLocation()
            } else {
                // Permission denied: after the first refusal, point the user to the settings
                if (locationPermissionAsked){
                    // The first denial only sets locationPermissionAsked. Each later denial opens
                    // this bottom sheet, whose message points the user to the system settings. For
                    // example: deny once, so the flag becomes true; deny again, and the sheet
                    // appears.
                    val message  = getString(R.string.allow_storage_permission_form_setting_location)
                    val bottomSheet = PermissionBottomSheet(message)
                    bottomSheet.show(
                        childFragmentManager,
                        PermissionBottomSheet::class.java.simpleName
                    )
                }else{
                    locationPermissionAsked = true
                }
            }
        }
    }
    /**
     * On API 28 and above this asks LocationManager directly. Older versions read
     * Settings.Secure.LOCATION_MODE, using LOCATION_MODE_OFF as the default when the setting is
     * missing, so any mode other than off counts as enabled.
     */
    private fun isLocationEnabled2(): Boolean {
        var isLocationEnabled = false

        // If Android version is P or newer, use built-in location enabled check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val mLocationManager =
                requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            isLocationEnabled = mLocationManager.isLocationEnabled
        } else {
            val isLocationModeOn = Settings.Secure.getInt(
                requireContext().contentResolver,
                Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF
            ) != Settings.Secure.LOCATION_MODE_OFF
            if (isLocationModeOn) {
                isLocationEnabled = true
            }
        }
        return isLocationEnabled
    }


    /**
     * False until the first permission denial. The flag lives only in this fragment instance;
     * nothing here saves it in the instance state.
     */
    private var locationPermissionAsked = false


    /**
     * Must run first in onViewCreated because the later steps use loader and fusedLocationClient.
     * The cast requires the host to be MasterActivity, whose bottom navigation is hidden here. The
     * page container stays GONE until applyPartnerPreferences makes it visible.
     */
    private fun initViews() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        val activity = activity as MasterActivity
        activity.setBottomNavVisible(false)
        loader = LoaderDialog(requireActivity())
        val pageContainer = requireView().findViewById<ConstraintLayout>(R.id.preferencesContainer)
        pageContainer.visibility = View.GONE
    }
    /**
     * Observers are tied to viewLifecycleOwner, so they stop delivering when the view is
     * destroyed. onViewCreated registers them before initDefaultOptions sends the first list
     * request.
     */
    private fun observeViewModels() {

// ----------------------------------------データを取得しました----------------------------------------

        viewModel.occupation.observe(viewLifecycleOwner) {
            // This pattern repeats for every list observer. SUCCESS maps each result entry to
            // RadioButtonItem(id, name) and passes the list to populateOptions under the matching
            // label string. A null result returns early, and since the next request is sent from
            // populateOptions, that also ends the chain. ERROR dismisses the loader and shows a
            // snackbar. Any other status is ignored.
            when (it.status) {
                ResultStatus.SUCCESS -> {

                    // The data is cast straight to the expected response type. The religion
                    // observer is the only list observer that checks for null data first.
                    val data = it.data as OccupationResponse
                    val options = ArrayList<RadioButtonItem>()
                    val occupations = data.result ?: return@observe
                    occupations.forEach {
                        options.add(RadioButtonItem(it.id, it.name))
                    }

                    // This label string is the `when` key in populateOptions, so it must be the
                    // exact resource that branch compares against.
                    val opt = requireContext().getString(R.string.occupation_underline)
                    populateOptions(opt, options)
                }

                ResultStatus.ERROR -> {
                    // Any error stops the loading chain. The page container is made visible only
                    // in applyPartnerPreferences, so after an error here it stays hidden.
                    loader.dismiss()
                    if (it.message != null) {
                        // The error message is reduced to one value by
                        // JsonParser.extractFirstValue, and that value is what the snackbar shows.
                        val naeNes = JsonParser.extractFirstValue(it.message!!)
                        System.out.println("JSON___ARRAY---$naeNes")
                        showErrorMessage(naeNes)
                    }
                }

                else -> {}
            }
        }

        // ----------------------------------------データを取得しました----------------------------------------

        viewModel.highestEducation.observe(viewLifecycleOwner) {
            when (it.status) {
                ResultStatus.SUCCESS -> {

                    val data = it.data as HighestEducationResponse
                    val options = ArrayList<RadioButtonItem>()
                    val occupations = data.result ?: return@observe
                    occupations.forEach {
                        options.add(RadioButtonItem(it.id, it.name))
                    }

                    val opt = requireContext().getString(R.string.highest_education)
                    populateOptions(opt, options)
                }

                ResultStatus.ERROR -> {
                    loader.dismiss()
                    if (it.message != null) {
                        val naeNes = JsonParser.extractFirstValue(it.message!!)
                        System.out.println("JSON___ARRAY---$naeNes")
                        showErrorMessage(naeNes)
                    }
                }

                else -> {}
            }
        }

        // ----------------------------------------データを取得しました----------------------------------------

        viewModel.religion.observe(viewLifecycleOwner) {
            when (it.status) {
                ResultStatus.SUCCESS -> {
                    // This observer, unlike the other list observers, skips SUCCESS when data is
                    // null. In that case the chain stops just as it does for a null result.
                    if (it.data != null) {
                        val data = it.data as ReligionResponse
                        val options = ArrayList<RadioButtonItem>()
                        val occupations = data.result ?: return@observe
                        occupations.forEach {
                            options.add(RadioButtonItem(it.id, it.name))
                        }

                        val opt = requireContext().getString(R.string.religion_underline)
                        populateOptions(opt, options)
                    }
                }

                ResultStatus.ERROR -> {
                    loader.dismiss()
                    if (it.message != null) {
                        val naeNes = JsonParser.extractFirstValue(it.message!!)
                        System.out.println("JSON___ARRAY---$naeNes")
                        showErrorMessage(naeNes)
                    }
                }

                else -> {}
            }
        }

        // ----------------------------------------データを取得しました----------------------------------------

        viewModel.community.observe(viewLifecycleOwner) {
            when (it.status) {
                ResultStatus.SUCCESS -> {

                    val data = it.data as CommunityResponse
                    val options = ArrayList<RadioButtonItem>()
                    val occupations = data.result ?: return@observe
                    occupations.forEach {
                        options.add(RadioButtonItem(it.id, it.name))
                    }

                    val opt = requireContext().getString(R.string.community_underline)
                    populateOptions(opt, options)
                }

                ResultStatus.ERROR -> {
                    loader.dismiss()
                    if (it.message != null) {
                        val naeNes = JsonParser.extractFirstValue(it.message!!)
                        System.out.println("JSON___ARRAY---$naeNes")
                        showErrorMessage(naeNes)
                    }
                }

                else -> {}
            }
        }

        // ----------------------------------------データを取得しました----------------------------------------

        viewModel.city.observe(viewLifecycleOwner) {
            when (it.status) {
                ResultStatus.SUCCESS -> {
                    // City entries carry their display text in `city` rather than `name`. It
                    // becomes the option name.
                    val data = it.data as CityResponse
                    val options = ArrayList<RadioButtonItem>()
                    val occupations = data.result ?: return@observe
                    occupations.forEach {
                        options.add(RadioButtonItem(it.id, it.city))
                    }

                    val opt = requireContext().getString(R.string.partner_current_location)
                    populateOptions(opt, options)
                }

                ResultStatus.ERROR -> {
                    loader.dismiss()
                    if (it.message != null) {
                        val naeNes = JsonParser.extractFirstValue(it.message!!)
                        System.out.println("JSON___ARRAY---$naeNes")
                        showErrorMessage(naeNes)
                    }
                }

                else -> {}
            }
        }

        // ----------------------------------------データを取得しました----------------------------------------

        viewModel.incomeRange.observe(viewLifecycleOwner) {
            when (it.status) {
                ResultStatus.SUCCESS -> {

                    val data = it.data as IncomeRangeResponse
                    val options = ArrayList<RadioButtonItem>()
                    val occupations = data.result ?: return@observe
                    occupations.forEach {
                        options.add(RadioButtonItem(it.id, it.name))
                    }

                    val opt = requireContext().getString(R.string.income_range_underline)
                    populateOptions(opt, options)
                }

                ResultStatus.ERROR -> {
                    loader.dismiss()
                    if (it.message != null) {
                        val naeNes = JsonParser.extractFirstValue(it.message!!)
                        System.out.println("JSON___ARRAY---$naeNes")
                        showErrorMessage(naeNes)
                    }
                }

                else -> {}
            }
        }

        // partnerPreferResult
        profileViewModel.userPartnerPreferResult.observe(viewLifecycleOwner) {
            // This is the last link in the loading chain, started from the income branch of
            // populateOptions. A null payload skips applyPartnerPreferences, so the loader stays
            // up and the page stays hidden.
            when (it.status) {
                ResultStatus.SUCCESS -> {

                    if (it.data != null) {
                        // The cast to the generic response type is not checked at runtime for its
                        // type argument.
                        val data = it.data as CommonResponseII<UpdatePartnerPreferResponse>

                        applyPartnerPreferences(data)


                    }
                }

                ResultStatus.ERROR -> {
                    // A failure to load saved preferences leaves the page container hidden,
                    // because only applyPartnerPreferences reveals it.
                    loader.dismiss()
                    if (it.message != null) {
                        val naeNes = JsonParser.extractFirstValue(it.message!!)
                        System.out.println("JSON___ARRAY---$naeNes")
                        showErrorMessage(naeNes)
                    }
                }

                else -> {}
            }
        }

        // ----------------------------------------UPDATE PARTNER PREFER----------------------------------------

        profileViewModel.userPartnerPreferUpdateResult.observe(viewLifecycleOwner) {
            // Reports the result of the update sent by submitPartnerPreferences. SUCCESS clears
            // updating, records success, re-enables Next and navigates back through the activity.
            // ERROR clears the same flags the other way and re-enables Next, so the user stays on
            // the page and can submit again.
            when (it.status) {
                ResultStatus.SUCCESS -> {
                    updating = false
                    loader.dismiss()
                    updateSucceeded = true
                    requireView().findViewById<View>(R.id.nextButton).isEnabled = true
                    val activity = activity as MasterActivity
                    activity.onBackPressed()
                }

                ResultStatus.ERROR -> {
                    loader.dismiss()
                    updating = false
                    updateSucceeded = false
                    requireView().findViewById<View>(R.id.nextButton).isEnabled = true
                    if (it.message != null) {
                        val naeNes = JsonParser.extractFirstValue(it.message!!)
                        System.out.println("JSON___ARRAY---$naeNes")
                        showErrorMessage(naeNes)
                    }
                }

                else -> {}
            }
        }

    }


    /**
     * Dispatches on the label by comparing it with localized strings. Each branch sets the
     * widget's label and listener, then calls configure and setupLayout with the given options.
     * The five server-backed branches each request the next list, giving the order occupation,
     * education, religion, community, city, income, saved preferences. The marital status,
     * employed-in and profile-type branches are fed locally and request nothing. A label that
     * matches no branch is ignored, and if two resources had the same text the earlier branch
     * would win.
     */
    private fun populateOptions(
        opt: String,
        options: ArrayList<RadioButtonItem>
    ) {
        when (opt) {
            requireContext().getString(R.string.marital_status) -> {
                val maritalStatusLayout =
                    requireView().findViewById<CustomRadioButton>(R.id.maritalStatusLayout)
                maritalStatusLayout.setLabel(TextFormatter.format(requireContext().getString(R.string.marital_status)))
                maritalStatusLayout.setListener(this)
                val selectMaritalText =
                    requireContext().getString(R.string.select_marital_status)
                // Marital status is the only group configured with the EDIT state; every other
                // group here starts INACTIVE.
                maritalStatusLayout.configure(
                    false,
                    true,
                    selectMaritalText,
                    false,
                    "",
                    ValidationState.EDIT.value,
                    false
                )
                // LINEAR_VERTICAL stacks the options in a column. Religion, community, partner
                // city and profile type use the Flex layout type instead.
                maritalStatusLayout.setupLayout(
                    requireContext(),
                    options,
                    null,
                    LayoutType.LINEAR_VERTICAL.value,
                    -1,
                    "",
                    false,
                    false
                )
            }

            requireContext().getString(R.string.occupation_underline) -> {
                val occupationLayout = requireView().findViewById<CustomRadioButton>(
                    R.id.occupationLayout
                )
                occupationLayout.setLabel(TextFormatter.format(opt))
                occupationLayout.setListener(this)
                val selectOccupation = requireContext().getString(R.string.select_occupation)
                val viewMoreText = requireContext().getString(R.string.view_more)
                // Occupation, highest education, community and partner city are configured with
                // the view-more text. They are also the four types that onItemSelected handles.
                occupationLayout.configure(
                    true,
                    true,
                    selectOccupation,
                    false,
                    viewMoreText,
                    ValidationState.INACTIVE.value,
                    false
                )
                occupationLayout.setupLayout(
                    requireContext(),
                    options,
                    null,
                    LayoutType.LINEAR_VERTICAL.value,
                    -1,
                    "",
                    false,
                    false
                )

                // Next link of the chain. The highest-education observer answers it, and its
                // branch then requests religions.
                viewModel.requestHighestEducationList("", true)
            }

            requireContext().getString(R.string.highest_education) -> {
                val highestEducationLayout = requireView().findViewById<CustomRadioButton>(
                    R.id.highestEducationLayout
                )
                highestEducationLayout.setLabel(TextFormatter.format(opt))
                highestEducationLayout.setListener(this)
                val selectHEducation =
                    requireContext().getString(R.string.select_highest_education)
                val viewMoreText = requireContext().getString(R.string.view_more)
                highestEducationLayout.configure(
                    true,
                    true,
                    selectHEducation,
                    false,
                    viewMoreText,
                    ValidationState.INACTIVE.value,
                    false
                )
                highestEducationLayout.setupLayout(
                    requireContext(),
                    options,
                    null,
                    LayoutType.LINEAR_VERTICAL.value,
                    -1,
                    "",
                    false,
                    false
                )

                // The religion request takes no arguments, unlike the occupation, education,
                // community and city requests.
                viewModel.requestReligionList()
            }

            requireContext().getString(R.string.religion_underline) -> {
                val religionLayout = requireView().findViewById<CustomRadioButton>(
                    R.id.religionLayout
                )
                religionLayout.setLabel(TextFormatter.format(requireContext().getString(R.string.religion_underline)))
                religionLayout.setListener(this)
                val selectReligion = requireContext().getString(R.string.select_religion)
                religionLayout.configure(
                    false,
                    true,
                    selectReligion,
                    false,
                    "",
                    ValidationState.INACTIVE.value,
                    false
                )
                religionLayout.setupLayout(
                    requireContext(),
                    options,
                    null,
                    LayoutType.Flex.value,
                    -1,
                    "",
                    false,
                    false
                )


                // Next link of the chain: the community observer answers it, and its branch then
                // requests cities.
                viewModel.requestCommunityList("", true)
            }

            requireContext().getString(R.string.community_underline) -> {
                val communityLayout = requireView().findViewById<CustomRadioButton>(
                    R.id.communityLayout
                )
                communityLayout.setLabel(TextFormatter.format(requireContext().getString(R.string.community_underline)))
                communityLayout.setListener(this)
                val selectCommunity = requireContext().getString(R.string.select_community)
                val viewMoreText = requireContext().getString(R.string.view_more)
                communityLayout.configure(
                    true,
                    true,
                    selectCommunity,
                    false,
                    viewMoreText,
                    ValidationState.INACTIVE.value,
                    false
                )
                communityLayout.setupLayout(
                    requireContext(),
                    options,
                    null,
                    LayoutType.Flex.value,
                    -1,
                    "",
                    false,
                    false
                )

                // Next link of the chain: the city observer answers it with options for the
                // partner-city group.
                viewModel.requestCityList("", true)
            }

            requireContext().getString(R.string.employed_in) -> {
                val employedInLayout = requireView().findViewById<CustomRadioButton>(
                    R.id.employedInLayout
                )
                employedInLayout.setLabel(TextFormatter.format(requireContext().getString(R.string.employed_in)))
                employedInLayout.setListener(this)
                val selectEmployed = requireContext().getString(R.string.select_employed_in)
                employedInLayout.configure(
                    false,
                    true,
                    selectEmployed,
                    false,
                    "",
                    ValidationState.INACTIVE.value,
                    false
                )
                employedInLayout.setupLayout(
                    requireContext(),
                    options,
                    null,
                    LayoutType.LINEAR_VERTICAL.value,
                    -1,
                    "",
                    false,
                    false
                )


            }

            requireContext().getString(R.string.partner_current_location) -> {
                val partnerCurrentCityLayout = requireView().findViewById<CustomRadioButton>(
                    R.id.partnerCurrentCityLayout
                )
                partnerCurrentCityLayout.setLabel(TextFormatter.format(requireContext().getString(R.string.partner_current_location)))
                partnerCurrentCityLayout.setListener(this)
                val selectPCurrentCity =
                    requireContext().getString(R.string.select_current_city)
                val viewMoreText = requireContext().getString(R.string.view_more)
                // Partner city is the only group here whose fourth configure argument is true.
                partnerCurrentCityLayout.configure(
                    true,
                    true,
                    selectPCurrentCity,
                    true,
                    viewMoreText,
                    ValidationState.INACTIVE.value,
                    false
                )
                partnerCurrentCityLayout.setupLayout(
                    requireContext(),
                    options,
                    null,
                    LayoutType.Flex.value,
                    -1,
                    "",
                    false,
                    false
                )

                // Next link of the chain. The income observer answers it, and its branch then
                // fetches the saved preferences.
                viewModel.requestIncomeRangeList()
            }

            // Income uses a CustomScroller rather than a radio group, so this branch sets items
            // and configures the scroller with this fragment as its listener. Its last step
            // fetches the saved preferences, which is the final request of the chain.
            requireContext().getString(R.string.income_range_underline) -> {
                val customScroller =
                    requireView().findViewById<CustomScroller>(R.id.incomeRangeCustomSlider)
                customScroller.setLabel(TextFormatter.format(requireContext().getString(R.string.income_range_underline)))

                customScroller.setItems(options, null)
                val selectIncomeText = requireContext().getString(R.string.select_income)
                // The first argument is the literal "Select", while the hint next to it comes from
                // a string resource.
                customScroller.configure(
                    "Select",
                    this,
                    selectIncomeText,
                    ValidationState.INACTIVE.value
                )

                // Get old values
                profileViewModel.fetchUserPartnerPrefer()

            }

            requireContext().getString(R.string.profile_type) -> {
                val profileTypeLayout = requireView().findViewById<CustomRadioButton>(
                    R.id.profileTypeLayout
                )
                profileTypeLayout.setLabel(TextFormatter.format(requireContext().getString(R.string.profile_type)))
                profileTypeLayout.setListener(this)
                val selectPType =
                    requireContext().getString(R.string.select_profile_type)
                profileTypeLayout.configure(
                    false,
                    true,
                    selectPType,
                    false,
                    "",
                    ValidationState.INACTIVE.value,
                    false
                )
                profileTypeLayout.setupLayout(
                    requireContext(),
                    options,
                    null,
                    LayoutType.Flex.value,
                    -1,
                    "",
                    false,
                    false
                )
            }
        }
    }

    /**
     * Runs only after every list has loaded, so the saved values overwrite the defaults from
     * initDefaultOptions. Each field is applied only when it is non-null, and text fields also
     * when non-empty; otherwise the default stays. With ageMin 18 and ageMax 60, for example, the
     * age bounds become 18 and 60, labelled "18 years" and "60 years". The loader is dismissed and
     * the page is shown whether or not result was null.
     */
    private fun applyPartnerPreferences(data: CommonResponseII<UpdatePartnerPreferResponse>) {
        // Update Age Range
        data.result?.apply {
            // Both bounds must be present. These replace the 21 to 55 bounds set in
            // initDefaultOptions.
            if (ageMin != null && ageMax != null) {
                var stringAgeMinValue = "$ageMin years"
                var stringAgeMaxValue = "$ageMax years"

                val ageRange = requireView().findViewById<CustomRangeSeekbar>(R.id.ageRange)
                ageRange.setDisplayRange(
                    ageMin!!, // minValue as Int
                    ageMax!!, // maxValue as Int
                    stringAgeMinValue, // stringMinValue as String
                    stringAgeMaxValue, // stringMaxValue as String
                    false


                )
            }
            // The selected age range is set only after the bounds above have been replaced. It
            // needs both ends present.
            if (ageTo != null && ageFrom != null) {
                val ageRange = requireView().findViewById<CustomRangeSeekbar>(R.id.ageRange)
                ageRange.setRange(ageFrom!!, ageTo!!)
            }

            // Update Height Range
            if (heightMin != null && heightMax != null) {
                // Height bounds are integers and their labels come from
                // Validators.formatFeetFromInt. The last flag is true, as for the height defaults,
                // and false for age.
                var stringHeightMinValue = Validators.formatFeetFromInt(heightMin!!)
                var stringHeightMaxValue = Validators.formatFeetFromInt(heightMax!!)

                val heightRange = requireView().findViewById<CustomRangeSeekbar>(R.id.heightRange)
                heightRange.setDisplayRange(
                    heightMin!!, // minValue as Int
                    heightMax!!, // maxValue as Int
                    stringHeightMinValue, // stringMinValue as String
                    stringHeightMaxValue, // stringMaxValue as String
                    true
                )

            }
            // The selected height range is set after the height bounds, and needs both ends
            // present.
            if (heightTo != null && heightFrom != null) {
                val heightRange = requireView().findViewById<CustomRangeSeekbar>(R.id.heightRange)
                heightRange.setRange(heightFrom!!, heightTo!!)

            }

            // Update Marital Status
            if (maritalStatus != null) {
                val maritalStatusLayout =
                    requireView().findViewById<CustomRadioButton>(R.id.maritalStatusLayout)
                // Marital status comes back as plain text, so it is wrapped with id -1 like the
                // local options. Submit compares this field by name, so the id plays no part.
                maritalStatusLayout.applyValue(
                    RadioButtonItem(-1, maritalStatus!!),
                    false,
                    null,
                )

            }

            // Update Occupation
            if (occupation != null) {
                val occupationLayout =
                    requireView().findViewById<CustomRadioButton>(R.id.occupationLayout)
                // Occupation keeps the server id because submit compares and sends this field by
                // id. Its name must be non-null.
                occupationLayout.applyValue(
                    RadioButtonItem(occupation!!.id, occupation!!.name!!),
                    false,
                    null,
                )

            }

            // Update Highest Education
            if (highestEducation != null) {
                val highestEducationLayout =
                    requireView().findViewById<CustomRadioButton>(R.id.highestEducationLayout)
                // Highest education, like occupation, keeps its server id for the id comparison on
                // submit.
                highestEducationLayout.applyValue(
                    RadioButtonItem(highestEducation!!.id, highestEducation!!.name!!),
                    false,
                    null,
                )

            }

            // Update Religion
            if (religion != null) {
                val religionLayout =
                    requireView().findViewById<CustomRadioButton>(R.id.religionLayout)
                // Religion, like occupation, keeps its server id for the id comparison on submit.
                religionLayout.applyValue(
                    RadioButtonItem(religion!!.id, religion!!.name!!),
                    false,
                    null,
                )

            }

            // Update Community
            if (community != null) {
                val communityLayout =
                    requireView().findViewById<CustomRadioButton>(R.id.communityLayout)
                // Community, like occupation, keeps its server id for the id comparison on submit.
                communityLayout.applyValue(
                    RadioButtonItem(community!!.id, community!!.name!!),
                    false,
                    null,
                )

            }

            // Update Employed In
            if (employedIn != null && employedIn!!.isNotEmpty()) {
                // An empty string is skipped like null, so the group keeps no preset value.
                val employedInLayout =
                    requireView().findViewById<CustomRadioButton>(R.id.employedInLayout)
                employedInLayout.applyValue(
                    RadioButtonItem(-1, employedIn!!),
                    false,
                    null,
                )

            }

            // Update Partner Current Location
            if (partnerCurrentLocation != null && partnerCurrentLocation!!.isNotEmpty()) {
                val partnerCurrentCityLayout =
                    requireView().findViewById<CustomRadioButton>(R.id.partnerCurrentCityLayout)
                // Partner city is text with id -1 and takes the same lib_name argument as the
                // geocoded and dialog-selected cities.
                partnerCurrentCityLayout.applyValue(
                    RadioButtonItem(-1, partnerCurrentLocation!!),
                    false,
                    getString(R.string.lib_name),
                )

            }

            // Update Income Range
            if (income_range != null) {
                val customScroller =
                    requireView().findViewById<CustomScroller>(R.id.incomeRangeCustomSlider)

                // Income is preset on the scroller with its server id. Submit compares this field
                // by id.
                customScroller.setInitialSelectedValue(
                    RadioButtonItem(income_range!!.id, income_range!!.name!!)
                )
            }

            // Update Profile Type
            if (profileType != null && profileType!!.isNotEmpty()) {
                val profileTypeLayout =
                    requireView().findViewById<CustomRadioButton>(R.id.profileTypeLayout)
                profileTypeLayout.applyValue(
                    RadioButtonItem(-1, profileType!!),
                    false,
                    null,
                )

            }

        }

        // Reached after all the fields above are applied. It ends the loader that
        // initDefaultOptions showed and reveals the container that initViews hid.
        loader.dismiss()
        val pageContainer = requireView().findViewById<ConstraintLayout>(R.id.preferencesContainer)
        pageContainer.visibility = View.VISIBLE

    }

    /**
     * Sets defaults that need no server data: age 21 to 55 labelled in years, height 53 to 73
     * labelled in inches. It also builds the three local option lists. Finally it shows the loader
     * and sends the occupation request, which starts the chain. It relies on initViews having
     * created loader.
     */
    private fun initDefaultOptions() {
        // Initialize Age Range
        val ageRange = requireView().findViewById<CustomRangeSeekbar>(R.id.ageRange)
        ageRange.setLabel(TextFormatter.format(requireContext().getString(R.string.age)))
        requireView().findViewById<CustomRangeSeekbar>(R.id.ageRange).setDisplayRange(
            21, // minValue as Int
            55, // maxValue as Int
            "21 years", // stringMinValue as String
            "55 years", // stringMaxValue as String
            false
        )

        // Initialize Height Range
        val heightRange = requireView().findViewById<CustomRangeSeekbar>(R.id.heightRange)
        heightRange.setLabel(TextFormatter.format(requireContext().getString(R.string.height_underline)))
        requireView().findViewById<CustomRangeSeekbar>(R.id.heightRange).setDisplayRange(
            53, // minValue as Int
            73, // maxValue as Int
            "53 inches", // stringMinValue as String
            "73 inches", // stringMaxValue as String
            true
        )

        // Initialize Marital Status
        val maritalStatusOptions = ArrayList<RadioButtonItem>()
        // Local options use id -1. Marital status, employed-in and profile type are compared and
        // sent by name on submit, so the missing id does not matter.
        maritalStatusOptions.add(RadioButtonItem(-1, requireContext().getString(R.string.unmarried)))
        maritalStatusOptions.add(RadioButtonItem(-1, requireContext().getString(R.string.divorced)))
        maritalStatusOptions.add(RadioButtonItem(-1, requireContext().getString(R.string.widower)))
        populateOptions(
            requireContext().getString(R.string.marital_status),
            maritalStatusOptions
        )

        // Initialize Employed In
        val employedInOptions = ArrayList<RadioButtonItem>()
        // The employed-in options are built the same way, id -1 with localized names, and the
        // employed-in branch of populateOptions lays them out vertically.
        employedInOptions.add(RadioButtonItem(-1, requireContext().getString(R.string.private_sector)))
        employedInOptions.add(RadioButtonItem(-1, requireContext().getString(R.string.govt_sector)))
        employedInOptions.add(RadioButtonItem(-1, requireContext().getString(R.string.self_employeed)))
        employedInOptions.add(RadioButtonItem(-1, requireContext().getString(R.string.home_maker)))
        employedInOptions.add(RadioButtonItem(-1, requireContext().getString(R.string.no_working)))
        populateOptions(
            requireContext().getString(R.string.employed_in),
            employedInOptions
        )

        // Initialize Profile Type
        val profileTypeOptions = ArrayList<RadioButtonItem>()
        // Profile type has two local options, and its branch of populateOptions lays them out in a
        // flex layout.
        profileTypeOptions.add(RadioButtonItem(-1, requireContext().getString(R.string.show_any)))
        profileTypeOptions.add(RadioButtonItem(-1, requireContext().getString(R.string.only_verified_profile)))
        populateOptions(
            requireContext().getString(R.string.profile_type),
            profileTypeOptions
        )

        // Initialize Buttons
        val nextTextButton = requireView().findViewById<View>(R.id.nextButton)
        val nextButton =
            nextTextButton.findViewById<Button>(R.id.button_with_gradient_background)
        // The Next control's inner button gets the save label and colour here; setupClickListeners
        // later attaches its click handler.
        nextButton.text = requireContext().getString(R.string.saveButtonLabel)
        nextButton.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.light_text_regular
            )
        )
        // The loader stays up until applyPartnerPreferences or an error observer dismisses it.
        loader.show()
        // First request of the chain. The occupation observer's branch in populateOptions sends
        // the next one.
        viewModel.requestOccupationList("", true)

    }

    /**
     * Shows the message in a snackbar anchored to the fragment's root view. If the error drawable
     * cannot be loaded, nothing is shown.
     */
    private fun showErrorMessage(naeNes: String) {
        val view = requireView()
        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_svg)
        icon?.let {
            SnackbarBuilder().show(
                context = requireContext(),
                message = naeNes,
                icon = icon,
                marginTop = 0,
                backgroundColor = -1,
                gravity = Gravity.BOTTOM,
                targetView = view,
                anchorView = null
            )
        }
    }


    /**
     * Same snackbar setup as showErrorMessage, but with the warning icon and a fixed message. It
     * is public, and this file never calls it.
     */
    fun showPleaseWait() {
        val view = requireView()
        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_warning_svg)
        icon?.let {
            SnackbarBuilder().show(
                context = requireContext(),
                message =  "Please wait ...",
                icon = icon,
                marginTop = 0,
                backgroundColor = -1,
                gravity = Gravity.BOTTOM,
                targetView = view,
                anchorView = null
            )
        }
    }

    /**
     * TextListener callback with no action on this page.
     */
    override fun onTextEntered(input: String) {

    }

    /**
     * Order matters: initViews creates the loader and location client, the observers are
     * registered, initDefaultOptions starts the first request, and then the click listeners are
     * attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModels()
        initDefaultOptions()
        setupClickListeners()
    }

    // Add scroll methods for each component
    private fun scrollToMaritalStatus() {
        // smoothScrollTo puts the target at the top of the viewport. Subtracting 180 pixels keeps
        // the field's last 180 pixels in view: with bottom 900 the scroll stops at 720.
        // onPairSelected calls these helpers for the field just completed, after it opens the next
        // one.
        val scrollView = requireView().findViewById<NestedScrollView>(R.id.nestedScroller)
        val maritalStatusLayout = requireView().findViewById<CustomRadioButton>(R.id.maritalStatusLayout)
        val targetY = maritalStatusLayout.bottom - 180 // Adjust offset as needed
        scrollView.smoothScrollTo(0, targetY)
    }

    /**
     * Called from onPairSelected once occupation turns VALID, after highest education has been
     * opened.
     */
    private fun scrollToOccupation() {
        val scrollView = requireView().findViewById<NestedScrollView>(R.id.nestedScroller)
        val occupationLayout = requireView().findViewById<CustomRadioButton>(R.id.occupationLayout)
        val targetY = occupationLayout.bottom - 180 // Adjust offset as needed
        scrollView.smoothScrollTo(0, targetY)
    }

    /**
     * Called from onPairSelected once highest education turns VALID, after religion has been
     * opened.
     */
    private fun scrollToHighestEducation() {
        val scrollView = requireView().findViewById<NestedScrollView>(R.id.nestedScroller)
        val highestEducationLayout = requireView().findViewById<CustomRadioButton>(R.id.highestEducationLayout)
        val targetY = highestEducationLayout.bottom - 180 // Adjust offset as needed
        scrollView.smoothScrollTo(0, targetY)
    }

    /**
     * Called from onPairSelected once religion turns VALID, after community has been opened.
     */
    private fun scrollToReligion() {
        val scrollView = requireView().findViewById<NestedScrollView>(R.id.nestedScroller)
        val religionLayout = requireView().findViewById<CustomRadioButton>(R.id.religionLayout)
        val targetY = religionLayout.bottom - 180 // Adjust offset as needed
        scrollView.smoothScrollTo(0, targetY)
    }

    /**
     * Called from onPairSelected once community turns VALID, after employed-in has been opened.
     */
    private fun scrollToCommunity() {
        val scrollView = requireView().findViewById<NestedScrollView>(R.id.nestedScroller)
        val communityLayout = requireView().findViewById<CustomRadioButton>(R.id.communityLayout)
        val targetY = communityLayout.bottom - 180 // Adjust offset as needed
        scrollView.smoothScrollTo(0, targetY)
    }

    /**
     * Called from onPairSelected once employed-in turns VALID, after partner city has been opened.
     */
    private fun scrollToEmployedIn() {
        val scrollView = requireView().findViewById<NestedScrollView>(R.id.nestedScroller)
        val employedInLayout = requireView().findViewById<CustomRadioButton>(R.id.employedInLayout)
        val targetY = employedInLayout.bottom - 180 // Adjust offset as needed
        scrollView.smoothScrollTo(0, targetY)
    }

    /**
     * Called from onPairSelected once partner city turns VALID, after the income scroller has been
     * opened.
     */
    private fun scrollToPartnerCurrentCity() {
        val scrollView = requireView().findViewById<NestedScrollView>(R.id.nestedScroller)
        val cityLayout = requireView().findViewById<CustomRadioButton>(R.id.partnerCurrentCityLayout)
        val targetY = cityLayout.bottom - 180 // Adjust offset as needed
        scrollView.smoothScrollTo(0, targetY)
    }

    /**
     * Called from onPairSelected once income turns VALID, after profile type has been opened.
     */
    private fun scrollToIncomeRange() {
        val scrollView = requireView().findViewById<NestedScrollView>(R.id.nestedScroller)
        val incomeRangeSlider = requireView().findViewById<CustomScroller>(R.id.incomeRangeCustomSlider)
        val targetY = incomeRangeSlider.bottom - 180 // Adjust offset as needed
        scrollView.smoothScrollTo(0, targetY)
    }

    private var detailsSubmitted = false
    /**
     * updating is true from sending an update until its result arrives, and onNextClicked refuses
     * to submit meanwhile. updateSucceeded becomes true after a successful update or when there
     * was nothing to send, and false after a failed update.
     */
    private var updating = false
    private var updateSucceeded = false
    /**
     * Public read of updateSucceeded for callers outside this fragment.
     */
    fun isUpdateSucceeded(): Boolean {
        return updateSucceeded
    }

    /**
     * Builds a JSON object holding only changed fields: a field is sent when no original value was
     * loaded, or when its current value differs from the original. Ranges compare their "min-max"
     * strings; marital status, employed-in, city and profile type compare names; occupation,
     * education, religion, community and income compare ids. Where an original exists, the current
     * radio or income selection must be non-null. An empty object means nothing changed.
     */
    fun submitPartnerPreferences() {
        // Only values that differ from the loaded preferences are sent
        val jsonObject = JSONObject()
        val ageRange = requireView().findViewById<CustomRangeSeekbar>(R.id.ageRange)
        // A null original means no saved age range was applied, so the current range is always
        // sent.
        val ageOriginalValue: String? = ageRange.originalValue
        if (ageOriginalValue != null) {
            if (ageOriginalValue == ageRange.inputValue) {
                // Value is unchanged, skip this block
            }else{

                val inputValue = ageRange.inputValue
                // The input is a "min-max" string. "25-32" gives age_from 25 and age_to 32, and a
                // value such as "25.6" is truncated to 25 by toInt.
                val minMaxAge = inputValue.split("-")
                val minAge = minMaxAge[0].toFloat()
                val maxAge = minMaxAge[1].toFloat()

                jsonObject.put("age_from", minAge.toInt())
                jsonObject.put("age_to", maxAge.toInt())
            }
        }else{
            // Same parsing as above, used when there is no original to compare against.
            val inputValue = ageRange.inputValue
            val minMaxAge = inputValue.split("-")
            val minAge = minMaxAge[0].toFloat()
            val maxAge = minMaxAge[1].toFloat()

            jsonObject.put("age_from", minAge.toInt())
            jsonObject.put("age_to", maxAge.toInt())
        }

        val heightRange = requireView().findViewById<CustomRangeSeekbar>(R.id.heightRange)
        // Height follows the age logic exactly, but writes height_from and height_to. The
        // variables reuse the age names.
        val heightOriginalValue: String? = heightRange.originalValue
        if (heightOriginalValue != null) {
            if (heightOriginalValue == heightRange.inputValue) {
                // Value is unchanged, skip this block
            }else{

                val inputValue = heightRange.inputValue
                val minMaxAge = inputValue.split("-")
                val minAge = minMaxAge[0].toFloat()
                val maxAge = minMaxAge[1].toFloat()

                jsonObject.put("height_from", minAge.toInt())
                jsonObject.put("height_to", maxAge.toInt())
            }
        }else{
            val inputValue = heightRange.inputValue
            val minMaxAge = inputValue.split("-")
            val minAge = minMaxAge[0].toFloat()
            val maxAge = minMaxAge[1].toFloat()

            jsonObject.put("height_from", minAge.toInt())
            jsonObject.put("height_to", maxAge.toInt())
        }

        val maritalStatusLayout = requireView().findViewById<CustomRadioButton>(R.id.maritalStatusLayout)
        // Marital status is compared and sent by name because its options carry id -1. With an
        // original present, `!!` requires a current selection.
        val originalValue: RadioButtonItem? = maritalStatusLayout.originalValue
        val inputValue = maritalStatusLayout.inputValue
        if (originalValue != null) {
            if(originalValue.name != inputValue!!.name){
                jsonObject.put("marital_status", inputValue.name)
            }
        }else{
            if (inputValue != null) {
                jsonObject.put("marital_status", inputValue.name)
            }
        }

        val occupationLayout = requireView().findViewById<CustomRadioButton>(R.id.occupationLayout)
        // Occupation is compared and sent by id, since its options carry server ids.
        val occupationOriginalValue: RadioButtonItem? = occupationLayout.originalValue
        val occupationInputValue = occupationLayout.inputValue
        if (occupationOriginalValue != null) {
            if(occupationOriginalValue.id != occupationInputValue!!.id){
                jsonObject.put("occupation", occupationInputValue.id)

            }
        }else{
            if (occupationInputValue != null) {
                jsonObject.put("occupation", occupationInputValue.id)
            }

        }


        val highestEducationLayout = requireView().findViewById<CustomRadioButton>(R.id.highestEducationLayout)
        // Highest education is compared and sent by id.
        val hEdutionOriginalValue: RadioButtonItem? = highestEducationLayout.originalValue
        val hEdutionInputValue = highestEducationLayout.inputValue
        if (hEdutionOriginalValue != null) {
            if(hEdutionOriginalValue.id != hEdutionInputValue!!.id){
                jsonObject.put("highest_education", hEdutionInputValue.id)

            }
        }else{
            if (hEdutionInputValue != null) {
                jsonObject.put("highest_education", hEdutionInputValue.id)
            }
        }


        val religionLayout = requireView().findViewById<CustomRadioButton>(R.id.religionLayout)
        // Religion is compared and sent by id.
        val religionOriginalValue: RadioButtonItem? = religionLayout.originalValue
        val rEdutionInputValue = religionLayout.inputValue
        if (religionOriginalValue != null) {
            if(religionOriginalValue.id != rEdutionInputValue!!.id){
                jsonObject.put("religion", rEdutionInputValue.id)

            }
        }else{
            if (rEdutionInputValue != null) {
                jsonObject.put("religion", rEdutionInputValue.id)
            }
        }


        val communityLayout = requireView().findViewById<CustomRadioButton>(R.id.communityLayout)
        // Community is compared and sent by id.
        val communityOriginalValue: RadioButtonItem? = communityLayout.originalValue
        val communityInputValue = communityLayout.inputValue
        if (communityOriginalValue != null) {
            if(communityOriginalValue.id != communityInputValue!!.id){
                jsonObject.put("community", communityInputValue.id)

            }
        }else{
            if (communityInputValue != null) {
                jsonObject.put("community", communityInputValue.id)
            }
        }


        val employedInLayout = requireView().findViewById<CustomRadioButton>(R.id.employedInLayout)
        // Employed-in is compared and sent by name because its options carry id -1.
        val employedInOriginalValue: RadioButtonItem? = employedInLayout.originalValue
        val employedInInputValue = employedInLayout.inputValue
        if (employedInOriginalValue != null) {
            if(employedInOriginalValue.name != employedInInputValue!!.name){
                jsonObject.put("employed_in", employedInInputValue.name)

            }
        }else{
            if (employedInInputValue != null) {
                jsonObject.put("employed_in", employedInInputValue.name)
            }

        }


        val partnerCurrentCityLayout = requireView().findViewById<CustomRadioButton>(R.id.partnerCurrentCityLayout)
        // Partner city is compared and sent by name, which also covers geocoded and preset cities
        // that carry id -1.
        val partnerCurrentCityOriginalValue: RadioButtonItem? = partnerCurrentCityLayout.originalValue
        val partnerCurrentCityInputValue = partnerCurrentCityLayout.inputValue
        if (partnerCurrentCityOriginalValue != null) {
            if(partnerCurrentCityOriginalValue.name != partnerCurrentCityInputValue!!.name){
                jsonObject.put("partner_current_location", partnerCurrentCityInputValue.name)

            }
        }else{
            if (partnerCurrentCityInputValue != null) {
                jsonObject.put("partner_current_location", partnerCurrentCityInputValue.name)
            }

        }


        val incomeRangeCustomSlider = requireView().findViewById<CustomScroller>(R.id.incomeRangeCustomSlider)
        // Income is compared and sent by id. The scroller's originalValue is the value preset by
        // setInitialSelectedValue.
        val incomeRangeCustomSliderOriginalValue: RadioButtonItem? = incomeRangeCustomSlider.originalValue
        val incomeRangeCustomSliderInputValue = incomeRangeCustomSlider.inputValue
        if (incomeRangeCustomSliderOriginalValue != null) {
            if(incomeRangeCustomSliderOriginalValue.id != incomeRangeCustomSliderInputValue!!.id){
                jsonObject.put("income_range", incomeRangeCustomSliderInputValue.id)

            }
        }else{
            if (incomeRangeCustomSliderInputValue != null) {
                jsonObject.put("income_range", incomeRangeCustomSliderInputValue.id)
            }

        }


        val profileTypeLayout = requireView().findViewById<CustomRadioButton>(R.id.profileTypeLayout)
        // Profile type is compared and sent by name because its options carry id -1.
        val profileTypeOriginalValue: RadioButtonItem? = profileTypeLayout.originalValue
        val profileTypeInputValue = profileTypeLayout.inputValue
        if (profileTypeOriginalValue != null) {
            if(profileTypeOriginalValue.name != profileTypeInputValue!!.name){
                jsonObject.put("profile_type", profileTypeInputValue.name)

            }
        }else{
            if (profileTypeInputValue != null) {
                jsonObject.put("profile_type", profileTypeInputValue.name)
            }
        }


        println("FINAL_UPDATE_PARTNER_DETAIL_JSON---$jsonObject")

        // With at least one changed field, the JSON is posted and updating is set so that
        // onNextClicked ignores taps until the update observer answers. With none, no request is
        // made: the update counts as succeeded, Next is re-enabled and the activity navigates back
        // at once.
        if(jsonObject.length() != 0){
            // The body is the JSON text with a JSON content type and UTF-8 charset.
            val finalJsonBody =  RequestBody.create(
                "application/json; charset=utf-8".toMediaTypeOrNull(),
                jsonObject.toString()
            )
            updating = true
            loader.show()
            profileViewModel.updateUserPartnerPrefer(finalJsonBody)
        }else{
            updateSucceeded = true
            requireView().findViewById<View>(R.id.nextButton).isEnabled = true
            val activity = activity as MasterActivity
            activity.onBackPressed()
        }


    }

    /**
     * Public read of updating, true while an update request is in flight.
     */
    fun isUpdating(): Boolean {
        return updating
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments block is empty; newInstance supplies an empty Bundle.
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_partner_preferences, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Returns a fragment with an empty arguments Bundle, which onCreate reads without using.
         */
        fun newInstance(): PartnerPreferencesFragment {
            return PartnerPreferencesFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Receives a pick from the search dialog opened in onHintChanged. The item is cast to
     * RadioButtonItem and routed by label to one of four groups: occupation, highest education,
     * community or partner city. Any other label is ignored. Only the city selection passes the
     * lib_name string.
     */
    override fun onItemSelected(item: Any, type: String) {

        val selectedItem = item as RadioButtonItem

        if (type == requireContext().getString(R.string.occupation_underline)){
            requireView().findViewById<CustomRadioButton>(R.id.occupationLayout).setSelectedItem(selectedItem,null)
        }else if (type == requireContext().getString(R.string.highest_education)){
            requireView().findViewById<CustomRadioButton>(R.id.highestEducationLayout).setSelectedItem(selectedItem,null)
        }else if (type == requireContext().getString(R.string.community_underline)){
            requireView().findViewById<CustomRadioButton>(R.id.communityLayout).setSelectedItem(selectedItem,null)
        }else if (type == requireContext().getString(R.string.partner_current_location)){
            requireView().findViewById<CustomRadioButton>(R.id.partnerCurrentCityLayout).setSelectedItem(selectedItem,getString(R.string.lib_name))
        }

    }



    /**
     * No action is taken when the search query changes.
     */
    override fun onQueryChanged(type: String) {

    }

    /**
     * The input text is ignored; any call starts the location flow, whose result becomes the
     * partner-city selection.
     */
    override fun onNameChanged(input: String) {
        requestLocation()
    }

    /**
     * Opens the search dialog with this fragment as listener and the given input. The chosen item
     * comes back through onItemSelected.
     */
    override fun onHintChanged(input: String) {
        val searchBottomSheet = CustomDialogFragment(this@PartnerPreferencesFragment, input)
        searchBottomSheet.show(
            childFragmentManager,
            CustomDialogFragment::class.java.simpleName
        )

    }

    /**
     * `input` is a field's label and `string` its new validation state. The state is stored, and
     * if it is VALID while the next field is still NONE or INACTIVE, the next field is opened and
     * a scroll to the finished field is posted. The chain runs marital status, occupation,
     * education, religion, community, employed-in, city, income, profile type. Afterwards the save
     * button is shown only when all nine states are VALID, and hidden otherwise.
     */
    override fun onPairSelected(input: String, string: String) {
        if (input == requireContext().getString(R.string.marital_status)) {
            maritalStatusState = string
            if (string == ValidationState.VALID.value
                && (occupationState == ValidationState.NONE.value || occupationState == ValidationState.INACTIVE.value)) {
                requireView().findViewById<CustomRadioButton>(R.id.occupationLayout)
                    .clickRoot()
                
                // Handler to execute scrolling after a delay
                val handler = Handler(Looper.getMainLooper())
                // The scroll runs 20 ms later on the main looper, after this callback and the
                // click on the next field have returned, so it reads the field's position as laid
                // out then.
                handler.postDelayed({ scrollToMaritalStatus() }, 20)
            }
        } else if (input == requireContext().getString(R.string.occupation_underline)) {
            occupationState = string
            if (string == ValidationState.VALID.value &&
                (highestEducationState == ValidationState.NONE.value || highestEducationState == ValidationState.INACTIVE.value)) {
                requireView().findViewById<CustomRadioButton>(R.id.highestEducationLayout)
                    .clickRoot()
                
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ scrollToOccupation() }, 20)
            }
        } else if (input == requireContext().getString(R.string.highest_education)) {
            highestEducationState = string
            if (string == ValidationState.VALID.value &&
                (religionState == ValidationState.NONE.value || religionState == ValidationState.INACTIVE.value)) {
                requireView().findViewById<CustomRadioButton>(R.id.religionLayout)
                    .clickRoot()
                
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ scrollToHighestEducation() }, 20)
            }
        } else if (input == requireContext().getString(R.string.religion_underline)) {
            religionState = string
            if (string == ValidationState.VALID.value &&
                (communityState == ValidationState.NONE.value || communityState == ValidationState.INACTIVE.value)) {
                requireView().findViewById<CustomRadioButton>(R.id.communityLayout)
                    .clickRoot()
                
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ scrollToReligion() }, 20)
            }
        } else if (input == requireContext().getString(R.string.community_underline)) {
            communityState = string
            if (string == ValidationState.VALID.value &&
                (employedInState == ValidationState.NONE.value || employedInState == ValidationState.INACTIVE.value)) {
                requireView().findViewById<CustomRadioButton>(R.id.employedInLayout)
                    .clickRoot()
                
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ scrollToCommunity() }, 20)
            }
        } else if (input == requireContext().getString(R.string.employed_in)) {
            employedInState = string
            if (string == ValidationState.VALID.value &&
                (partnerCityState == ValidationState.NONE.value || partnerCityState == ValidationState.INACTIVE.value)) {
                requireView().findViewById<CustomRadioButton>(R.id.partnerCurrentCityLayout)
                    .clickRoot()
                
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ scrollToEmployedIn() }, 20)
            }
        } else if (input == requireContext().getString(R.string.partner_current_location)) {
            partnerCityState = string
            if (string == ValidationState.VALID.value &&
                (incomeRangeState == ValidationState.NONE.value || incomeRangeState == ValidationState.INACTIVE.value)) {
                // Income is a CustomScroller, so it is opened with triggerContainerClick instead
                // of clickRoot.
                requireView().findViewById<CustomScroller>(R.id.incomeRangeCustomSlider)
                    .triggerContainerClick()
                
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ scrollToPartnerCurrentCity() }, 20)
            }
        } else if (input == requireContext().getString(R.string.income_range_underline)) {
            incomeRangeState = string
            if (string == ValidationState.VALID.value &&
                (profileTypeState == ValidationState.NONE.value || profileTypeState == ValidationState.INACTIVE.value)) {
                requireView().findViewById<CustomRadioButton>(R.id.profileTypeLayout)
                    .clickRoot()
                
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ scrollToIncomeRange() }, 20)
            }
        } else if (input == requireContext().getString(R.string.profile_type)) {
            // Profile type ends the chain, so its state is only stored and no further field is
            // opened.
            profileTypeState = string
        }

        // Show the save button only when every field is valid
        if (maritalStatusState == ValidationState.VALID.value &&
            occupationState == ValidationState.VALID.value &&
            highestEducationState == ValidationState.VALID.value &&
            religionState == ValidationState.VALID.value &&
            communityState == ValidationState.VALID.value &&
            employedInState == ValidationState.VALID.value &&
            partnerCityState == ValidationState.VALID.value &&
            incomeRangeState == ValidationState.VALID.value &&
            profileTypeState == ValidationState.VALID.value) {
            println("Show--button")

            // Shown only when the check above passes. For example, with eight fields VALID, a
            // VALID report for the ninth reveals the button, and the scroll to it is posted 10 ms
            // later.
            requireView().findViewById<View>(R.id.nextButton).visibility = View.VISIBLE
            Handler(Looper.getMainLooper()).postDelayed({
                scrollToNextButton()
            }, 10)
            
        } else {
            println("Show--hideButton")

            // Any state other than VALID on any field hides the button again, for example when a
            // field reports INACTIVE after being VALID.
            if (requireView().findViewById<View>(R.id.nextButton).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.nextButton).visibility = View.GONE
            }
        }
    }

}
