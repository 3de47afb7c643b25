/*
 * Drives the matches screen, which shows one recommended profile at a time and lets the user skip
 * it, send a connection request or block it. Once the view exists, it waits for the list frame to
 * be measured, builds the adapter with that height, and asks ConnectionListViewModel for either a
 * loading screen or the next recommendation. Each action disables both buttons, plays the first
 * MotionLayout transition and calls the view model. The LiveData observers then clear
 * currentConnectionId and reload, and the transition listener chains the second and third
 * transitions once a new profile id is set. Error bodies switch the screen to locked, empty or
 * all-done panels or show a snackbar, and a successful payment check restarts the flow.
 */
package lib.wednicely.matrimony.biodetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.Gson
import com.razorpay.PaymentData
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.profile.bio.BioDetailMapper
import lib.wednicely.matrimony.profile.bio.SubscriptionPlanFragment
import lib.wednicely.matrimony.connectionList.model.BioDetailLocal
import lib.wednicely.matrimony.connectionList.model.BlockReasonRequest
import lib.wednicely.matrimony.connectionList.model.ErrorMessageResponse
import lib.wednicely.matrimony.connectionList.model.GetConnectionResponse
import lib.wednicely.matrimony.connectionList.model.LoadingDataResponse
import lib.wednicely.matrimony.connectionList.viewModel.ConnectionListViewModel
import lib.wednicely.matrimony.datastore.PreferenceViewModel
import lib.wednicely.matrimony.faq.UserProfileViewModel
import lib.wednicely.matrimony.matrimonyRoot.f.CommonMatrimonyViewModel
import lib.wednicely.matrimony.getStrated.model.UpdateFcmTokenRequest
import lib.wednicely.matrimony.dialogs.CancellationBottomSheet
import lib.wednicely.matrimony.addname.PartnerPreferencesFragment
import lib.wednicely.matrimony.actions.MembershipAction
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.matrimonyRoot.model.SupportInfoResponse
import lib.wednicely.matrimony.profile.model.GetRazorPayTransactionVerifiedRequest
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.utils.CenteredImageSpan
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.NetworkMonitor
import lib.wednicely.utils.PushTokenProvider
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResultStatus

/**
 * Implements four callback interfaces. The adapter reports block taps through onBlockClicked, the
 * bottom sheet reports a chosen reason through onActionConfirmed, and the push token helper
 * answers through onToken. The network monitor calls the two connection hooks, which do nothing.
 * onPaymentError and onPaymentSuccess are public but are not overrides, so they run only when
 * other code calls them on this fragment.
 */
