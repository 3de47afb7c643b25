/*
 * Runs a form where the user picks religion, community, height, current city, occupation and
 * income range, and then submits them. styleNextButton requests the religions, and each
 * populateOptions branch fills its widget and then requests the next list. onPairSelected keeps
 * one ValidationState string per field, opens the next unfinished field, and shows the next button
 * once all six are VALID. The city can also come from the device: a permission check, then the
 * last fix or live updates, then a Geocoder lookup. Submitting sends the selections through
 * basicDetailViewModel, and a success is passed to MasterActivity.
 */
package lib.wednicely.matrimony.basicdetail

import android.Manifest
import android.annotation.SuppressLint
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import kotlinx.android.synthetic.main.fragment_basic_user_detail.*
import lib.wednicely.component.listener.TextListener
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.component.radioButton.RadioButtonItem
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.component.state.LayoutType
import lib.wednicely.component.state.ValidationState
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.matrimonyRoot.model.CityResponse
import lib.wednicely.matrimony.matrimonyRoot.model.CommunityResponse
import lib.wednicely.matrimony.matrimonyRoot.model.HeightResponse
import lib.wednicely.matrimony.matrimonyRoot.model.IncomeRangeResponse
import lib.wednicely.matrimony.matrimonyRoot.model.OccupationResponse
import lib.wednicely.matrimony.matrimonyRoot.model.ReligionResponse
import lib.wednicely.matrimony.matrimonyRoot.f.CommonMatrimonyViewModel
import lib.wednicely.matrimony.onBoardingPhaseTwo.model.UserBasicInfoRegistrationIIRequest
import lib.wednicely.matrimony.permission.PermissionBottomSheet
import lib.wednicely.matrimony.basicdetail.CustomDialogFragment.CustomDialogListener
import lib.wednicely.matrimony.onBoardingPhaseTwo.viewModel.ProfilePhaseTwoViewModel
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.TextFormatter
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResultStatus
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Serves as the TextListener for its option widgets, since setListener(this) and the slider
 * configure calls pass this. It is also the CustomDialogListener given to CustomDialogFragment in
 * onHintChanged.
 */
class BasicUserDetailFragment : Fragment(), TextListener, CustomDialogListener {

    /**
     * Set in setupLocationClient during onViewCreated. Every location call below assumes that has
     * already run.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Assigned only in onLastLocation when there is no cached fix. For that reason each removal is
     * guarded by an isInitialized check.
     */
    private lateinit var locationCallback: LocationCallback
    /**
     * Created in setupLocationClient. It is shown when the form is submitted and dismissed on
     * either SUCCESS or ERROR of the submit result.
     */
    private lateinit var loader: LoaderDialog
    /**
     * Stays false until the first permission result in which nothing is granted and no rationale
     * is due for both permissions. From then on, such a result shows the settings bottom sheet
     * instead.
     */
    private var permissionRequested: Boolean = false

    /**
     * Supplies the six option lists as LiveData. Each request is issued from styleNextButton or
     * populateOptions, not from the observers.
     */
    private val locationViewModel by viewModel<CommonMatrimonyViewModel>()
    /**
     * Submits the finished form and reports the outcome through responseLiveData.
     */
    private val basicDetailViewModel by viewModel<ProfilePhaseTwoViewModel>()

    companion object {
        // Creates the fragment with an empty arguments Bundle.
        fun newInstance() = BasicUserDetailFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflates the layout. The synthetic view properties used elsewhere, such as
        // religionLayout and nextButton, resolve against this view, so they are usable from
        // onViewCreated until the view is destroyed.
        return inflater.inflate(R.layout.fragment_basic_user_detail, container, false)
    }

