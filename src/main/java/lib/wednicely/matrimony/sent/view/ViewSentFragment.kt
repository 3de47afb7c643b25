/*
 * Shows the full detail of one profile the user sent a connection request to, and lets the user
 * revoke that request or block the connection. onViewCreated styles the button, registers
 * observers and click listeners, then after a delay builds the list adapter sized to the empty
 * frame and requests the profile detail. The detail observer fills the name header and hands the
 * mapped bio rows to the adapter, and it stores connectionId, which the revoke and block actions
 * need. Each request shows the shared loader, and the matching result handler dismisses it. A
 * successful revoke or block sets revoked and navigates back.
 */
package lib.wednicely.matrimony.sent.view

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.biodetails.BioDetailAdapter
import lib.wednicely.matrimony.profile.bio.BioDetailMapper
import lib.wednicely.matrimony.connectionList.viewModel.ConnectionListViewModel
import lib.wednicely.matrimony.connectionList.model.BasicInfo
import lib.wednicely.matrimony.connectionList.model.BioDetailLocal
import lib.wednicely.matrimony.connectionList.model.BlockReasonRequest
import lib.wednicely.matrimony.connectionList.model.ViewSentConnectionResponse
import lib.wednicely.matrimony.datastore.PreferenceViewModel
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.matrimonyRoot.model.SupportInfoResponse
import lib.wednicely.matrimony.matrimonyRoot.f.CommonMatrimonyViewModel
import lib.wednicely.matrimony.actions.MembershipAction
import lib.wednicely.matrimony.dialogs.CancellationBottomSheet
import lib.wednicely.utils.CenteredImageSpan
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.TextFormatter
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResultStatus
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as the adapter's action listener, receiving block taps from the list, and as the bottom
 * sheet's listener, receiving the chosen block reason.
 */
