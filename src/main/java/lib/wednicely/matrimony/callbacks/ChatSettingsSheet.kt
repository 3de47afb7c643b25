/*
 * Shows a bottom sheet for one connection and sends its unmatch and report actions to
 * ConnectionListViewModel. onViewCreated fills in the header, wires the three buttons and observes
 * two LiveData results. Unmatch calls rejectReceived, and the result reaches handleUnmatchState.
 * Report only hands a hint string to the listener; the block request goes out when
 * submitBlockReason is called, and its result reaches handleReportState. While a request is
 * running, the Unmatch and Report buttons stay disabled. A successful result closes the sheet and
 * also goes back one screen in MasterActivity.
 */
package lib.wednicely.matrimony.callbacks

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.imageview.ShapeableImageView
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.connectionList.model.BlockReasonRequest
import lib.wednicely.matrimony.connectionList.viewModel.ConnectionListViewModel
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.sent.view.ViewSentFragment
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResultStatus
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Bottom sheet with view-profile, report and unmatch actions for one connection, identified by
 * userId. Every parameter has a default, so the system can re-create a shown sheet after a
 * rotation or a restore. Its listener is gone then, so onCreate closes it.
 */
class ChatSettingsSheet(
    private val imageUrl: String? = null,
    private val userNameText: String? = null,
    private val userId: Int = 0,
    private val listener: ChatSettingsListener? = null
) :
    BottomSheetDialogFragment() {
    /**
     * onReportClick calls this with the text of R.string.block_report, not with a reason the user
     * typed; the reason comes back through submitBlockReason.
     */
    interface ChatSettingsListener {
        fun onBlockReasonEntered(reason: String)
    }


    /**
     * Koin creates this lazily on first access, scoped to this fragment.
     */
    private val viewModel: ConnectionListViewModel by viewModel()

    /**
     * Handles the result of rejectReceived. Only SUCCESS with non-null data closes the sheet, and
     * ERROR re-enables the buttons. Other statuses are ignored, so both buttons stay disabled
     * until a final result arrives, and a SUCCESS with null data leaves them disabled.
     */
    private fun handleUnmatchState(resourceState: Resource<*>) {
        when (resourceState.status) {
            ResultStatus.SUCCESS -> {
                if (resourceState.data != null) {
                    requireView().findViewById<AppCompatButton>(R.id.buttonUnMatch).isEnabled = true
                    requireView().findViewById<AppCompatButton>(R.id.buttonReport).isEnabled = true
                    // Dismissing first and then calling onBackPressed closes the sheet and also
                    // pops the screen behind it; the host must be a MasterActivity or the cast
                    // throws.
                    dismiss()
                    (activity as MasterActivity).onBackPressed()
                }
            }

            ResultStatus.ERROR -> {
                requireView().findViewById<AppCompatButton>(R.id.buttonUnMatch).isEnabled = true
                requireView().findViewById<AppCompatButton>(R.id.buttonReport).isEnabled = true
                if (resourceState.message != null) {
                    showErrorSheet(JsonParser.extractFirstValue(resourceState.message!!))
                }
            }

            else -> {}
        }
    }

    /**
     * Same handling as handleUnmatchState, applied to blockConnectionResult.
     */
    private fun handleReportState(resourceState: Resource<*>) {
        when (resourceState.status) {
            ResultStatus.SUCCESS -> {
                if (resourceState.data != null) {
                    requireView().findViewById<AppCompatButton>(R.id.buttonUnMatch).isEnabled = true
                    requireView().findViewById<AppCompatButton>(R.id.buttonReport).isEnabled = true
                    dismiss()
                    (activity as MasterActivity).onBackPressed()
                }
            }

            ResultStatus.ERROR -> {
                requireView().findViewById<AppCompatButton>(R.id.buttonUnMatch).isEnabled = true
                requireView().findViewById<AppCompatButton>(R.id.buttonReport).isEnabled = true
                if (resourceState.message != null) {
                    showErrorSheet(JsonParser.extractFirstValue(resourceState.message!!))
                }
            }

            else -> {}
        }
    }

    /**
     * Shows nothing if the error drawable cannot be loaded. The snackbar is attached to the dialog
     * window's decor view and anchored to bottomView, so it draws inside the sheet rather than
     * behind it.
     */
    private fun showErrorSheet(message: String) {
        val imageDrawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_svg)
        if (imageDrawable != null) {
            SnackbarBuilder().show(
                requireContext(),
                message,
                imageDrawable,
                1,
                -1,
                Gravity.BOTTOM,
                dialog!!.window!!.decorView,
                anchorView = requireView().findViewById(R.id.bottomView)
            )
        }
    }

    /**
     * Uses viewLifecycleOwner, so updates stop once the view is destroyed; it must run after the
     * view exists, which is why onViewCreated calls it last.
     */
    private fun observeViewModel() {
        viewModel.rejectReceivedResult.observe(viewLifecycleOwner, ::handleUnmatchState)
        viewModel.blockConnectionResult.observe(viewLifecycleOwner, ::handleReportState)
    }


    private fun bindButtons() {
        requireView().findViewById<AppCompatButton>(R.id.buttonViewProfile)
            .setOnClickListener(::onViewProfileClick)
        requireView().findViewById<AppCompatButton>(R.id.buttonReport)
            .setOnClickListener(::onReportClick)
        requireView().findViewById<AppCompatButton>(R.id.buttonUnMatch)
            .setOnClickListener(::onUnmatchClick)
    }

    /**
     * The sheet is dismissed after navigating, and the profile opens without the revoke button.
     */
    private fun onViewProfileClick(view: View) {

        (activity as MasterActivity).navigateTo(
            ViewSentFragment.newInstance(
                userId,
                showRevokeButton = false
            ),
            true,
            "addNew"
        )
        dismiss()

    }

    /**
     * Both buttons are disabled here, and only handleReportState enables them again. If
     * submitBlockReason is never called, they stay disabled for the life of the sheet.
     */
    private fun onReportClick(view: View) {
        requireView().findViewById<AppCompatButton>(R.id.buttonUnMatch).isEnabled = false
        requireView().findViewById<AppCompatButton>(R.id.buttonReport).isEnabled = false
        val hint = requireContext().getString(R.string.block_report)
        listener!!.onBlockReasonEntered(hint)

    }

    private fun onUnmatchClick(view: View) {
        requireView().findViewById<AppCompatButton>(R.id.buttonUnMatch).isEnabled = false
        requireView().findViewById<AppCompatButton>(R.id.buttonReport).isEnabled = false
        viewModel.rejectReceived(userId.toString())
    }

    /**
     * Its result arrives through blockConnectionResult. With the default userId the request is
     * sent for "0".
     */
    fun submitBlockReason(reason: String) {
        viewModel.requestToBlockConnection(userId.toString(), BlockReasonRequest(reason))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After re-creation the constructor defaults apply and the listener is null, so the sheet
        // closes itself; the return skips the styling below.
        if (listener == null) {
            dismiss()
            return
        }
        isCancelable = true

        setStyle(
            STYLE_NORMAL,
            R.style.DialogStyle_transparent
        )

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottomsheet_chat_setting, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // "View Profile" has 12 characters and is followed by three spaces, 15 in total. The span
        // covers index 14 to 15, so the last space is drawn as the arrow icon and indexes 12 and
        // 13 stay as a gap.
        val sb: Spannable = SpannableString("View Profile   ")
        sb.setSpan(
            ImageSpan(
                requireContext(),
                R.drawable.ic_next_white_svg,
                ImageSpan.ALIGN_CENTER
            ), 14, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<AppCompatButton>(R.id.buttonViewProfile).text = sb

        // A 0.01 thumbnail shows a 1% size version while the full image loads; a null or empty URL
        // leaves the layout's default image.
        if (!imageUrl.isNullOrEmpty()) {
            Glide
                .with(requireActivity())
                .load(imageUrl)
                .thumbnail(0.01f)
                .into(
                    requireView().findViewById<ShapeableImageView>(R.id.userDp)

                )

        }
        if (!userNameText.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.userName).text = userNameText
        }

        // Buttons are bound before the observers are attached, so both are in place once the view
        // is ready.
        bindButtons()
        observeViewModel()

    }


}