    override fun onDestroyView() {
        // Stops live location updates before the view goes away, because that callback writes into
        // currentCityLayout through resolveAddress.
        if (::locationCallback.isInitialized) {
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
        super.onDestroyView()
    }

    /**
     * Handles the result of the request that requestCurrentLocation makes with code 1. If any
     * permission came back granted, the location request is retried. Otherwise the outcome depends
     * on the rationale state of both permissions and on permissionRequested.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        println("permission_onResult -- $requestCode $permissions $grantResults")
        // The code 1 matches the code passed to requestPermissions in requestCurrentLocation;
        // other codes are ignored.
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
                // With fine or coarse location granted, this second call passes the permission
                // check and goes on to read the last known location.
                requestCurrentLocation()

            } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) && ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                // When a rationale is still due for both permissions, only a log line is written.
                // A later requestCurrentLocation call can ask again.
                println("MapsActivity" + "only permission denied,")
            } else {
                // Reached when at least one of the two permissions reports no rationale. The sheet
                // is shown only from the second such result onward; the first result merely sets
                // the flag below.
                if (permissionRequested) {
                    val titleInfo =
                        requireContext().getString(R.string.allow_storage_permission_form_setting_location)
                    PermissionBottomSheet(titleInfo).show(
                        childFragmentManager,
                        PermissionBottomSheet::class.java.simpleName
                    )

                } else {
                    permissionRequested = true
                }
            }
        }
    }

    /**
     * Order matters here. The location client and loader must exist before any callback uses them,
     * and the observers are registered before styleNextButton issues the first list request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLocationClient()
        observeViewModels()
        styleNextButton()
        setupNextButton()
    }

    /**
     * Each of these holds the latest ValidationState value that onPairSelected received for its
     * field; NONE means nothing has been reported yet. Together they decide which field opens next
     * and whether the next button is visible.
     */
    private var religionSelection: String = ValidationState.NONE.value
    private var communitySelection: String = ValidationState.NONE.value
    private var heightSelection: String = ValidationState.NONE.value
    private var currentCitySelection: String = ValidationState.NONE.value
    private var occupationSelection: String = ValidationState.NONE.value
    private var incomeRangeSelection: String = ValidationState.NONE.value

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops with the view. Each list result
     * goes to its own handler, and the submit outcome goes to onBasicDetailResult.
     */
    private fun observeViewModels() {
        locationViewModel.religion.observe(
            viewLifecycleOwner,
            { onReligionResult(it) })
        locationViewModel.community.observe(
            viewLifecycleOwner,
            { onCommunityResult(it) })
        locationViewModel.height.observe(
            viewLifecycleOwner,
            { onHeightResult(it) })
        locationViewModel.city.observe(
            viewLifecycleOwner,
            { onCityResult(it) })
        locationViewModel.occupation.observe(
            viewLifecycleOwner,
            { onOccupationResult(it) })
        locationViewModel.incomeRange.observe(
            viewLifecycleOwner,
            { onIncomeRangeResult(it) })
        basicDetailViewModel.responseLiveData.observe(
            viewLifecycleOwner,
            { onBasicDetailResult(it) })
    }

    /**
     * Statuses other than SUCCESS and ERROR are ignored. Both SUCCESS and ERROR dismiss the loader
     * and re-enable the button that onNextClicked disabled.
     */
    private fun onBasicDetailResult(result: Resource<Any>) {

        when (result.status) {
            ResultStatus.SUCCESS -> {
                // On success, the host is told through handleSessionState(true). The cast requires
                // the host activity to be MasterActivity.
                loader.dismiss()
                nextButton.isEnabled = true
                (activity as MasterActivity).handleSessionState(true)
            }
            ResultStatus.ERROR -> {
                loader.dismiss()
                nextButton.isEnabled = true
                // An ERROR without a message shows nothing. Otherwise, the value that
                // JsonParser.extractFirstValue returns for the message text goes into the error
                // snackbar.
                result.message?.let {
                    val t = JsonParser.extractFirstValue(it)
                    println("JSON___ARRAY---${t}")
                    showError(t)
                }
            }
            else -> {
            }
        }
    }

    private fun setupNextButton() {
        nextButton.setOnClickListener {
            onNextClicked(it)
        }
    }

    /**
     * Disables the button at once, so further taps cannot submit again until onBasicDetailResult
     * re-enables it. Every inputValue is force-unwrapped, so all six widgets must hold a
     * selection. The button only becomes visible after onPairSelected has seen all six fields
     * VALID.
     */
    private fun onNextClicked(it: View?) {
        nextButton.isEnabled = false
        val religionDetail =
            religionLayout.inputValue!!.toString() + "---" + communityLayout.inputValue!!.toString() + "---" + heightCustomSlider.inputValue!!.toString() + "---" + currentCityLayout.inputValue!!.toString() + "---" + occupationLayout.inputValue!!.toString() + "----" + incomeRangeCustomSlider.inputValue!!.toString()
        println("all_Basic_detail==$religionDetail")
        // The loader stays up until responseLiveData delivers SUCCESS or ERROR.
        loader.show()
        // The city is sent by name rather than by id. This also covers items set by
        // resolveAddress, whose id is -1. The other five fields send the selected item's id.
        basicDetailViewModel.submitUserAdditionalBasicDetail(
            UserBasicInfoRegistrationIIRequest(
                religionLayout.inputValue!!.id,
                communityLayout.inputValue!!.id,
                heightCustomSlider.inputValue!!.id,
                currentCityLayout.inputValue!!.name!!,
                occupationLayout.inputValue!!.id,
                incomeRangeCustomSlider.inputValue!!.id
            )
        )

    }

    /**
     * Asks the geocoder for at most one address for the coordinates. If one is found, its locality
     * is selected in currentCityLayout as a new item with id -1. A null or empty result leaves the
     * field untouched. Only IOException is caught and logged; any other exception reaches the
     * caller.
     */
    private fun resolveAddress(lng: LatLng) {

        val geocoder = Geocoder(requireContext())
        val list: List<Address>?
        try {
            list = geocoder.getFromLocation(lng.latitude, lng.longitude, 1)
            if (list != null && list.isNotEmpty()) {
                val address = list[0]
                println("FullAddress---$address")
                val sb = StringBuilder()
                for (i in 0..address.maxAddressLineIndex) {
                    sb.append(if (i == 0) address.getAddressLine(i) else "\n" + address.getAddressLine(i))
                }
                println("city---${address.locality}---state---${address.adminArea}")
                // Passes the same second argument that onItemSelected uses for a city the user
                // picks by hand.
                currentCityLayout.setSelectedItem(
                    RadioButtonItem(
                        -1, address.locality
                    ), requireContext().getString(R.string.lib_name)
                )
            }

        } catch (ex: IOException) {
            println("MapsActivity" + ex.localizedMessage)
        }

    }

    /**
     * Without either location permission, this asks for both with request code 1, but only while
     * location services are on; if they are off, the call just ends. With permission, it reads the
     * provider's last known location and continues in onLastLocation.
     */
    @SuppressLint("MissingPermission")
    private fun requestCurrentLocation() {

        // Any earlier update subscription is dropped first, so repeated calls never leave two
        // callbacks registered.
        if (::locationCallback.isInitialized) {
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
        // Holding either permission is enough. The request is made only when fine and coarse
        // location are both missing.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Only ask for the permission while location services are switched on
            if (isLocationServiceEnabled()) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ), 1
                )

            }
            return
        }
        // Only a successful task reaches onLastLocation; a failed lastLocation task produces no
        // callback here.
        fusedLocationClient.lastLocation.addOnSuccessListener(::onLastLocation)

    }

    /**
     * A non-null last known location goes straight to resolveAddress. A null one switches to live
     * updates, as described below.
     */
    @SuppressLint("MissingPermission")
    private fun onLastLocation(location: Location?) {
        if (location != null) {
            resolveAddress(LatLng(location.latitude, location.longitude))
        } else {
            println("location__will_test_with_$location")
            // With no cached fix, this subscribes to updates with a default LocationRequest. Each
            // non-empty result re-resolves the address. The callback stays registered until the
            // next requestCurrentLocation call or onDestroyView removes it.
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    if (locationResult.locations.isNotEmpty()) {
                        val location = locationResult
                            .locations[0]

                        resolveAddress(LatLng(location.latitude, location.longitude))

                    } else {
                        println("location_request__$location")
                    }
                }
            }
            fusedLocationClient.requestLocationUpdates(
                LocationRequest.create(), locationCallback, null
            )


        }
    }

    /**
     * Besides creating the location client and the loader, this hides the host's bottom
     * navigation. The cast assumes the host is MasterActivity.
     */
    private fun setupLocationClient() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        (activity as MasterActivity).setBottomNavVisible(false)
        loader = LoaderDialog(requireActivity())
    }

    /**
     * From API 28, the LocationManager flag is read directly. Older versions read the secure
     * LOCATION_MODE setting instead.
     */
    private fun isLocationServiceEnabled(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val locationManager =
                requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return locationManager.isLocationEnabled
        } else {
            // A missing setting defaults to 0, which is the value of LOCATION_MODE_OFF, so it
            // counts as disabled.
            val locationMode =
                Settings.Secure.getInt(requireContext().contentResolver, Settings.Secure.LOCATION_MODE, 0)
            return locationMode != Settings.Secure.LOCATION_MODE_OFF
        }
    }

    /**
     * The six list handlers share one shape. On SUCCESS, a non-empty result becomes
     * RadioButtonItems of id and label, which are passed to populateOptions under the field's key.
     * On ERROR, the first extracted message value is shown. A null or empty list calls nothing, so
     * the chain of list requests stops at that field. Here data is force-unwrapped, so a SUCCESS
     * with null data throws.
     */
    private fun onOccupationResult(response: Resource<OccupationResponse>) {

        if (response.status == ResultStatus.SUCCESS) {
            val result = response.data!!.result

            if (result != null && result.isNotEmpty()) {
                val options = arrayListOf<RadioButtonItem>()
                for (value in result) {
                    options.add(RadioButtonItem(value.id, value.name))
                }
                populateOptions(getString(R.string.occupation_underline), options)
            }
        } else if (response.status == ResultStatus.ERROR) {
            response.message?.let {
                val t = JsonParser.extractFirstValue(it)
                println("JSON___ARRAY---${t}")
                showError(t)
            }
        }
    }

    private fun onIncomeRangeResult(response: Resource<IncomeRangeResponse>) {

        if (response.status == ResultStatus.SUCCESS) {
            val result = response.data!!.result

            if (result != null && result.isNotEmpty()) {
                val options = arrayListOf<RadioButtonItem>()
                for (value in result) {
                    options.add(RadioButtonItem(value.id, value.name))
                }
                populateOptions(getString(R.string.income_range_underline), options)
            }
        } else if (response.status == ResultStatus.ERROR) {
            response.message?.let {
                val t = JsonParser.extractFirstValue(it)
                println("JSON___ARRAY---${t}")
                showError(t)
            }
        }
    }


    /**
     * Unlike the other handlers, this one reads data with a safe call, so a SUCCESS with null data
     * is simply ignored.
     */
    private fun onReligionResult(response: Resource<ReligionResponse>) {

        if (response.status == ResultStatus.SUCCESS) {
            val result = response.data?.result

            if (result != null && result.isNotEmpty()) {
                val options = arrayListOf<RadioButtonItem>()
                for (value in result) {
                    options.add(RadioButtonItem(value.id, value.name))
                }
                populateOptions(getString(R.string.religion_underline), options)
            }
        } else if (response.status == ResultStatus.ERROR) {
            response.message?.let {
                val t = JsonParser.extractFirstValue(it)
                println("JSON___ARRAY---${t}")
                showError(t)
            }
        }
    }


    /**
     * Filling the community widget is what triggers the height request in populateOptions.
     */
    private fun onCommunityResult(response: Resource<CommunityResponse>) {

        if (response.status == ResultStatus.SUCCESS) {
            val result = response.data!!.result

            if (result != null && result.isNotEmpty()) {
                val options = arrayListOf<RadioButtonItem>()
                for (value in result) {
                    options.add(RadioButtonItem(value.id, value.name))
                }
                populateOptions(getString(R.string.community_underline), options)
            }
        } else if (response.status == ResultStatus.ERROR) {
            response.message?.let {
                val t = JsonParser.extractFirstValue(it)
                println("JSON___ARRAY---${t}")
                showError(t)
            }
        }
    }

    /**
     * Feeds the height slider; filling it triggers the city list request.
     */
    private fun onHeightResult(response: Resource<HeightResponse>) {

        if (response.status == ResultStatus.SUCCESS) {
            val result = response.data!!.result

            if (result != null && result.isNotEmpty()) {
                val options = arrayListOf<RadioButtonItem>()
                for (value in result) {
                    options.add(RadioButtonItem(value.id, value.name))
                }
                populateOptions(getString(R.string.height_underline), options)
            }
        } else if (response.status == ResultStatus.ERROR) {
            response.message?.let {
                val t = JsonParser.extractFirstValue(it)
                println("JSON___ARRAY---${t}")
                showError(t)
            }
        }
    }

    /**
     * City items take their label from value.city instead of a name field.
     */
    private fun onCityResult(response: Resource<CityResponse>) {
        if (response.status == ResultStatus.SUCCESS) {
            val result = response.data!!.result

            if (result != null && result.isNotEmpty()) {
                val options = arrayListOf<RadioButtonItem>()
                for (value in result) {
                    options.add(RadioButtonItem(value.id, value.city))
                }
                populateOptions(getString(R.string.current_city_underline), options)
            }
        } else if (response.status == ResultStatus.ERROR) {
            response.message?.let {
                val t = JsonParser.extractFirstValue(it)
                println("JSON___ARRAY---${t}")
                showError(t)
            }
        }
    }


    /**
     * Dispatches on the key string, which must equal one of the field resource strings; a key that
     * matches no branch does nothing. Each branch requests the next list in the order religion,
     * community, height, city, occupation, income range. Because each request is made only here, a
     * field that never receives a non-empty list leaves every later field empty.
     */
    private fun populateOptions(key: String, values: ArrayList<RadioButtonItem>) {
        if (key == getString(R.string.religion_underline)) {


            val radioButton = religionLayout

            radioButton.setLabel(TextFormatter.formatLabel(key))
            radioButton.setListener(this)
            // Religion is the only widget configured with the EDIT state. The others start
            // INACTIVE and are opened later through onPairSelected.
            radioButton.configure(
                false,
                true,
                getString(R.string.select_religion),
                false,
                "",
                ValidationState.EDIT.value,
                false
            )
            println("religion---$values")


            radioButton.setupLayout(
                requireContext(),
                values,
                null,
                LayoutType.Flex.value,
                -1,
                "",
                false,
                false
            )

            // Next in the chain; its result arrives in onCommunityResult.
            locationViewModel
                .requestCommunityList("", true)


        } else if (key == getString(R.string.community_underline)) {


            val radioButton = communityLayout

            radioButton.setLabel(TextFormatter.formatLabel(key))
            radioButton.setListener(this)
            radioButton.configure(
                true,
                true,
                getString(R.string.select_community),
                false,
                getString(R.string.view_more),
                ValidationState.INACTIVE.value,
                false
            )
            println("community---$values")
            radioButton.setupLayout(
                requireContext(),
                values,
                null,
                LayoutType.Flex.value,
                -1,
                "",
                false,
                false
            )

            // Height comes next. requestHeightList takes no arguments, unlike the community, city
            // and occupation requests.
            locationViewModel
                .requestHeightList()

        } else if (key == getString(R.string.height_underline)) {


            val scroller = heightCustomSlider

            scroller.setLabel(TextFormatter.formatLabel(key))
            val numberLabels = (1..20)
                .toList()
                .map { it.toString() }

            // The slider receives the items directly. Passing this to configure lets the slider
            // report through onPairSelected.
            scroller.setItems(values, null)

            scroller.configure(
                getString(R.string.select),
                this,
                getString(R.string.select_height),
                ValidationState.INACTIVE.value
            )

            // Its result arrives in onCityResult and fills currentCityLayout.
            locationViewModel.requestCityList("", true)

        }  else if (key == getString(R.string.current_city_underline)) {


                val radioButton = currentCityLayout

                radioButton.setLabel(TextFormatter.formatLabel(key))
                radioButton.setListener(this)
                radioButton.configure(
                    true,
                    true,
                    getString(R.string.select_current_city),
                    true,
                    getString(R.string.view_more),
                    ValidationState.INACTIVE.value,
                    false
                )

                radioButton.setupLayout(
                    requireContext(),
                    values,
                    null,
                    LayoutType.Flex.value,
                    -1,
                    "",
                    false,
                    false
                )

            // Its result arrives in onOccupationResult.
            locationViewModel
                .requestOccupationList("", true)

        } else if (key == getString(R.string.occupation_underline)) {


            val radioButton = occupationLayout

            radioButton.setLabel(TextFormatter.formatLabel(key))
            radioButton.setListener(this)
            radioButton.configure(
                true,
                true,
                getString(R.string.select_occupation),
                false,
                getString(R.string.view_more),
                ValidationState.INACTIVE.value,
                false
            )

            // Occupation is the only radio list laid out with LINEAR_VERTICAL; the others use
            // Flex.
            radioButton.setupLayout(
                requireContext(),
                values,
                null,
                LayoutType.LINEAR_VERTICAL.value,
                -1,
                "",
                false,
                false
            )

            // This is the last request of the chain.
            locationViewModel
                .requestIncomeRangeList()

        }
          else if (key == getString(R.string.income_range_underline)) {


        val scroller = incomeRangeCustomSlider

        scroller.setLabel(TextFormatter.formatLabel(key))
        val numberLabels = (1..20)
            .toList()
            .map { it.toString() }

        scroller.setItems(values, null)

        scroller.configure(
            "Select",
            this,
            getString(R.string.select_income),
            ValidationState.INACTIVE.value
        )

              // After the last widget is filled, the layout plays startTransition to its end
              // state. The transition therefore waits until all six lists have loaded.
              basicUserDetailsLayout.setTransition(R.id.startTransition)
              basicUserDetailsLayout.transitionToEnd()

    }


    }

    /**
     * Styles the inner views of the next button by their ids, then starts the whole list chain by
     * requesting the religions. onViewCreated calls this after observeViewModels, so the religion
     * observer is already registered when the request is made.
     */
    private fun styleNextButton() {
        val label = nextButton.findViewById<TextView>(R.id.button_text)
        label.text = requireContext().getString(R.string.nextButtonLabel)
        label.setTextColor(ContextCompat.getColor(requireContext(), R.color.light_text_regular))
        nextButton.findViewById<ImageView>(R.id.button_icon)
            .setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_next_white_svg
            )
        )
        nextButton.findViewById<ConstraintLayout>(R.id.rootRightButtonIconLayout)
            .setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.teritory_button
                )
            )

        locationViewModel
            .requestReligionList()
    }

    /**
     * Shows the message in an error snackbar anchored to the fragment's root view. If the error
     * icon cannot be loaded, nothing is shown. Because requireView is used, this must only run
     * while the view exists.
     */
    private fun showError(message: String) {

        val root = requireView()
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_svg)
        if (drawable != null) {
            SnackbarBuilder().show(
                requireContext(),
                message,
                drawable,
                0,
                -1,
                80,
                root,
                null
            )
        }
    }

    override fun onTextEntered(input: String) {

    }

    /**
     * Routes a picked item to the community, city or occupation widget; any other type string is
     * ignored. The cast requires the item to be a RadioButtonItem.
     */
    override fun onItemSelected(item: Any, type: String) {
        val value = item as RadioButtonItem
        if (type == requireContext().getString(R.string.community_underline)) {
            communityLayout.setSelectedItem(value, null)
        } else if (type == requireContext().getString(R.string.current_city_underline)) {
            currentCityLayout.setSelectedItem(value, requireContext().getString(R.string.lib_name))
        }
        else if (type == requireContext().getString(R.string.occupation_underline)) {
            occupationLayout.setSelectedItem(value, null)
        }
    }

    override fun onQueryChanged(type: String) {

    }

    /**
     * Any name change reported by a widget starts a location request. That request may end in a
     * permission prompt or in an automatic city selection through resolveAddress.
     */
    override fun onNameChanged(input: String) {
        requestCurrentLocation()

    }

    /**
     * Opens CustomDialogFragment with this fragment as its listener and the reported text as its
     * input.
     */
    override fun onHintChanged(input: String) {
        CustomDialogFragment(this, input)
            .show(childFragmentManager, CustomDialogFragment::class.java.simpleName)

    }

    /**
     * Scrolls so the bottom edge of religionLayout sits 180 pixels below the top of the visible
     * area. For example, a bottom of 900 gives a scroll target of 720. The other field scroll
     * helpers use the same offset.
     */
    private fun scrollToReligion() {
        val absTop = (religionLayout.bottom) - 180
        nestedScroller
            .smoothScrollTo(0, absTop)
    }

    private fun scrollToCommunity() {
        val absTop = (communityLayout.bottom) - 180
        nestedScroller
            .smoothScrollTo(0, absTop)
    }
    private fun scrollToHeight() {
        val absTop = (heightCustomSlider.bottom) - 180
        nestedScroller
            .smoothScrollTo(0, absTop)
    }
    private fun scrollToCurrentCity() {
        val absTop = (currentCityLayout.bottom) - 180
        nestedScroller
            .smoothScrollTo(0, absTop)
    }
    private fun scrollToOccupation() {
        val absTop = (occupationLayout.bottom) - 180
        nestedScroller
            .smoothScrollTo(0, absTop)
    }

    /**
     * With no offset, the view scrolls until the button's bottom edge reaches the top of the
     * visible area, or as far as the content allows.
     */
    private fun scrollToNextButton() {
        val absTop = (nextButton.bottom)
        nestedScroller
            .smoothScrollTo(0, absTop)
    }

    /**
     * Records the ValidationState value reported for a field and advances the form. When a field
     * turns VALID and the next field is still NONE or INACTIVE, the next field is opened with a
     * simulated click. Then, 20 ms later, the view scrolls to the field just completed. A next
     * field that is already open or valid is left alone. After every update, the button's
     * visibility is recomputed from all six states.
     */
    override fun onPairSelected(input: String, value: String) {
        if (input == getString(R.string.religion_underline)) {
            this.religionSelection = value
            // Religion is the exception: any reported value, not only VALID, opens the community
            // field if it is not yet active.
            if (communitySelection == ValidationState.NONE.value ||
                communitySelection == ValidationState.INACTIVE.value
            ) {

                communityLayout.clickRoot()

                // Posting to the main looper with a 20 ms delay makes the scroll run after this
                // callback and the click above have returned.
                Handler(Looper.getMainLooper()).postDelayed({
                    scrollToReligion()
                }, 20)

            }
        } else if (input == getString(R.string.community_underline)) {
            this.communitySelection = value
            if (value == ValidationState.VALID.value) {
                if (heightSelection == ValidationState.NONE.value ||
                    heightSelection == ValidationState.INACTIVE.value
                ) {

                    heightCustomSlider.triggerContainerClick()

                    Handler(Looper.getMainLooper()).postDelayed({
                        scrollToCommunity()
                    }, 20)

                }
            }

        } else if (input == getString(R.string.height_underline)) {
            this.heightSelection = value
            if (value == ValidationState.VALID.value) {
                if (currentCitySelection == ValidationState.NONE.value ||
                    currentCitySelection == ValidationState.INACTIVE.value
                ) {

                    currentCityLayout.clickRoot()

                    Handler(Looper.getMainLooper()).postDelayed({
                        scrollToHeight()
                    }, 20)

                }
            }
        } else if (input == getString(R.string.current_city_underline)) {
            this.currentCitySelection = value
            if (value == ValidationState.VALID.value) {
                if (occupationSelection == ValidationState.NONE.value ||
                    occupationSelection == ValidationState.INACTIVE.value
                ) {

                    occupationLayout.clickRoot()

                    Handler(Looper.getMainLooper()).postDelayed({
                        scrollToCurrentCity()
                    }, 20)

                }
            }
        }
                else if (input == getString(R.string.occupation_underline)) {
                    this.occupationSelection = value
                    if (value == ValidationState.VALID.value) {
                        if (incomeRangeSelection == ValidationState.NONE.value ||
                            incomeRangeSelection == ValidationState.INACTIVE.value
                        ) {

                            incomeRangeCustomSlider.triggerContainerClick()

                            Handler(Looper.getMainLooper()).postDelayed({
                                scrollToOccupation()
                            }, 20)

                        }
                    }
                }
                        else if (input == getString(R.string.income_range_underline)) {
                            // Income range is the last field, so nothing is opened after it.
                            this.incomeRangeSelection = value
                        }
        // For example, if religion, community, height, city and occupation are VALID but income
        // range is still INACTIVE, the button stays hidden. A later VALID for income range shows
        // it.
        if (religionSelection == ValidationState.VALID.value
            &&
            communitySelection == ValidationState.VALID.value
            &&
            heightSelection == ValidationState.VALID.value
            &&
            currentCitySelection == ValidationState.VALID.value
            &&
            occupationSelection == ValidationState.VALID.value
            &&
            incomeRangeSelection == ValidationState.VALID.value
        ) {
            println("Show--button")
            nextButton.isVisible = true
            // The scroll is posted, like the field scrolls above, so it runs after the button
            // becomes visible.
            Handler(Looper.getMainLooper()).postDelayed({
                scrollToNextButton()
            }, 20)

        } else {
            println("Show--hideButton")
            // Any field that leaves VALID hides the button again, so the form cannot be submitted
            // with an unfinished field.
            if (nextButton.isVisible)
                nextButton.isVisible = false
        }
    }
}