class ViewSentFragment : Fragment(), BioDetailAdapter.OnBioDetailActionListener,
        CancellationBottomSheet.CancellationListener {

    /**
     * -1 marks a missing profile id, and requestCompleteDetail then sends nothing; it stays -1
     * only when arguments is null, since getInt returns 0 for a missing key.
     */
    private var profileId: Int = -1
    private lateinit var recommendationAdapter: BioDetailAdapter
    /**
     * Stays null until a successful detail response carries sentProfileInfo; while it is null,
     * both revoke and block do nothing.
     */
    private var connectionId: String? = null
    /**
     * Set on a successful revoke and also on a successful block; callers read it through
     * isRevoked.
     */
    private var revoked: Boolean = false
    /**
     * True from the confirmed block reason until its result arrives, so onBlockClicked will not
     * open a second reason sheet meanwhile.
     */
    private var blockInProgress: Boolean = false
    private lateinit var defaultLoader: LoaderDialog

    private val connectionViewModel: ConnectionListViewModel by viewModel()
    private val rootViewModel: CommonMatrimonyViewModel by viewModel()
    private val contactViewModel: PreferenceViewModel by viewModel()

    /**
     * Replaced by the argument value in onCreate whenever arguments exist.
     */
    private var showRevokeButton: Boolean = true
    /**
     * Never filled in this class; it is only the adapter's starting list, and detail rows reach
     * the adapter through setBioList.
     */
    private val bioDetailList: ArrayList<BioDetailLocal> = ArrayList()

    companion object Factory {
        // Both values go into the fragment's arguments Bundle, so onCreate can read them again
        // when the system recreates the fragment.
        fun newInstance(
                profileId: Int,
                showRevokeButton: Boolean = true
        ): ViewSentFragment = ViewSentFragment().apply {
            arguments = Bundle().apply {
                putInt("profileId", profileId)
                putBoolean("showRevokeButton", showRevokeButton)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, profileId stays -1 and the revoke button stays shown.
        arguments?.let {
            profileId = it.getInt("profileId")
            showRevokeButton = it.getBoolean("showRevokeButton")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_view_sent, container, false)

    override fun onDestroyView() =  super.onDestroyView()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as MasterActivity).setBottomNavVisible(false)
        defaultLoader = LoaderDialog(requireActivity())

        // Only fetches support info when no number is stored; handleSupportInfo saves the result,
        // so later opens skip the request.
        if (contactViewModel.getSupportContactNo().isEmpty())
            rootViewModel.requestSupportInfo()
        setupRevokeButton()
        // Observers are tied to viewLifecycleOwner, so they stop delivering after the view is
        // destroyed and restart with a new view.
        observeViewModels()
        setupClickListeners()
        // The adapter and the detail request are created only in setupEmptyFrame, 300 ms or more
        // after this point. Until then recommendationAdapter is uninitialised, so every handler that
        // touches it checks isInitialized first.
        Handler(Looper.getMainLooper()).postDelayed({ setupEmptyFrame() }, 300)
    }

    private fun setupEmptyFrame() {
        // The delayed call may run after the view is gone
        val emptyFrame = view?.findViewById<FrameLayout>(R.id.emptyFrameContainer) ?: return
        // This value is read once, when setupRecyclerView is called. The listener branch
        // assigns it and builds the adapter only after the frame's next layout pass.
        var height = 0
        // A frame that is already measured with no pending layout has a usable height now, so the
        // adapter is built at once.
        if (ViewCompat.isLaidOut(emptyFrame) && !emptyFrame.isLayoutRequested) {
            height = emptyFrame.height
        } else {
            emptyFrame.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                    // Removing the listener first makes this a one-shot; otherwise every later
                    // layout would rebuild the adapter and send the detail request again.
                    view.removeOnLayoutChangeListener(this)
                    height = view.height
                    setupRecyclerView(height)
                    requestCompleteDetail()
                }
            })
            return
        }
        setupRecyclerView(height)
        requestCompleteDetail()
    }

    private fun requestCompleteDetail() {
        // Without a profile id nothing is requested and the loader is never shown.
        if (profileId != -1) {
            // handleSentConnection dismisses this loader on SUCCESS or ERROR; any other status
            // leaves it showing.
            defaultLoader.show()
            connectionViewModel.viewCompleteDetail(profileId.toString())
        }
    }

    private fun observeViewModels() {
        rootViewModel.supportInfo.observe(viewLifecycleOwner, this::handleSupportInfo)
        connectionViewModel.sentList.observe(viewLifecycleOwner, this::handleSentConnection)
        connectionViewModel.revokeSentResult.observe(viewLifecycleOwner, this::handleRevokeResult)
        connectionViewModel.blockConnectionResult.observe(viewLifecycleOwner, this::handleBlockResult)
    }

    //  Observer function
    private fun handleSupportInfo(result: Resource<Any>) {
        // On success, the number is saved before the adapter check. If the adapter is not built
        // yet, setupRecyclerView later reads the saved number from contactViewModel instead.
        when (result.status) {
            ResultStatus.SUCCESS -> {
                if (result.data != null) {
                    // The payload is cast without a check; any data type other than
                    // SupportInfoResponse throws ClassCastException.
                    val response = result.data as SupportInfoResponse
                    val number = response.result.phoneNo
                    contactViewModel.saveSupportContactNo(number)
                    if (::recommendationAdapter.isInitialized) {
                        recommendationAdapter.setSupportContactNumber(number)
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun handleSentConnection(result: Resource<Any>) {
        when (result.status) {
            ResultStatus.SUCCESS -> {
                // The loader is dismissed even when the payload is null, in which case the screen
                // keeps its empty state.
                defaultLoader.dismiss()
                if (result.data != null) {
                    val response = result.data as CommonResponse<*>
                    val profileDetail = response.result as ViewSentConnectionResponse
                    // With no sentProfileInfo, the name, the list and connectionId stay unset, so
                    // revoke and block remain no-ops.
                    if (profileDetail.sentProfileInfo != null) {

                        val basicDetail = profileDetail.sentProfileInfo!!
                        bindFullName(basicDetail.basicInfo)

                        // Revoke and block use the connection's own id from the response, not
                        // profileId.
                        connectionId = profileDetail.id.toString()
                        val bioDetail: ArrayList<BioDetailLocal> = BioDetailMapper.INSTANCE.buildBioDetails(
                                basicDetail,
                                requireContext(),
                                ViewSentFragment::class.java.simpleName
                        )
                        // The detail request is only sent after setupRecyclerView, so this
                        // normally passes; if it did not, the rows would be dropped, since
                        // bioDetailList is not updated.
                        if (::recommendationAdapter.isInitialized) {
                            recommendationAdapter.setBioList(bioDetail)
                            recommendationAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
            ResultStatus.ERROR -> {
                defaultLoader.dismiss()
                // The raw error message goes through JsonParser.extractFirstValue, and only that
                // value is shown in the snackbar.
                if (result.message != null) showError(JsonParser.extractFirstValue(result.message!!))
            }
            else -> {
            }
        }
    }

    /**
     * onRevokeClicked disables the button, so both SUCCESS and ERROR enable it again before
     * anything else.
     */
    private fun handleRevokeResult(result: Resource<Any>) {
        when (result.status) {
            ResultStatus.SUCCESS -> {
                defaultLoader.dismiss()
                requireView().findViewById<View>(R.id.revokeButton)
                        .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                // A success with null data leaves the user on this screen with revoked still
                // false.
                if (result.data != null) {
                    revoked = true
                    (activity as MasterActivity).onBackPressed()
                }
            }
            ResultStatus.ERROR -> {
                defaultLoader.dismiss()
                requireView().findViewById<View>(R.id.revokeButton)
                        .findViewById<Button>(R.id.buttonSecondary).isEnabled = true
                if (result.message != null) showError(JsonParser.extractFirstValue(result.message!!))
            }
            else -> {
            }
        }
    }

    /**
     * Works like handleRevokeResult, but releases the blockInProgress guard instead of re-enabling
     * a button.
     */
    private fun handleBlockResult(result: Resource<Any>) {
        when (result.status) {
            ResultStatus.SUCCESS -> {
                blockInProgress = false
                defaultLoader.dismiss()
                if (result.data != null) {
                    // Blocking also sets revoked, so isRevoked reports true after either action.
                    revoked = true
                    (activity as MasterActivity).onBackPressed()
                }
            }
            ResultStatus.ERROR -> {
                blockInProgress = false
                defaultLoader.dismiss()
                if (result.message != null) showError(JsonParser.extractFirstValue(result.message!!))
            }
            else -> {
            }
        }
    }


    /**
     * The frame height is passed to the adapter unchanged, and the support number is read at this
     * moment; a number saved later reaches the adapter only through handleSupportInfo.
     */
    private fun setupRecyclerView(emptyFrameHeight: Int) {
        val supportContactNumber: String = contactViewModel.getSupportContactNo()
        recommendationAdapter = BioDetailAdapter(
                bioDetailList,
                supportContactNumber,
                emptyFrameHeight,
                requireContext(),
                requireActivity(),
                this@ViewSentFragment,
                ViewSentFragment::class.java.simpleName
        )
        requireView().findViewById<RecyclerView>(R.id.sentProfileRecyclerView).layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.sentProfileRecyclerView).adapter =
                recommendationAdapter
    }

    private fun setupRevokeButton() {
        // Hiding the frame only sets its visibility; the button below is still styled and still
        // gets its click listener.
        if (!showRevokeButton) {
            requireView().findViewById<ConstraintLayout>(R.id.buttonFrame).visibility = View.GONE
        }
        val layout = requireView().findViewById<ConstraintLayout>(R.id.buttonFrame)

        // The secondary button inside the included revokeButton layout is restyled with the
        // primary background, a light text colour and the revoke label.
        requireView().findViewById<View>(R.id.revokeButton)
                .findViewById<View>(R.id.buttonSecondaryLayout)
                .background = ContextCompat.getDrawable(requireContext(), R.drawable.primary_button)

        requireView().findViewById<View>(R.id.revokeButton)
                .findViewById<Button>(R.id.buttonSecondary).setTextColor(
                        ContextCompat.getColor(
                                requireContext(),
                                R.color.light_text_regular
                        )
                )

        requireView().findViewById<View>(R.id.revokeButton)
                .findViewById<Button>(R.id.buttonSecondary).text =
                requireContext().getString(R.string.revoke_request)
    }

    /**
     * If the error icon cannot be loaded, no snackbar is shown at all.
     */
    private fun showError(message: String) {
        val parentView = requireView()
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_svg)
        drawable?.let {
            SnackbarBuilder().show(
                    requireContext(),
                    message,
                    it,
                    0,
                    Color.WHITE,
                    Gravity.BOTTOM,
                    parentView,
                    null
            )
        }
    }

    /**
     * Builds "first last, age", for example "A B, 30", with both name parts passed through
     * TextFormatter.formatHtml. Age must be non-null, or the !! throws.
     */
    private fun bindFullName(basicInfo: BasicInfo) {
        val builder = SpannableStringBuilder()
        var spannableString = SpannableString(
                "${TextFormatter.formatHtml(basicInfo.firstName)} ${TextFormatter.formatHtml(basicInfo.lastName)}"
        )
        builder.append(spannableString)
        spannableString = SpannableString(", ${basicInfo.age!!}")
        builder.append(spannableString)
        requireView().findViewById<TextView>(R.id.fullNameTextView).run {
            if (basicInfo.flagGovIdVerified) {
                val drawable: Drawable =
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_verified_svg)!!
                // The icon is sized to a lineHeight-by-lineHeight square, so it matches the text
                // height.
                drawable.setBounds(
                        0,
                        0,
                        lineHeight,
                        lineHeight
                )
                // The span covers only the second of the two spaces, so the first space separates
                // the icon from the age.
                spannableString = SpannableString("  ")
                spannableString.setSpan(
                        CenteredImageSpan(drawable),
                        spannableString.length - 1,
                        spannableString.length,
                        0
                )
                builder.append(spannableString)
            }
            // The text is set whether or not the verified icon was added.
            text = builder
        }
    }

    private fun setupClickListeners() {
        requireView().findViewById<ImageView>(R.id.imageBack).setOnClickListener(::onBackClicked)
        requireView().findViewById<View>(R.id.revokeButton)
                .findViewById<Button>(R.id.buttonSecondary)
                .setOnClickListener(::onRevokeClicked)
    }

    private fun onBackClicked(view: View) {
        (activity as MasterActivity).onBackPressed()
    }

    /**
     * Does nothing until connectionId is known. Disabling the button blocks a second revoke until
     * handleRevokeResult enables it again.
     */
    private fun onRevokeClicked(view: View) {
        connectionId?.let {
            defaultLoader.show()
            requireView().findViewById<View>(R.id.revokeButton)
                    .findViewById<Button>(R.id.buttonSecondary).isEnabled = false
            connectionViewModel.revokeSent(it)
        }
    }

    /**
     * Opens the reason sheet with the reasons from the block_report_reason array; a pending block
     * suppresses the sheet.
     */
    override fun onBlockClicked() {
        if (!blockInProgress) {
            val statusList: ArrayList<String> =
                    arrayListOf(*requireContext().resources.getStringArray(R.array.block_report_reason))
            CancellationBottomSheet(
                    statusList,
                    MembershipAction.BLOCK_RECEIVED_SENT_CONNECTION.label,
                    requireView(),
                    requireContext(),
                    this@ViewSentFragment
            ).show(
                    childFragmentManager,
                    CancellationBottomSheet::class.java.simpleName
            )
        }
    }

    /**
     * An empty reason or a missing connectionId is ignored, and the loader and the guard are then
     * left untouched.
     */
    override fun onActionConfirmed(value: String) {
        val validProfileDetail = value.isNotEmpty() && connectionId != null
        if (!validProfileDetail) return
        blockInProgress = true
        defaultLoader.show()
        connectionViewModel.requestToBlockConnection(connectionId!!, BlockReasonRequest(value))
    }

    /**
     * Lets the caller tell whether the sent request is gone after this screen closes, whether by
     * revoke or by block.
     */
    fun isRevoked(): Boolean = revoked
}
