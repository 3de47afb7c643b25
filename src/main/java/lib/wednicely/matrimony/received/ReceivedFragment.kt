/*
 * Shows one received connection request at a time as a scrolling bio-detail list, with Reject and
 * Accept buttons, a block action raised from the list adapter and a payment-verification path.
 * After the view is created, a 100 ms delayed step measures emptyFrameContainer. showHeight then
 * builds the adapter with that height and either asks for a loading teaser or loads the list
 * directly. Each view-model LiveData feeds one handle* method, which updates the screen. The
 * fields connectionId, requestTitle, transitionId, actionInProgress and awaitingLoad are shared
 * between the click handlers, the MotionLayout transition listener and these result handlers.
 * Every action starts firstTransition, and the listener moves on to secTransition and then
 * thirdTransition only while a connection id is set.
 */
package lib.wednicely.matrimony.received

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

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

import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.component.listener.InputListener
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.addname.PartnerPreferencesFragment
import lib.wednicely.matrimony.actions.MembershipAction
import lib.wednicely.matrimony.biodetails.BioDetailAdapter
import lib.wednicely.matrimony.biodetails.BioDetailAdapter.OnBioDetailActionListener
import lib.wednicely.matrimony.connectionList.model.BioDetailLocal
import lib.wednicely.matrimony.connectionList.model.BlockReasonRequest
import lib.wednicely.matrimony.connectionList.model.ErrorMessageResponse
import lib.wednicely.matrimony.connectionList.model.GetReceivedConnectionResponse
import lib.wednicely.matrimony.connectionList.model.LoadingDataResponse
import lib.wednicely.matrimony.connectionList.viewModel.ConnectionListViewModel
import lib.wednicely.matrimony.datastore.PreferenceViewModel
import lib.wednicely.matrimony.dialogs.CancellationBottomSheet
import lib.wednicely.matrimony.dialogs.CancellationBottomSheet.CancellationListener
import lib.wednicely.matrimony.faq.UserProfileViewModel
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.matrimonyRoot.f.CommonMatrimonyViewModel
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.matrimonyRoot.model.SupportInfoResponse
import lib.wednicely.matrimony.profile.bio.BioDetailMapper
import lib.wednicely.matrimony.profile.bio.SubscriptionPlanFragment
import lib.wednicely.matrimony.profile.model.GetRazorPayTransactionVerifiedRequest
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResultStatus

import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Besides being the screen, the fragment is the snackbar input listener (onInputChanged), the
 * adapter's action listener (onBlockClicked) and the cancellation sheet's listener
 * (onActionConfirmed), so callbacks from all three come back into the same shared fields.
 */