class MatchesFragment :
    Fragment(),
    BioDetailAdapter.OnBioDetailActionListener,
    NetworkMonitor.NetworkListener,
    CancellationBottomSheet.CancellationListener,
    PushTokenProvider.TokenCallback
{

    private val userViewModel: UserProfileViewModel by viewModel()

    private val connectionViewModel: ConnectionListViewModel by viewModel()

    private val rootViewModel: CommonMatrimonyViewModel by viewModel()

    // Backing list handed to the adapter when it is built. This fragment never adds to it itself;
    // new profiles reach the adapter through setBioList.
    private val bioDetailsList = ArrayList<BioDetailLocal>()

    private val dataViewModel: PreferenceViewModel by viewModel()

    // Current step of the card animation chain. It is -1 before any action and after a payment
    // reset, firstTransition while an action runs, then secTransition and thirdTransition as the
    // steps complete. errorTransition is set on any failure and matches none of the listener's
    // branches, so the chain stops there.
    private var selectedTransition: Int = -1

    private val logTag = "MatchesFragment"

    // Id of the recommendation on screen, taken from the list response. Success handlers set it to
    // null before reloading, so clicks, block confirmation and the next animation step all wait
    // until a new profile arrives. It also stays null when a response carries no profile.
    private var currentConnectionId: String? = null
    // True from showLoadingStatus until the next successful list response swaps the loading panel
    // back for the main views.
    private var loadingStatusShown = false

    // Created in onViewCreated. It is shown while a list load or payment check is pending and
    // dismissed by those responses and by onDestroyView.
    private lateinit var defaultLoader: LoaderDialog

    // Set when skip, connect or block starts, and cleared on an error or when the third transition
    // starts. While it is true, onBlockClicked opens no sheet.
    private var actionInProgress = false

    // Built only after the list frame has a height, so responses that can arrive earlier check
    // isInitialized before touching it.
    private lateinit var recommendationAdapter: BioDetailAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    // Only inflates the layout. All view lookups happen in onViewCreated and later through
    // requireView, so every helper below needs a live view.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_matche, container, false)

    // Resets the recommendation state held by the view model, dismisses the loader and releases
    // the network callback registered in onViewCreated while this view still exists.
    // defaultLoader is set in onViewCreated, so it is initialised whenever a view was created.
    override fun onDestroyView() {
        connectionViewModel.resetRecommendationStates()
        defaultLoader.dismiss()
        NetworkMonitor.unregisterListener(requireContext(), this)
        super.onDestroyView()
        println("MATCHES---On_Destroy")
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MasterActivity).setBottomNavVisible(true)
        defaultLoader = LoaderDialog(requireActivity())
        dataViewModel.setActiveAccount(0)
        // The support number is fetched only when none is stored. handleSupportInfo saves it and
        // passes it to the adapter if the adapter already exists.
        if (dataViewModel.getSupportContactNo().isEmpty()) {
            rootViewModel.requestSupportInfo()
        }

        Log.d(logTag, "onViewCreated: 1111")
        // initButtonState runs first, so the button frame stays hidden until
        // handleRecommendationList shows it on the first successful list.
        initButtonState()
        Log.d(logTag, "onViewCreated: 2222")
        observeViewModels()
        Log.d(logTag, "onViewCreated: 3333")
        setupTransitionListener()
        Log.d(logTag, "onViewCreated: 4444")
        setupClickListeners()
        Log.d(logTag, "onViewCreated: 5555")
        // Registered here and removed in onDestroyView, so each view instance holds one
        // registration.
        NetworkMonitor.registerListener(requireContext(), this)
        // The delay lets the first layout pass run. updateListHeight still copes with a frame that
        // is not laid out yet, and it uses view?. so a post that outlives the view does nothing.
        Handler(Looper.getMainLooper()).postDelayed({
            observeLifecycleUpdate()
        }, 300)
        Log.d(logTag, "onViewCreated: 6666")
    }

    // Chains the three card transitions. Each completion advances one step only while
    // currentConnectionId is set: first leads to second, and second leads to third. If the new
    // profile arrives after the first transition has already finished, handleRecommendationList
    // starts the second step itself.
    private fun setupTransitionListener() {
        requireView().findViewById<MotionLayout>(R.id.matchesRootLayout).setTransitionListener(
            object : MotionLayout.TransitionListener {
                override fun onTransitionChange(
                    motionLayout: MotionLayout?,
                    startId: Int,
                    endId: Int,
                    progress: Float,
                ) {
                }

                override fun onTransitionStarted(
                    motionLayout: MotionLayout?,
                    startId: Int,
                    endId: Int,
                ) {
                }

                override fun onTransitionTrigger(
                    motionLayout: MotionLayout?,
                    triggerId: Int,
                    positive: Boolean,
                    progress: Float,
                ) {
                }

                override fun onTransitionCompleted(
                    motionLayout: MotionLayout?,
                    currentId: Int,
                ) {
                    // When the first step completes while the id is still null, nothing happens
                    // here and the second step waits for handleRecommendationList.
                    if (selectedTransition == R.id.firstTransition) {
                        if (currentConnectionId != null) {
                            selectedTransition = R.id.secTransition
                            requireView().findViewById<MotionLayout>(R.id.matchesRootLayout)
                                .setTransition(R.id.secTransition)
                            requireView().findViewById<MotionLayout>(R.id.matchesRootLayout)
                                .transitionToEnd()
                        }
                    } else if (selectedTransition == R.id.secTransition) {
                        // When the second step completes, the third step starts, and the action is
                        // unlocked right away rather than after the third step finishes.
                        if (currentConnectionId != null) {
                            selectedTransition = R.id.thirdTransition
                            requireView().findViewById<MotionLayout>(R.id.matchesRootLayout)
                                .setTransition(R.id.thirdTransition)
                            requireView().findViewById<MotionLayout>(R.id.matchesRootLayout)
                                .transitionToEnd()
                            // Clearing the flag and re-enabling both buttons ends the action, and
                            // the adapter redraws the profile loaded during the first two steps.
                            actionInProgress = false
                            requireView().findViewById<View>(R.id.skipButton)
                                .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                            requireView().findViewById<View>(R.id.connectButton)
                                .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                            recommendationAdapter.notifyDataSetChanged()
                        }
                    }
                }
            },
        )
    }

    // Every observer uses viewLifecycleOwner, so it stops with the view and is added again on the
    // next onViewCreated. Skip, connect and block each have their own result stream, and every
    // successful one leads to a list reload handled by handleRecommendationList.
    private fun observeViewModels() {
        rootViewModel.supportInfo.observe(viewLifecycleOwner) { response ->
            handleSupportInfo(response)
        }
        connectionViewModel.loadingRecommendation.observe(viewLifecycleOwner) { response ->
            handleLoadingData(response)
        }
        connectionViewModel.recommendationList.observe(viewLifecycleOwner) { response ->
            handleRecommendationList(response)
        }
        connectionViewModel.rejectRecommendationResult.observe(viewLifecycleOwner) { response ->
            handleSkipResult(response)
        }
        connectionViewModel.requestRecommendationResult.observe(viewLifecycleOwner) { response ->
            handleRequestRecommendation(response)
        }
        connectionViewModel.blockUserResult.observe(viewLifecycleOwner) { response ->
            handleConnectionResponse(response)
        }
        userViewModel.transactionVerifyResult.observe(viewLifecycleOwner) { response ->
            handleActionResponse(response)
        }
        userViewModel.fcmTokenResult.observe(viewLifecycleOwner) {
            logResponseState(it)
        }
    }

    // Handles the block result. Success clears the id and reloads, which lets the pending
    // animation continue once a new profile arrives. An error restores both buttons, stops the
    // animation chain and shows the value JsonParser.extractFirstValue returns for the error body.
    private fun handleConnectionResponse(response: Resource<*>) {
        when (response.status) {
            ResultStatus.SUCCESS -> {
                if (response.data != null) {
                    currentConnectionId = null
                    connectionViewModel.loadRecommendationList()
                }
            }
            ResultStatus.ERROR -> {
                requireView().findViewById<View>(R.id.skipButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                requireView().findViewById<View>(R.id.connectButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                actionInProgress = false
                selectedTransition = R.id.errorTransition
                response.message?.let { showErrorMessage(JsonParser.extractFirstValue(it)) }
            }
            ResultStatus.LOADING -> {
            }
            else -> {
            }
        }
    }

    // Handles the payment check started by onPaymentSuccess. Success rewinds the card animation to
    // the start of the first transition and sets selectedTransition to -1, which the listener
    // ignores, so no further steps chain. It then clears the id and reloads the list.
    private fun handleActionResponse(response: Resource<*>) {
        when (response.status) {
            ResultStatus.SUCCESS -> {
                defaultLoader.dismiss()
                if (response.data != null) {
                    selectedTransition = -1
                    requireView().findViewById<MotionLayout>(R.id.matchesRootLayout)
                        .setTransition(R.id.firstTransition)
                    requireView().findViewById<MotionLayout>(R.id.matchesRootLayout)
                        .transitionToStart()
                    currentConnectionId = null
                    connectionViewModel.loadRecommendationList()
                }
            }
            ResultStatus.ERROR -> {
                defaultLoader.dismiss()
                response.message?.let {
                    val data = JsonParser.extractFirstValue(it)
                    System.out.println("JSON___ARRAY---" + data)
                    showErrorMessage(data)
                }
            }
            ResultStatus.LOADING -> {
            }
            else -> {
            }
        }
    }

    private fun logResponseState(response: Resource<*>) {
        when (response.status) {
            ResultStatus.SUCCESS -> {
            }
            ResultStatus.ERROR -> {
            }
            ResultStatus.LOADING -> {
            }
            else -> {
            }
        }

    }

    // Handles the loading-screen response from loadLoadingRecommendation. Success shows the
    // loading panel, which requests the real list 1.5 s later. An error body is first read as a
    // state payload, and if that throws it is shown as a snackbar instead.
    private fun handleLoadingData(response: Resource<*>) {
        when (response.status) {
            ResultStatus.SUCCESS -> {
                Log.d("TAG", "success --11")
                if (response.data != null) {
                    // Unchecked casts: data must be a CommonResponse whose result is a
                    // LoadingDataResponse, or this line throws ClassCastException.
                    showLoadingStatus((response.data as CommonResponse<*>).result as LoadingDataResponse)
                }
            }
            ResultStatus.ERROR -> {
                Log.d("TAG", "error --11")
                response.message?.let {
                    try {
                        showErrorView(it)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        showErrorMessage(JsonParser.extractFirstValue(it))
                    }
                }
            }
            ResultStatus.LOADING -> {
            }
            else -> {
            }
        }
    }

    // Central handler for every list reload. On success it unlocks the buttons, dismisses the
    // loader, swaps a loading or locked panel back for the main views, stores the new profile id
    // and hands the mapped bio details to the adapter. It then settles whichever action led here:
    // a finished skip restores the skip button, a sent request schedules the connect button reset,
    // and otherwise the adapter refreshes only when a profile is set.
    private fun handleRecommendationList(response: Resource<*>) {
        when (response.status) {
            ResultStatus.SUCCESS -> {
                Log.d(logTag, "recommendationListResponse: SUCCESS")
                requireView().findViewById<View>(R.id.skipButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                requireView().findViewById<View>(R.id.connectButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                defaultLoader.dismiss()
                Log.d(logTag, "recommendationListResponse1111: SUCCESS")
                // The loading panel takes priority over the locked panel; only one of them is
                // swapped back per response.
                if (loadingStatusShown) {
                    Log.d(logTag, "recommendationListResponse2222: SUCCESS")
                    requireView().findViewById<Group>(R.id.groupAllViews).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.loadingStatusContainer).visibility =
                        View.GONE
                    loadingStatusShown = false
                } else if (requireView().findViewById<View>(R.id.lockedStatusContainer).visibility == View.VISIBLE) {
                    Log.d(logTag, "recommendationListResponse3333: SUCCESS")
                    requireView().findViewById<Group>(R.id.groupAllViews).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.lockedStatusContainer).visibility =
                        View.GONE
                }
                // The button frame appears on the first success and stays visible; initButtonState
                // is the only place that hides it.
                requireView().findViewById<ConstraintLayout>(R.id.buttonFrame).visibility = View.VISIBLE
                Log.d(logTag, "recommendationListResponse4444: SUCCESS")
                response.data?.let { data ->
                    Log.d(logTag, "recommendationListResponse5555: SUCCESS")
                    val recommendation = (data as CommonResponse<*>).result as GetConnectionResponse
                    recommendation.recommendedProfileInfo?.let { profile ->
                        Log.d(logTag, "recommendationListResponse6666: SUCCESS")
                        println("ActiveUSerName---" + profile.basicInfo!!.firstName)
                        // This id unlocks the next action and lets the transition listener move
                        // past the first step.
                        currentConnectionId = recommendation.id.toString()
                        val bioDetails = BioDetailMapper.INSTANCE.buildBioDetails(
                            profile,
                            requireContext(),
                            MatchesFragment::class.java.simpleName,
                        )
                        // Guards against a response delivered before setupRecyclerView has run. In
                        // that case the details are not stored in the adapter, but
                        // currentConnectionId is still set.
                        if (this::recommendationAdapter.isInitialized) {
                            recommendationAdapter.setBioList(bioDetails)
                        }
                        Log.d(logTag, "recommendationListResponse7777: SUCCESS$bioDetails")
                        val motionLayout = requireView().findViewById<MotionLayout>(R.id.matchesRootLayout)
                        // A progress of 1f means the first transition finished before this profile
                        // arrived, so the listener did not advance; this starts the second step
                        // here instead. Example: skip is tapped, the animation reaches 1f, then
                        // the list arrives and this branch runs.
                        if (selectedTransition == R.id.firstTransition && motionLayout.progress == 1f) {
                            selectedTransition = R.id.secTransition
                            motionLayout.setTransition(R.id.secTransition)
                            motionLayout.transitionToEnd()
                        }
                    }
                }
                // A visible skip loader means this response follows a skip. The skip button is
                // restored, and if no new profile came back the method stops before refreshing the
                // adapter.
                if (requireView().findViewById<View>(R.id.skipButton)
                    .findViewById<View>(R.id.animation_view).visibility == View.VISIBLE
                ) {
                    Log.d(logTag, "recommendationListResponse8888: SUCCESS")
                    requireView().findViewById<View>(R.id.skipButton)
                        .findViewById<View>(R.id.buttonSecondary).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.skipButton)
                        .findViewById<View>(R.id.animation_view).visibility = View.INVISIBLE
                    if (currentConnectionId == null) {
                        return
                    }
                    Log.d(logTag, "recommendationListResponse999933: SUCCESS")
                } else {
                    // Label text containing request_sent means the previous result was a
                    // successful connect. The adapter refreshes only if a profile came back, and
                    // the label returns to its default 1.5 s later.
                    if (
                        requireView().findViewById<View>(R.id.connectButton)
                            .findViewById<Button>(R.id.buttonSecondary).text
                            .contains(requireContext().getString(R.string.request_sent))
                    ) {
                        Log.d(logTag, "recommendationListResponse9999: SUCCESS")
                        if (currentConnectionId != null) {
                            Log.d(logTag, "recommendationListResponse999933: SUCCESS")
                            recommendationAdapter.notifyDataSetChanged()
                        }
                        showRequestStatus("", true)
                        return
                    }
                    Log.d(logTag, "recommendationListResponse999911: SUCCESS")
                    if (!requireView().findViewById<View>(R.id.skipButton)
                        .findViewById<Button>(R.id.buttonSecondary).isEnabled ||
                        !requireView().findViewById<View>(R.id.connectButton)
                            .findViewById<Button>(R.id.buttonSecondary).isEnabled
                    ) {
                        return
                    }
                    Log.d(logTag, "recommendationListResponse999922: SUCCESS")
                    // Without a profile there is nothing new to draw, so the adapter is left as it
                    // is.
                    if (currentConnectionId == null) {
                        return
                    }
                    Log.d(logTag, "recommendationListResponse999933: SUCCESS")
                }
                recommendationAdapter.notifyDataSetChanged()
            }
            // List failure: clears whichever loader or sent state was showing, unlocks the buttons
            // and stops the animation chain. It then tries the error body as a state payload
            // (locked, empty or all done) and falls back to a snackbar if that fails.
            ResultStatus.ERROR -> {
                Log.d(logTag, "recommendationListResponse: ERROR")
                defaultLoader.dismiss()
                if (requireView().findViewById<View>(R.id.skipButton)
                    .findViewById<View>(R.id.animation_view).visibility == View.VISIBLE
                ) {
                    requireView().findViewById<View>(R.id.skipButton)
                        .findViewById<View>(R.id.buttonSecondary).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.skipButton)
                        .findViewById<View>(R.id.animation_view).visibility = View.INVISIBLE
                } else if (
                    requireView().findViewById<View>(R.id.connectButton)
                        .findViewById<Button>(R.id.buttonSecondary).text
                        .contains(requireContext().getString(R.string.request_sent))
                ) {
                    showRequestStatus("", true)
                }
                requireView().findViewById<View>(R.id.skipButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                requireView().findViewById<View>(R.id.connectButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                actionInProgress = false
                selectedTransition = R.id.errorTransition
                response.message?.let {
                    try {
                        showErrorView(it)
                    } catch (exception: Exception) {
                        println("EXCEPTION_MATCHES---" + exception.message)
                        showErrorMessage(JsonParser.extractFirstValue(it))
                    }
                }
            }
            ResultStatus.LOADING -> {
                Log.d(logTag, "recommendationListResponse: LOADING")
            }
            else -> {
            }
        }
    }

    // Handles the skip result. Success clears the id and reloads. An error puts the skip button
    // back in place of its loader and stops the animation chain.
    private fun handleSkipResult(response: Resource<*>) {
        when (response.status) {
            ResultStatus.SUCCESS -> {
                if (response.data != null) {
                    currentConnectionId = null
                    connectionViewModel.loadRecommendationList()
                }
            }
            ResultStatus.ERROR -> {
                requireView().findViewById<View>(R.id.skipButton)
                    .findViewById<View>(R.id.buttonSecondary).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.skipButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                requireView().findViewById<View>(R.id.connectButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                actionInProgress = false
                requireView().findViewById<View>(R.id.skipButton)
                    .findViewById<View>(R.id.animation_view).visibility = View.INVISIBLE
                selectedTransition = R.id.errorTransition
                response.message?.let { showErrorMessage(JsonParser.extractFirstValue(it)) }
            }
            ResultStatus.LOADING -> {
            }
            else -> {
            }
        }
    }

    // Handles the connect result. On success it shows the sent state with a tick, keeps both
    // buttons disabled and reloads; handleRecommendationList later re-enables them and schedules
    // the label reset. Loading also disables both buttons, and an error restores them.
    private fun handleRequestRecommendation(response: Resource<*>) {
        when (response.status) {
            ResultStatus.SUCCESS -> {
                Log.d(logTag, "requestRecommendationResponse: Success")
                if (response.data != null) {
                    // The sent state is drawn only while the connect loader is still visible, that
                    // is, when this result follows a tap.
                    if (requireView().findViewById<View>(R.id.connectButton)
                        .findViewById<View>(R.id.animation_view).visibility == View.VISIBLE
                    ) {
                        showRequestStatus("sentSuccessFully", false)
                        requireView().findViewById<View>(R.id.connectButton)
                            .findViewById<View>(R.id.buttonSecondary).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.connectButton)
                            .findViewById<View>(R.id.animation_view).visibility = View.INVISIBLE
                    }
                    requireView().findViewById<View>(R.id.skipButton)
                        .findViewById<Button>(R.id.buttonSecondary).isEnabled = false
                    requireView().findViewById<View>(R.id.connectButton)
                        .findViewById<Button>(R.id.buttonSecondary).isEnabled = false
                    currentConnectionId = null
                    connectionViewModel.loadRecommendationList()
                }
            }
            ResultStatus.ERROR -> {
                Log.d(logTag, "requestRecommendationResponse: Error")
                requireView().findViewById<View>(R.id.connectButton)
                    .findViewById<Button>(R.id.buttonSecondary).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.skipButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                requireView().findViewById<View>(R.id.connectButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                actionInProgress = false
                requireView().findViewById<View>(R.id.connectButton)
                    .findViewById<View>(R.id.animation_view).visibility = View.INVISIBLE
                selectedTransition = R.id.errorTransition
                response.message?.let { showErrorMessage(JsonParser.extractFirstValue(it)) }
            }
            ResultStatus.LOADING -> {
                Log.d(logTag, "requestRecommendationResponse: Loading")
                requireView().findViewById<View>(R.id.skipButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = false
                requireView().findViewById<View>(R.id.connectButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = false
            }
            else -> {
            }
        }
    }

    // Parses the error body with Gson into ErrorMessageResponse and picks one panel: loacked takes
    // priority, then emptyList, then allDone. If none of them is set, nothing changes. Each chosen
    // panel hides groupAllViews. A body that Gson cannot parse throws, and the callers catch that
    // and show a snackbar instead.
    private fun showErrorView(errorMsg: String) {
        Log.d(logTag, "setErrorView() called with: errorMsg = $errorMsg")
        val errorResponse = Gson()
            .fromJson(errorMsg, ErrorMessageResponse::class.java)
        if (errorResponse.result.loacked) {
            requireView().findViewById<Group>(R.id.groupAllViews).visibility = View.GONE
            requireView().findViewById<View>(R.id.lockedStatusContainer).visibility = View.VISIBLE
            // When userType is true the upgrade button gets a renewal label; otherwise the
            // layout's own text stays.
            if (errorResponse.result.userType) {
                requireView().findViewById<View>(R.id.lockedStatusContainer)
                    .findViewById<AppCompatButton>(R.id.upgradeButton).text =
                    "Renew Brightvow Plus"
            }
            // Listeners are set again on each locked or empty response. setOnClickListener
            // replaces the previous listener, so repeated responses do not stack them.
            requireView().findViewById<View>(R.id.lockedStatusContainer)
                .findViewById<AppCompatButton>(R.id.upgradeButton)
                .setOnClickListener { showUpgradeDialog(it) }
        } else {
            if (errorResponse.result.emptyList) {
                requireView().findViewById<Group>(R.id.groupAllViews).visibility = View.GONE
                Log.d(logTag, "setErrorView() called with: errorMsg 11= $errorMsg")
                requireView().findViewById<View>(R.id.emptyStatusContainer).visibility =
                    View.VISIBLE
                Log.d(logTag, "setErrorView() called with: errorMsg 22 = $errorMsg")
                requireView().findViewById<View>(R.id.emptyStatusContainer)
                    .findViewById<AppCompatButton>(R.id.adjustButton)
                    .setOnClickListener { navigateToPreferences(it) }
                Log.d(logTag, "setErrorView() called with: errorMsg 33 = $errorMsg")
            } else {
                if (errorResponse.result.allDone) {
                    requireView().findViewById<Group>(R.id.groupAllViews).visibility = View.GONE
                    requireView().findViewById<View>(R.id.allDoneStatusContainer).visibility =
                        View.VISIBLE
                }
            }
        }
    }

    // Opens the subscription plan sheet as a child of this fragment, reached from the locked
    // panel's upgrade button.
    private fun showUpgradeDialog(view: View) {
        SubscriptionPlanFragment(requireView(), requireContext(), requireActivity()).show(
            childFragmentManager,
            SubscriptionPlanFragment::class.java.simpleName,
        )
    }

    // Reached from the empty panel's adjust button. It opens partner preferences through
    // MasterActivity.navigateTo.
    private fun navigateToPreferences(view: View) {
        (activity as MasterActivity)
            .navigateTo(PartnerPreferencesFragment.newInstance(), false, null)
    }

    // Runs once the list frame height is known. It builds the adapter, sends the stored push token
    // through PushTokenProvider (which answers in onToken) and starts loading data.
    private fun initRecommendations(height: Int) {
        setupRecyclerView(height)

        PushTokenProvider.fetchPushToken(dataViewModel.getFirebaseFcmToken(), this)

        // When MasterActivity reports ready, the flag is cleared and the loading screen is
        // requested first. This makes the loading screen a one-time step, and later views request
        // the list directly, with the loader shown.
        if ((activity as MasterActivity).isReady()) {
            (activity as MasterActivity).setReady(false)
            connectionViewModel.loadLoadingRecommendation()
        } else {
            defaultLoader.show()
            connectionViewModel.loadRecommendationList()
        }
    }

    override fun onInternetConnected() {
    }

    override fun onInternetLost() {
    }

    // Sets loadingStatusShown so the next list success swaps the panels back, hides the main views
    // and shows the blurred image if one is given. Glide first loads a thumbnail at 1% of the
    // image size, then the full image. The list is requested 1.5 s later whether or not the image
    // has loaded.
    private fun showLoadingStatus(response: LoadingDataResponse) {
        loadingStatusShown = true
        requireView().findViewById<Group>(R.id.groupAllViews).visibility = View.GONE
        requireView().findViewById<View>(R.id.loadingStatusContainer).visibility = View.VISIBLE
        if (response.blur_image.isNotEmpty()) {
            println("bulr_Image----" + response.blur_image)
            Glide
                .with(requireActivity())
                .load(response.blur_image)
                .thumbnail(0.01f)
                .into(
                    requireView().findViewById<View>(R.id.loadingStatusContainer)
                        .findViewById<ShapeableImageView>(R.id.centerImage),
                )
        }
        // This posted call does not check the view. The request still goes to the view model, but
        // its observer exists only while the view does.
        Handler(Looper.getMainLooper()).postDelayed({
            refreshConnections()
        }, 1500)
    }

    private fun refreshConnections() {
        connectionViewModel.loadRecommendationList()
    }

    // Builds the adapter with the stored support number, the measured item height and this
    // fragment as action listener, then attaches it with a vertical LinearLayoutManager. A support
    // number that arrives later reaches the adapter through setSupportContactNumber.
    private fun setupRecyclerView(height: Int) {
        val supportContactNumber = dataViewModel.getSupportContactNo()
        recommendationAdapter = BioDetailAdapter(
            bioDetailsList,
            supportContactNumber,
            height,
            requireContext(),
            requireActivity(),
            this,
            MatchesFragment::class.java.simpleName,
        )
        requireView().findViewById<RecyclerView>(R.id.rVImages).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = recommendationAdapter
        }
    }

    // Puts the buttons in their starting state: the frame is hidden until the first list success,
    // the skip button gets its label and background, and the connect button is reset immediately
    // with no delay.
    private fun initButtonState() {
        requireView().findViewById<ConstraintLayout>(R.id.buttonFrame).visibility = View.INVISIBLE
        requireView().findViewById<View>(R.id.skipButton)
            .findViewById<Button>(R.id.buttonSecondary)
            .text = requireContext().getString(R.string.skip_lib)
        requireView().findViewById<View>(R.id.skipButton)
            .findViewById<View>(R.id.buttonSecondaryLayout)
            .background = ContextCompat.getDrawable(requireContext(), R.drawable.secondary_button)
        showRequestStatus("", false)
    }

    // Shows the message in a bottom snackbar on the root MotionLayout with the error icon. If the
    // icon cannot be loaded, no snackbar is shown.
    private fun showErrorMessage(message: String) {
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_svg)?.let { drawable ->
            SnackbarBuilder().showSnackbar(
                requireContext(),
                message,
                drawable,
                0,
                -1,
                Gravity.BOTTOM,
                requireView().findViewById<MotionLayout>(R.id.matchesRootLayout),
                null,
            )
        }
    }

    // Both action buttons use the id buttonSecondary inside different containers, so each lookup
    // goes through skipButton or connectButton first.
    private fun setupClickListeners() {
        requireView().findViewById<View>(R.id.skipButton)
            .findViewById<Button>(R.id.buttonSecondary)
            .apply {
                setOnClickListener { onSkipButtonClick(it) }
            }
        requireView().findViewById<View>(R.id.connectButton)
            .findViewById<Button>(R.id.buttonSecondary)
            .apply {
                setOnClickListener { onConnectButtonClick(it) }
            }
    }

    // Starts a skip, and does nothing if no profile is on screen. It scrolls to the top, replaces
    // the skip button with a pink Lottie loader, disables both buttons, plays the first transition
    // and asks the view model to reject the profile. The result arrives in handleSkipResult.
    private fun onSkipButtonClick(view: View) {
        Log.d("TAG", "skipButton: currentConnectionId:" + currentConnectionId)
        if (currentConnectionId == null) return
        requireView().findViewById<RecyclerView>(R.id.rVImages).scrollToPosition(0)
        requireView().findViewById<View>(R.id.skipButton)
            .findViewById<View>(R.id.buttonSecondary).visibility = View.GONE
        requireView().findViewById<View>(R.id.skipButton)
            .findViewById<Button>(R.id.buttonSecondary).isEnabled = false
        requireView().findViewById<View>(R.id.connectButton)
            .findViewById<Button>(R.id.buttonSecondary).isEnabled = false
        actionInProgress = true
        requireView().findViewById<View>(R.id.skipButton)
            .findViewById<View>(R.id.animation_view).visibility = View.VISIBLE

        requireView().findViewById<View>(R.id.skipButton)
            .findViewById<LottieAnimationView>(R.id.animation_view).apply {
                setAnimation("pink_loader_dot.json")
                playAnimation()
            }

        currentConnectionId?.let { connectionId ->
            selectedTransition = R.id.firstTransition
            requireView().findViewById<MotionLayout>(R.id.matchesRootLayout)
                .setTransition(R.id.firstTransition)
            requireView().findViewById<MotionLayout>(R.id.matchesRootLayout).transitionToEnd()
            connectionViewModel.rejectRecommendation(connectionId)
        }
    }

    // Same sequence as a skip, but with the white loader on the connect button and a call to
    // requestRecommendation. The result arrives in handleRequestRecommendation.
    private fun onConnectButtonClick(view: View) {
        Log.d("TAG", "connectButton: currentConnectionId:" + currentConnectionId)
        if (currentConnectionId == null) return
        requireView().findViewById<RecyclerView>(R.id.rVImages).scrollToPosition(0)
        requireView().findViewById<View>(R.id.connectButton)
            .findViewById<View>(R.id.buttonSecondary).visibility = View.GONE
        requireView().findViewById<View>(R.id.skipButton)
            .findViewById<Button>(R.id.buttonSecondary).isEnabled = false
        requireView().findViewById<View>(R.id.connectButton)
            .findViewById<Button>(R.id.buttonSecondary).isEnabled = false
        actionInProgress = true
        requireView().findViewById<View>(R.id.connectButton)
            .findViewById<View>(R.id.animation_view).visibility = View.VISIBLE

        requireView().findViewById<View>(R.id.connectButton)
            .findViewById<LottieAnimationView>(R.id.animation_view).apply {
                setAnimation("white_loader_dot.json")
                playAnimation()
            }

        currentConnectionId?.let { connectionId ->
            selectedTransition = R.id.firstTransition
            requireView().findViewById<MotionLayout>(R.id.matchesRootLayout)
                .setTransition(R.id.firstTransition)
            requireView().findViewById<MotionLayout>(R.id.matchesRootLayout).transitionToEnd()
            connectionViewModel.requestRecommendation(connectionId)
        }
    }

    // Sets the connect button's appearance. A requestStatus of "sentSuccessFully" draws the sent
    // state. Any other value resets the default text and tertiary background, either at once or,
    // when timeDelay is true, after 1.5 s.
    private fun showRequestStatus(
        requestStatus: String,
        timeDelay: Boolean,
    ) {
        fun resetConnectButtonText() {
            requireView().findViewById<View>(R.id.connectButton)
                .findViewById<Button>(R.id.buttonSecondary)
                .apply {
                    text = "Request To Connect"
                    setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.light_text_regular,
                        ),
                    )
                    requireView().findViewById<View>(R.id.connectButton)
                        .findViewById<View>(R.id.buttonSecondaryLayout)
                        .background = ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.teritory_button,
                        )
                }
        }

        if (requestStatus == "sentSuccessFully") {
            val updatedText = SpannableStringBuilder()
            val connectedText: String =
                requireContext().getString(R.string.request_sent)
            val drawable: Drawable = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_right_tick_svg,
            )!!

            requireView().findViewById<View>(R.id.connectButton)
                .findViewById<Button>(R.id.buttonSecondary).apply {
                    // The tick drawable is sized to one text line so it fits inside the label.
                    drawable.setBounds(0, 0, lineHeight, lineHeight)

                    // Two leading spaces: the span draws the tick over the first one and the
                    // second keeps a gap. Example: a label L becomes two spaces followed by L,
                    // with character 0 drawn as the icon and character 1 left as a space.
                    val text = "  $connectedText"
                    val spannableString = SpannableString(text)

                    val imageSpan = CenteredImageSpan(drawable)
                    spannableString.setSpan(imageSpan, 0, 1, 0)

                    updatedText.append(spannableString)
                    setText(updatedText)
                    setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.light_text_regular,
                        ),
                    )
                }
            // The success background replaces the tertiary one until resetConnectButtonText
            // restores it.
            requireView().findViewById<View>(R.id.connectButton)
                .findViewById<View>(R.id.buttonSecondaryLayout)
                .background = ContextCompat.getDrawable(requireContext(), R.drawable.success_button)
        } else {
            if (timeDelay) {
                // view?.let skips the reset if the view was destroyed during the 1.5 s wait, since
                // the reset calls requireView.
                Handler(Looper.getMainLooper()).postDelayed({
                    view?.let { resetConnectButtonText() }
                }, 1500)
            } else {
                resetConnectButtonText()
            }
        }
    }

    // Called from the 300 ms post in onViewCreated.
    private fun observeLifecycleUpdate() {
        updateListHeight()
    }

    // Sizes the recommendation list items from the height of the empty frame container.
    private fun updateListHeight() {
        // height stays 0 until the frame is measured. In the deferred branch the println below
        // runs before the listener fires and prints 0.
        var height = 0
        view?.findViewById<FrameLayout>(R.id.emptyFrameContainer)?.let { emptyContainerNN ->
            if (ViewCompat.isLaidOut(emptyContainerNN) && !emptyContainerNN.isLayoutRequested) {
                height = emptyContainerNN.height
                initRecommendations(height)
            } else {
                emptyContainerNN.addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int,
                        ) {
                            // The listener removes itself on its first call, so
                            // initRecommendations, and with it the adapter and the first request,
                            // runs only once per listener.
                            view.removeOnLayoutChangeListener(this)
                            height = view.height
                            initRecommendations(height)
                        }
                    },
                )
            }
            println("height---" + height)
            Log.d(logTag, "onViewCreated: 7777")
        }
    }

    // Stores the support number and pushes it to the adapter if the adapter exists. Errors and
    // loading states are ignored, which leaves the stored value as it was.
    private fun handleSupportInfo(response: Resource<*>) {
        when (response.status) {
            ResultStatus.SUCCESS -> {
                if (response.data != null) {
                    // Unchecked cast: data must be a SupportInfoResponse.
                    val phoneNo =
                        (response.data as SupportInfoResponse).result.phoneNo
                    dataViewModel.saveSupportContactNo(phoneNo)
                    if (this::recommendationAdapter.isInitialized) {
                        recommendationAdapter.setSupportContactNumber(phoneNo)
                    }
                }
            }
            ResultStatus.ERROR -> {
            }
            ResultStatus.LOADING -> {
            }
            else -> {
            }
        }
    }

    // Reads the payment error body as a JSON object, takes the value under its first key, parses
    // that as an object and shows its description. Example: {"error":{"description":"Card
    // declined"}} shows Card declined. Any failure, including a null response, falls back to a
    // fixed cancel message.
    fun onPaymentError(
        code: Int,
        response: String?,
        data: PaymentData?,
    ) {
        println("Success---payment_gateway--failure--" + code + "--" + response)
        try {
            val jsonObject = JSONObject(response!!)
            // keys().next() throws on an empty object; that is caught below as well.
            val resObject = jsonObject.get(jsonObject.keys().next().toString())

            val errorObject = JSONObject(resObject.toString())
            val description = errorObject.getString("description")
            showErrorMessage(description)
        } catch (exception: Exception) {
            showErrorMessage("Payment get Cancelled.")
        }
    }

    // Needs both the raw response and PaymentData. The order id, signature and raw response go to
    // verifyPaymentTransaction, whose result reaches handleActionResponse, which also dismisses
    // the loader shown here.
    fun onPaymentSuccess(
        response: String?,
        data: PaymentData?,
    ) {
        if (response != null && data != null) {
            defaultLoader.show()
            val orderId: String = data.orderId
            val signature: String = data.signature
            userViewModel.verifyPaymentTransaction(
                GetRazorPayTransactionVerifiedRequest(
                    orderId,
                    signature,
                    response,
                ),
            )
        } else {
            showErrorMessage("Something went wrong while payment.")
        }
    }

    // Opens the block reason sheet with the reasons from block_report_reason, and the sheet
    // answers through onActionConfirmed. Nothing opens while an action is running.
    override fun onBlockClicked() {
        if (!actionInProgress) {
            val items = ArrayList(
                requireContext().resources.getStringArray(
                    R.array.block_report_reason,
                ).asList(),
            )
            CancellationBottomSheet(
                items,
                MembershipAction.BLOCK_MATCHES.label,
                requireView(),
                requireContext(),
                this,
            ).show(childFragmentManager, CancellationBottomSheet::class.java.simpleName)
        }
    }

    // Starts a block for the profile on screen once a reason is chosen; an empty reason or no
    // current profile does nothing. Like skip and connect, it locks the buttons and plays the
    // first transition, and the result reaches handleConnectionResponse.
    override fun onActionConfirmed(value: String) {
        val userId: String? = currentConnectionId
        if (value.isNotEmpty() && userId != null) {
            actionInProgress = true
            requireView().findViewById<View>(R.id.skipButton)
                .findViewById<Button>(R.id.buttonSecondary).isEnabled = false
            requireView().findViewById<View>(R.id.connectButton)
                .findViewById<Button>(R.id.buttonSecondary).isEnabled = false
            selectedTransition = R.id.firstTransition
            requireView().findViewById<MotionLayout>(R.id.matchesRootLayout)
                .setTransition(R.id.firstTransition)
            requireView().findViewById<MotionLayout>(R.id.matchesRootLayout).transitionToEnd()
            connectionViewModel.requestToBlockUser(userId, BlockReasonRequest(value))
        }
    }

    // Only a non-null token is sent to the server.
    override fun onToken(token: String?) {
        token?.let {
            userViewModel.updateFcmToken(UpdateFcmTokenRequest(it))
        }
    }

    companion object {
        /**
         * Creates the fragment with an empty argument bundle; onCreate reads no keys from it.
         */
        fun newInstance() = MatchesFragment().apply {
            arguments = Bundle()
        }
    }
}