class ReceivedFragment : Fragment(), InputListener, OnBioDetailActionListener,
    CancellationListener {

    /**
     * Created in onViewCreated and dismissed in onDestroyView; it is shown for the direct list
     * load and for payment verification, and dismissed by the list and verification handlers.
     */
    private lateinit var defaultLoader: LoaderDialog
    /**
     * True from showLoadingState until the next successful list result, which uses it to swap the
     * loading container back to the main view group.
     */
    private var awaitingLoad: Boolean = false
    /**
     * Id of the request currently on screen, as a string. It is null before the first list
     * arrives, and again after an action succeeds until the next list sets it. While null, clicks
     * return early and the transition chain stops.
     */
    private var connectionId: String? = null
    /**
     * Holds "For <first> <last>" of the shown sender, used as the body of the accept snackbar.
     */
    private var requestTitle: String? = null
    /**
     * The transition the fragment last started. The listener only reacts to firstTransition and
     * secTransition, so -1 or errorTransition ends any chain still running.
     */
    private var transitionId = -1
    /**
     * Set when an accept, reject or block starts and cleared when its result or the transition
     * chain ends; onBlockClicked ignores taps while it is set.
     */
    private var actionInProgress = false
    /**
     * Only created in setupRecyclerView after the frame height is known, so handlers that can run
     * earlier check isInitialized first.
     */
    private lateinit var recommendationAdapter: BioDetailAdapter

    /**
     * Backing list handed to the adapter at creation; later profiles are pushed with setBioList.
     */
    private val bioDetails = ArrayList<BioDetailLocal>()

    /**
     * View models are resolved through Koin and scoped to this fragment.
     */
    private val connectionViewModel by viewModel<ConnectionListViewModel>()
    private val masterViewModel by viewModel<CommonMatrimonyViewModel>()
    private val paymentViewModel by viewModel<UserProfileViewModel>()
    private val userViewModel by viewModel<PreferenceViewModel>()


    companion object Factory {

        // Creates the fragment with an empty argument bundle, since no arguments are read.
        fun newInstance(): ReceivedFragment = ReceivedFragment().apply {
            arguments = Bundle()
        }
    }

    /*
     * Life Cycle
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The layout holds receivedLayout (the MotionLayout), the list, the button frame and the
        // loading, locked and empty status containers that the handlers toggle.
        return inflater.inflate(R.layout.fragment_request, container, false)
    }

    override fun onDestroyView() {
        // The view model's received states are reset before the view goes; the observers
        // themselves detach with viewLifecycleOwner.
        connectionViewModel.resetReceivedStates()
        // Dismissing here keeps the loader dialog from outliving the view it was shown over.
        defaultLoader.dismiss()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MasterActivity).setBottomNavVisible(true)

        // Built from the activity, so the dialog is not tied to this fragment's view.
        defaultLoader = LoaderDialog(requireActivity())

        // The number is fetched only when none is stored; handleSupportInfo saves the reply and
        // hands it to the adapter if the adapter already exists.
        if (userViewModel.getSupportContactNo().isEmpty()) {
            // no support number stored yet, request it
            masterViewModel.requestSupportInfo()
        }

        // setupButtons hides the button frame, and observers are registered before any load is
        // started. Loading itself begins only from the delayed onEmptyFrameReady, so every result
        // finds its observer in place.
        setupButtons()
        observeViewModels()
        setupTransitionListener()
        setupClickListeners()
        // The 100 ms delay gives the frame a chance to be laid out; onEmptyFrameReady still copes
        // if it is not.
        Handler(Looper.getMainLooper()).postDelayed({ onEmptyFrameReady() }, 100)
    }

    /*
     * Custom Functions
     */

    private fun setupTransitionListener() {
        // Only onTransitionCompleted does anything; the other three callbacks are left empty.
        requireView().findViewById<MotionLayout>(R.id.receivedLayout)
            .setTransitionListener(object : MotionLayout.TransitionListener {

                override fun onTransitionChange(
                    motionLayout: MotionLayout?,
                    startId: Int,
                    endId: Int,
                    progress: Float
                ) {
                }

                override fun onTransitionStarted(
                    motionLayout: MotionLayout?,
                    startId: Int,
                    endId: Int
                ) {
                }

                override fun onTransitionTrigger(
                    motionLayout: MotionLayout?,
                    triggerId: Int,
                    positive: Boolean,
                    progress: Float
                ) {
                }

                // Chain trace: an action sets firstTransition. When that completes with a
                // connectionId set, secTransition runs. When that completes, thirdTransition runs
                // and both buttons come back. If connectionId is null at either completion (the
                // action succeeded but the next list has not arrived), the chain halts, and
                // handleReceivedConnections restores the buttons instead.
                override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                    if (transitionId == R.id.firstTransition) {
                        if (connectionId != null) {
                            transitionId = R.id.secTransition
                            requireView().findViewById<MotionLayout>(R.id.receivedLayout)
                                .setTransition(R.id.secTransition)
                            requireView().findViewById<MotionLayout>(R.id.receivedLayout).transitionToEnd()
                        }
                    } else if (transitionId == R.id.secTransition) {
                        if (connectionId != null) {
                            transitionId = R.id.thirdTransition
                            requireView().findViewById<MotionLayout>(R.id.receivedLayout)
                                .setTransition(R.id.thirdTransition)
                            requireView().findViewById<MotionLayout>(R.id.receivedLayout).transitionToEnd()
                            // The chain only gets this far while a request id is present, so
                            // re-enabling both buttons here lets the user act on the request now
                            // shown.
                            requireView().findViewById<View>(R.id.rejectButton)
                                .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                            requireView().findViewById<View>(R.id.acceptButton)
                                .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                            actionInProgress = false
                            // Redraws the list with whatever bio details setBioList last stored.
                            recommendationAdapter.notifyDataSetChanged()
                        }
                    }

                }

            })
    }

    /**
     * Parses the error body into ErrorMessageResponse. Malformed JSON makes Gson throw, and both
     * callers catch that and show a plain snackbar instead. If the result is neither locked nor
     * emptyList, the screen is left as it was.
     */
    private fun showLockedOrEmptyState(descJson: String) {

        val errorResponse = Gson().fromJson(
            descJson, ErrorMessageResponse::class.java
        )

        // Locked takes precedence: when it is set, the emptyList flag is never looked at.
        if (errorResponse.result.loacked) {
            requireView().findViewById<Group>(R.id.groupAllViews).visibility = View.GONE
            requireView().findViewById<View>(R.id.lockedStatusContainer).visibility = View.VISIBLE
            // The blurred preview is loaded only when a URL is present; otherwise the layout's own
            // image stays.
            if (errorResponse.result.blur_image != "") {
                Glide.with(requireActivity()).load(errorResponse.result.blur_image).into(
                    requireView().findViewById<View>(R.id.lockedStatusContainer)
                        .findViewById<ShapeableImageView>(R.id.centerImage)
                )
            }

            // A count of 3 gives "3 New Requests"; a count of 0 hides both the count text and the
            // bullet beside it.
            if (errorResponse.result.count != 0) {
                requireView().findViewById<View>(R.id.lockedStatusContainer)
                    .findViewById<TextView>(R.id.totalRequest).text =
                    "${errorResponse.result.count} New Requests"
            } else {
                requireView().findViewById<View>(R.id.lockedStatusContainer)
                    .findViewById<TextView>(R.id.totalRequest).visibility = View.GONE
                requireView().findViewById<View>(R.id.lockedStatusContainer)
                    .findViewById<View>(R.id.bulletView).visibility = View.GONE
            }


            // The upgrade button opens the subscription plan dialog.
            requireView().findViewById<View>(R.id.lockedStatusContainer)
                .findViewById<AppCompatButton>(
                    R.id.upgradeButton
                ).setOnClickListener(View.OnClickListener { view -> openUpgradeDialog(view) })
        } else if (errorResponse.result.emptyList) {
            // The empty state replaces the main group and offers a button that opens partner
            // preferences.
            requireView().findViewById<Group>(R.id.groupAllViews).visibility = View.GONE
            requireView().findViewById<View>(R.id.emptyStatusContainer).visibility = View.VISIBLE

            requireView().findViewById<View>(R.id.emptyStatusContainer)
                .findViewById<Button>(
                    R.id.updatePartnerDetailButton
                ).setOnClickListener(View.OnClickListener { view -> openPartnerUpdate(view) })
        }

    }

    private fun openUpgradeDialog(view: View) {

        // The dialog is given this fragment's view, context and activity, and is shown as a child
        // dialog tagged with its class name.
        val profileBioDetailDialog =
            SubscriptionPlanFragment(requireView(), requireContext(), requireActivity())
        profileBioDetailDialog.show(
            childFragmentManager, SubscriptionPlanFragment::class.java.simpleName
        )
    }

    private fun openPartnerUpdate(view: View) {
        (activity as MasterActivity).navigateTo(
            PartnerPreferencesFragment.newInstance(), false, null
        )
    }

    private fun observeViewModels() {

        // Each LiveData has exactly one handler. All of them are bound to viewLifecycleOwner, so
        // none fires after onDestroyView.
        masterViewModel.supportInfo.observe(viewLifecycleOwner) { result ->
            handleSupportInfo(result)
        }
        connectionViewModel.loadingReceived.observe(viewLifecycleOwner) { result ->
            handleLoadingData(result)
        }

        connectionViewModel.receivedList.observe(viewLifecycleOwner) { result ->
            handleReceivedConnections(result)
        }

        connectionViewModel.rejectReceivedResult.observe(viewLifecycleOwner) { result ->
            handleRejectResult(result)
        }

        connectionViewModel.acceptReceivedResult.observe(viewLifecycleOwner) { result ->
            handleAcceptResult(result)
        }

        connectionViewModel.blockConnectionResult.observe(viewLifecycleOwner) { result ->
            handleBlockResult(result)
        }

        // A payment verification result resets the transition and reloads the list through
        // handleHideLoaderResult.
        paymentViewModel.transactionVerifyResult.observe(viewLifecycleOwner) { result ->
            handleHideLoaderResult(result)
        }
    }

    private fun showLoadingState(loadingDataResponse: LoadingDataResponse) {
        // Set before the delayed reload, so the successful list knows to hide the loading
        // container.
        awaitingLoad = true
        requireView().findViewById<Group>(R.id.groupAllViews).visibility = View.GONE
        requireView().findViewById<View>(R.id.loadingStatusContainer).visibility = View.VISIBLE

        // The teaser image and the count are only filled in when a blurred image URL came back; a
        // count of 2 reads "2 New Request".
        if (loadingDataResponse.blur_image.isNotEmpty()) {

            println("bulr_Image----${loadingDataResponse.blur_image}")
            Glide.with(requireActivity()) // Use the activity context
                .load(loadingDataResponse.blur_image)
                .thumbnail(0.05f)
                .into(
                    requireView().findViewById<View>(R.id.loadingStatusContainer)
                        .findViewById<ShapeableImageView>(R.id.centerImageLoading)
                )


            requireView().findViewById<View>(R.id.loadingStatusContainer)
                .findViewById<TextView>(R.id.totalRequestLoading).text =
                "${loadingDataResponse.count} New Request"
        }

        // Use a handler to delay the API call by 1.5 seconds
        Handler(Looper.getMainLooper()).postDelayed({
            // After the pause, the full list is requested; its success path clears awaitingLoad
            // and brings the main views back.
            requestReload()
        }, 1500)
    }

    private fun requestReload() {
        // The result arrives through receivedList in handleReceivedConnections.
        connectionViewModel.loadReceivedList()
    }

    private fun setupRecyclerView(partnerHeight: Int) {
        // The stored support number is read at creation. If it arrives later, handleSupportInfo
        // updates the adapter through setSupportContactNumber.
        val supportContact = userViewModel.getSupportContactNo()
        // The measured frame height, this fragment as the action listener and the class name as a
        // tag are all fixed for the adapter's lifetime.
        recommendationAdapter = BioDetailAdapter(
            bioDetails,
            supportContact,
            partnerHeight,
            requireContext(),
            requireActivity(), this, ReceivedFragment::class.java.simpleName
        )
        requireView().findViewById<RecyclerView>(R.id.rVImages).apply {
            layoutManager =
                LinearLayoutManager(this@ReceivedFragment.context, RecyclerView.VERTICAL, false)
            adapter = recommendationAdapter
        }
    }

    private fun setupButtons() {
        // INVISIBLE rather than GONE keeps the frame's space in the layout until the first
        // successful list makes it visible.
        requireView().findViewById<ConstraintLayout>(R.id.buttonFrame).visibility = View.INVISIBLE
        // Both buttons come from the same included layout, so each inner view is found through its
        // parent id (rejectButton or acceptButton) first.
        requireView().findViewById<View>(R.id.rejectButton)
            .findViewById<Button>(R.id.buttonSecondary).text = "Reject"
        requireView().findViewById<View>(R.id.acceptButton)
            .findViewById<Button>(R.id.buttonSecondary).text = "Accept Request"
        requireView().findViewById<View>(R.id.acceptButton)
            .findViewById<Button>(R.id.buttonSecondary).setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.light_text_regular
                )
            )

        // Reject gets the secondary background and Accept the primary one, styling the same inner
        // view differently.
        requireView().findViewById<View>(R.id.rejectButton).findViewById<View>(
            R.id.buttonSecondaryLayout
        ).background = ContextCompat.getDrawable(
            requireContext(), R.drawable.secondary_button
        )
        requireView().findViewById<View>(R.id.acceptButton).findViewById<View>(
            R.id.buttonSecondaryLayout
        ).background = ContextCompat.getDrawable(
            requireContext(), R.drawable.primary_button
        )
    }

    private fun handleSupportInfo(result: Resource<*>) {
        // Only a success is acted on; loading and error states of the support request are ignored.
        when (result.status) {
            ResultStatus.SUCCESS -> {
                result.data?.let { response ->
                    userViewModel.saveSupportContactNo((response as SupportInfoResponse).result.phoneNo)
                    // The adapter may not exist yet because it waits for layout; in that case it
                    // picks up the saved number when setupRecyclerView creates it.
                    if (::recommendationAdapter.isInitialized) {
                        recommendationAdapter.setSupportContactNumber((response as SupportInfoResponse).result.phoneNo)
                    }
                }
            }

            else -> {}
        }
    }

    private fun handleLoadingData(result: Resource<*>) {
        // The success payload is a CommonResponse whose result is cast to LoadingDataResponse. A
        // different payload type would throw a ClassCastException here.
        when (result.status) {
            ResultStatus.SUCCESS -> {
                result.data?.let { response ->
                    val loadingDataResponse = (response as CommonResponse<*>).result
                    showLoadingState(loadingDataResponse as LoadingDataResponse)
                }
            }

            ResultStatus.ERROR -> {
                result.message?.let {
                    // The error message is first treated as a locked or empty description. If
                    // parsing fails, it goes through JsonParser.extractFirstValue and is shown as
                    // a snackbar.
                    try {
                        showLockedOrEmptyState(descJson = it)
                    } catch (e: Exception) {
                        showErrorMessage(JsonParser.extractFirstValue(it))
                    }
                }
            }

            else -> {}
        }
    }

    private fun handleReceivedConnections(result: Resource<*>) {

        // This is the central result handler. Both the first load and every reload after accept,
        // reject, block or payment land here.
        when (result.status) {
            ResultStatus.SUCCESS -> {
                // Dismissing the loader here also covers the direct load started in showHeight.
                defaultLoader.dismiss()
                // As on Matches, the arrived request re-enables the buttons itself: the transition
                // chain stops for good when the out-transition ends before the request arrives.
                requireView().findViewById<View>(R.id.rejectButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                requireView().findViewById<View>(R.id.acceptButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                // The action is treated as finished as soon as any new list arrives, whichever
                // path started it.
                actionInProgress = false
                // The teaser case is checked first. Otherwise a locked screen left over from
                // earlier is swapped back; at most one of the two containers is hidden per result.
                if (awaitingLoad == true) {
                    requireView().findViewById<Group>(R.id.groupAllViews).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.loadingStatusContainer).visibility =
                        View.GONE
                    awaitingLoad = false
                } else if (requireView().findViewById<View>(R.id.lockedStatusContainer).visibility == View.VISIBLE) {
                    requireView().findViewById<Group>(R.id.groupAllViews).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.lockedStatusContainer).visibility =
                        View.GONE
                }
                // The buttons become visible on the first successful list and stay visible
                // afterwards.
                requireView().findViewById<ConstraintLayout>(R.id.buttonFrame).visibility =
                    View.VISIBLE
                result.data?.let { response ->

                    val receivedResponse =
                        (response as CommonResponse<*>).result as GetReceivedConnectionResponse
                    // If no sender info comes back, connectionId and the list keep their current
                    // values; after an action connectionId is still null, so the buttons do
                    // nothing.
                    receivedResponse.receiverUserInfo?.let { senderResponse ->
                        println("ActiveUSerName---${senderResponse.basicInfo.firstName}")
                        // A first name of "A" and a last name of "B" give the title "For A B".
                        requestTitle =
                            "For ${senderResponse.basicInfo.firstName} ${senderResponse.basicInfo.lastName}"
                        // The numeric id is kept as text, for example 42 becomes "42", and is
                        // passed as a string to every action call.
                        connectionId = receivedResponse.id.toString()
                        val bioUserData = BioDetailMapper.INSTANCE.buildBioDetails(
                            senderResponse, requireContext(), ReceivedFragment::class.java.simpleName
                        )
                        // The list can arrive before the frame is measured only through paths that
                        // run after showHeight, but the guard keeps the update from touching an
                        // adapter that was never built.
                        if (::recommendationAdapter.isInitialized) {
                            recommendationAdapter.setBioList(bioUserData)
                        }
                    }
                }

                // Whichever button is showing the loading dots gets its label back; reject is
                // checked first, so only one button is restored.
                if (requireView().findViewById<View>(R.id.rejectButton)
                        .findViewById<View>(R.id.animation_view).visibility == View.VISIBLE
                ) {
                    requireView().findViewById<View>(R.id.rejectButton)
                        .findViewById<Button>(R.id.buttonSecondary).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.rejectButton)
                        .findViewById<LottieAnimationView>(R.id.animation_view).visibility =
                        View.INVISIBLE
                } else if (requireView().findViewById<View>(R.id.acceptButton)
                        .findViewById<View>(R.id.animation_view).visibility == View.VISIBLE
                ) {
                    requireView().findViewById<View>(R.id.acceptButton)
                        .findViewById<Button>(R.id.buttonSecondary).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.acceptButton)
                        .findViewById<LottieAnimationView>(R.id.animation_view).visibility =
                        View.INVISIBLE
                }
                // Both buttons were enabled just above, so in practice this redraw depends only on
                // connectionId having been set.
                if (requireView().findViewById<View>(R.id.rejectButton)
                        .findViewById<View>(R.id.buttonSecondary).isEnabled
                    && requireView().findViewById<View>(R.id.acceptButton)
                        .findViewById<View>(R.id.buttonSecondary).isEnabled
                    && connectionId != null
                ) {
                    recommendationAdapter.notifyDataSetChanged()
                }
            }

            ResultStatus.ERROR -> {
                // A list failure still ends the action: the loader is dismissed, labels and
                // buttons are restored, and the chain is stopped.
                defaultLoader.dismiss()
                if (requireView().findViewById<View>(R.id.rejectButton)
                        .findViewById<View>(R.id.animation_view).visibility == View.VISIBLE
                ) {
                    requireView().findViewById<View>(R.id.rejectButton)
                        .findViewById<Button>(R.id.buttonSecondary).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.rejectButton)
                        .findViewById<LottieAnimationView>(R.id.animation_view).visibility =
                        View.INVISIBLE
                } else if (requireView().findViewById<View>(R.id.acceptButton)
                        .findViewById<View>(R.id.animation_view).visibility == View.VISIBLE
                ) {
                    requireView().findViewById<View>(R.id.acceptButton)
                        .findViewById<Button>(R.id.buttonSecondary).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.acceptButton)
                        .findViewById<LottieAnimationView>(R.id.animation_view).visibility =
                        View.INVISIBLE
                }
                requireView().findViewById<View>(R.id.rejectButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                requireView().findViewById<View>(R.id.acceptButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                actionInProgress = false
                // Setting errorTransition means a transition that completes later will not
                // continue the chain.
                transitionId = R.id.errorTransition
                result.message?.let {
                    try {
                        // A failed reload may mean the list is now locked or empty, so the same
                        // description parsing as the loading path is tried first.
                        showLockedOrEmptyState(descJson = it)
                    } catch (e: Exception) {
                        showErrorMessage(JsonParser.extractFirstValue(it))
                    }
                }
            }

            else -> {}
        }
    }

    private fun handleRejectResult(result: Resource<*>) {
        when (result.status) {
            // On success the connection id is cleared and the list reloaded; the button state is
            // restored by the transition chain or by handleReceivedConnections.
            ResultStatus.SUCCESS -> {
                result.data?.let { response ->
                    connectionId = null

                    connectionViewModel.loadReceivedList()
                }
            }

            // Only the reject label was hidden by onRejectClick, so only that label is made
            // visible again, while both buttons are re-enabled.
            ResultStatus.ERROR -> {
                requireView().findViewById<View>(R.id.rejectButton)
                    .findViewById<Button>(R.id.buttonSecondary).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.acceptButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                requireView().findViewById<View>(R.id.rejectButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                actionInProgress = false
                requireView().findViewById<View>(R.id.rejectButton)
                    .findViewById<LottieAnimationView>(R.id.animation_view).visibility =
                    View.INVISIBLE
                transitionId = R.id.errorTransition
                result.message?.let {
                    showErrorMessage(JsonParser.extractFirstValue(it))
                }
            }

            else -> {}
        }
    }

    private fun handleAcceptResult(result: Resource<*>) {
        // On success the "Request Accepted" snackbar is shown before the title is cleared. Its
        // Chat Now action reaches onInputChanged.
        when (result.status) {
            ResultStatus.SUCCESS -> {
                result.data?.let { response ->
                    showSuccessMessage("Request Accepted", requestTitle!!)
                    requestTitle = null
                    connectionId = null

                    connectionViewModel.loadReceivedList()
                }
            }

            ResultStatus.ERROR -> {
                // This mirrors the reject error path, restoring the accept label and dots that
                // onAcceptClick replaced.
                requireView().findViewById<View>(R.id.acceptButton)
                    .findViewById<Button>(R.id.buttonSecondary).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.acceptButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                requireView().findViewById<View>(R.id.rejectButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                actionInProgress = false
                requireView().findViewById<View>(R.id.acceptButton)
                    .findViewById<LottieAnimationView>(R.id.animation_view).visibility =
                    View.INVISIBLE
                transitionId = R.id.errorTransition
                result.message?.let {
                    showErrorMessage(JsonParser.extractFirstValue(it))
                }

            }

            else -> {}
        }
    }

    private fun handleHideLoaderResult(result: Resource<*>) {
        // This handles the payment verification result. Both outcomes dismiss the loader that
        // onPaymentSuccess showed.
        when (result.status) {
            ResultStatus.SUCCESS -> {
                defaultLoader.dismiss()
                result.data?.let { response ->
                    transitionId = -1
                    requireView().findViewById<MotionLayout>(R.id.receivedLayout)
                        .setTransition(R.id.firstTransition)
                    requireView().findViewById<MotionLayout>(R.id.receivedLayout).transitionToStart()
                    requestTitle = null
                    connectionId = null

                    connectionViewModel.loadReceivedList()
                }
            }

            ResultStatus.ERROR -> {
                defaultLoader.dismiss()
                result.message?.let {
                    val errorMessage = (JsonParser.extractFirstValue(it))
                    println("JSON___ARRAY---${errorMessage}")
                    showErrorMessage(errorMessage)
                }
            }

            else -> {}
        }
    }

    private fun handleBlockResult(result: Resource<*>) {
        // Success follows the accept path without a snackbar. Errors restore the same views as the
        // accept error path.
        when (result.status) {

            ResultStatus.SUCCESS -> {
                result.data?.let { response ->
                    requestTitle = null
                    connectionId = null

                    connectionViewModel.loadReceivedList()
                }
            }

            ResultStatus.ERROR -> {
                requireView().findViewById<View>(R.id.acceptButton)
                    .findViewById<Button>(R.id.buttonSecondary).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.acceptButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                requireView().findViewById<View>(R.id.rejectButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                actionInProgress = false
                requireView().findViewById<View>(R.id.acceptButton)
                    .findViewById<LottieAnimationView>(R.id.animation_view).visibility =
                    View.INVISIBLE
                transitionId = R.id.errorTransition
                result.message?.let {
                    showErrorMessage(JsonParser.extractFirstValue(it))
                }
            }

            else -> {}
        }
    }

    private fun showErrorMessage(message: String) {
        // If the error icon cannot be loaded, no snackbar is shown at all. The snackbar is
        // anchored to receivedLayout at the bottom.
        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_svg)
        icon?.let { drawable ->
            SnackbarBuilder().showMessage(
                requireContext(), message, drawable, 0,
                -1, Gravity.BOTTOM,
                requireView().findViewById<MotionLayout>(R.id.receivedLayout), null
            )
        }
    }

    private fun showSuccessMessage(title: String, message: String) {
        // The success snackbar carries a "Chat Now" action and is anchored over
        // emptyFrameContainer with shadowView. This fragment is passed as its input listener.
        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_success_svg)
        icon?.let { drawable ->
            SnackbarBuilder().showActionMessage(
                requireContext(),
                title,
                message,
                drawable,
                "Chat Now",
                0,
                0,
                Gravity.BOTTOM,
                requireView().findViewById<FrameLayout>(R.id.emptyFrameContainer),
                requireView().findViewById<View>(R.id.shadowView),
                this@ReceivedFragment
            )
        }
    }

    override fun onInputChanged(type: String) {
        // Only the "Chat Now" text, the same string given as the snackbar action label, is
        // handled; it switches the host's bottom navigation to tab index 3.
        if (type == "Chat Now") {
            (activity as MasterActivity).selectBottomTab(3)
        }
    }

    private fun setupClickListeners() {
        // Both click targets are the inner buttonSecondary of each included button layout.
        requireView().findViewById<View>(R.id.rejectButton).findViewById<Button>(
            R.id.buttonSecondary
        )
            .setOnClickListener {
                onRejectClick()
            }

        requireView().findViewById<View>(R.id.acceptButton).findViewById<Button>(
            R.id.buttonSecondary
        ).setOnClickListener {
            onAcceptClick()
        }
    }

    private fun onRejectClick() {
        // Nothing happens until a request is on screen. After an action succeeds, this also blocks
        // repeat taps until the next list sets an id.
        if (connectionId == null) return
        // The list is scrolled back to the top before the outgoing transition plays.
        requireView().findViewById<RecyclerView>(R.id.rVImages).scrollToPosition(0)
        // The label is hidden while the pink dot animation plays in the same slot. Every result
        // path makes the label visible again and hides the dots.
        requireView().findViewById<View>(R.id.rejectButton)
            .findViewById<Button>(R.id.buttonSecondary).visibility = View.GONE
        requireView().findViewById<View>(R.id.rejectButton)
            .findViewById<Button>(R.id.buttonSecondary).isEnabled = false
        requireView().findViewById<View>(R.id.acceptButton)
            .findViewById<Button>(R.id.buttonSecondary).isEnabled = false
        actionInProgress = true
        requireView().findViewById<View>(R.id.rejectButton)
            .findViewById<LottieAnimationView>(R.id.animation_view).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.rejectButton)
            .findViewById<LottieAnimationView>(R.id.animation_view).setAnimation(
                "pink_loader_dot.json"
            )
        requireView().findViewById<View>(R.id.rejectButton)
            .findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        if (connectionId != null) {
            // The transition is started alongside the network call; the listener then decides
            // whether the chain goes on, depending on whether the id is still set when each step
            // ends.
            transitionId = R.id.firstTransition
            requireView().findViewById<MotionLayout>(R.id.receivedLayout)
                .setTransition(R.id.firstTransition)
            requireView().findViewById<MotionLayout>(R.id.receivedLayout).transitionToEnd()
            connectionViewModel.rejectReceived(connectionId.toString())
        }

    }

    private fun onAcceptClick() {
        // Same sequence as reject, but it hides the accept label, plays the white dots and calls
        // acceptReceived.
        if (connectionId == null) return
        requireView().findViewById<RecyclerView>(R.id.rVImages).scrollToPosition(0)
        requireView().findViewById<View>(R.id.acceptButton)
            .findViewById<Button>(R.id.buttonSecondary).visibility = View.GONE
        requireView().findViewById<View>(R.id.rejectButton)
            .findViewById<Button>(R.id.buttonSecondary).isEnabled = false
        requireView().findViewById<View>(R.id.acceptButton)
            .findViewById<Button>(R.id.buttonSecondary).isEnabled = false
        actionInProgress = true
        requireView().findViewById<View>(R.id.acceptButton)
            .findViewById<LottieAnimationView>(R.id.animation_view).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.acceptButton)
            .findViewById<LottieAnimationView>(R.id.animation_view).setAnimation(
                "white_loader_dot.json"
            )
        requireView().findViewById<View>(R.id.acceptButton)
            .findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        if (connectionId != null) {
            transitionId = R.id.firstTransition
            requireView().findViewById<MotionLayout>(R.id.receivedLayout)
                .setTransition(R.id.firstTransition)
            requireView().findViewById<MotionLayout>(R.id.receivedLayout).transitionToEnd()
            connectionViewModel.acceptReceived(connectionId.toString())
        }

    }

    private fun onEmptyFrameReady() {
        // the view may already be gone when this delayed call runs
        val responseFrame: View =
            view?.findViewById<FrameLayout>(R.id.emptyFrameContainer) ?: return
        var newHeight = 0
        // If the frame is laid out with no layout pending, its height is final and is used at
        // once. Otherwise the first layout change provides it.
        if (ViewCompat.isLaidOut(responseFrame) && !responseFrame.isLayoutRequested) {
            newHeight = responseFrame.getHeight()
            println("height---${newHeight}")
            showHeight(partnerHeight = newHeight)
        } else {
            responseFrame.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself on its first call, so showHeight creates the
                    // adapter and starts a load exactly once.
                    view.removeOnLayoutChangeListener(this)
                    newHeight = responseFrame.getHeight()
                    println("height---${newHeight}")
                    showHeight(partnerHeight = newHeight)
                }
            })
        }
    }

    private fun showHeight(partnerHeight: Int) {
        // The adapter has to be created before any load is started, because the list handler
        // writes into it.
        setupRecyclerView(partnerHeight)
        val activityCall = activity as MasterActivity
        // When the activity's loaded flag is set, it is cleared and the teaser request runs
        // (handled in handleLoadingData). Otherwise the loader is shown and the list is requested
        // directly. With the flag cleared, a later return takes the direct path.
        if (activityCall.isLoaded()) {
            activityCall.setLoaded(false)
            connectionViewModel.loadLoadingReceived()
        } else {
            defaultLoader.show()
            connectionViewModel.loadReceivedList()
        }
    }

    override fun onBlockClicked() {
        // Block taps are ignored while an accept, reject or block is running.
        if (actionInProgress) return
        // The reasons come from the block_report_reason string array and are copied into a mutable
        // list for the sheet.
        val blockReasons: ArrayList<String> =
            arrayListOf(*requireContext().resources.getStringArray(R.array.block_report_reason))
        // The sheet is labelled with the block action, and this fragment receives the chosen
        // reason through onActionConfirmed.
        val cancellationLayer = CancellationBottomSheet(
            blockReasons, MembershipAction.BLOCK_RECEIVED_SENT_CONNECTION.label, requireView(),
            requireContext(), this
        )
        cancellationLayer.show(
            childFragmentManager, CancellationBottomSheet::class.java.simpleName
        )
    }

    override fun onActionConfirmed(comment: String) {
        // An empty reason or no request on screen does nothing. Otherwise the buttons are locked
        // and the same transition chain starts as for accept and reject.
        if (comment.isNotEmpty() && connectionId != null) {
            actionInProgress = true
            requireView().findViewById<View>(R.id.acceptButton)
                .findViewById<Button>(R.id.buttonSecondary).isEnabled = false
            requireView().findViewById<View>(R.id.rejectButton)
                .findViewById<Button>(R.id.buttonSecondary).isEnabled = false
            transitionId = R.id.firstTransition
            requireView().findViewById<MotionLayout>(R.id.receivedLayout)
                .setTransition(R.id.firstTransition)
            requireView().findViewById<MotionLayout>(R.id.receivedLayout).transitionToEnd()
            // The chosen reason goes into the request body; the result comes back through
            // blockConnectionResult to handleBlockResult.
            connectionViewModel.requestToBlockConnection(
                id = connectionId.toString(),
                blockReasonRequest = BlockReasonRequest(reason = comment)
            )
        }
    }

    fun onPaymentSuccess(transactionid: String?, paymentData: PaymentData?) {
        // Both the transaction id and the payment data are needed. The request is built from the
        // order id and signature in the payment data, with the transaction id as the payment id.
        if (transactionid != null && paymentData != null) {
            defaultLoader.show()
            paymentViewModel.verifyPaymentTransaction(
                GetRazorPayTransactionVerifiedRequest(
                    orderId = paymentData.getOrderId(),
                    signature = paymentData.getSignature(),
                    paymentId = transactionid
                )
            )
        } else {
            // A missing id or missing payment data ends with a generic snackbar, and nothing is
            // sent for verification.
            showErrorMessage("Something went wrong while payment.")
        }
    }

    fun onPaymentError(errorCode: Int, response: String?, paymentData: PaymentData?) {
        System.out.println("Success---payment_gateway--failure--" + errorCode + "--" + response)
        // Handle error
        try {
            // The error body is expected to hold a single outer key whose value is itself a JSON
            // object with a description. For example, {"error":{"description":"Card declined"}}
            // shows "Card declined".
            val json = JSONObject(response!!)
            val key = json.keys().next()
            val resultData = json.get(key.toString()).toString()

            val errorJson = JSONObject(resultData)
            val errorDescription = errorJson.getString("description")
            showErrorMessage(errorDescription)
        } catch (e: Exception) {
            // Any failure, such as a null response, an empty object, a non-object value or a
            // missing description, falls back to a fixed cancellation message.
            showErrorMessage("Payment get Cancelled.")
        }
    }
}
