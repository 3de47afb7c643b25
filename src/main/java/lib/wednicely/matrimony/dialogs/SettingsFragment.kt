/*
 * Runs the account settings screen, which is built from three flags passed in its arguments:
 * whether the profile is public, whether the account is verified, and whether the user is a plus
 * member. On view creation it shows a loader and requests support contact details, which are
 * cached in supportInfoResult and later used by the call, WhatsApp, email and web-page rows. The
 * profile switch sends a visibility update, and the observer then either accepts the server value
 * or restores the last confirmed one. Logout and profile deletion go through a shared confirmation
 * dialog, while membership cancellation opens a reason bottom sheet directly.
 */
package lib.wednicely.matrimony.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.google.android.material.switchmaterial.SwitchMaterial

import org.koin.androidx.viewmodel.ext.android.viewModel

import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.actions.MembershipAction
import lib.wednicely.matrimony.datastore.PreferenceViewModel
import lib.wednicely.matrimony.faq.UserProfileViewModel
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.matrimonyRoot.f.CommonMatrimonyViewModel
import lib.wednicely.matrimony.matrimonyRoot.model.SupportInfoResult
import lib.wednicely.matrimony.matrimonyRoot.web.CommonWebFragment
import lib.wednicely.matrimony.phoneNoVerification.ui.LoginWithPhoneFragment
import lib.wednicely.matrimony.profile.model.ProfileVisibilityRequest
import lib.wednicely.utils.ContactIntents
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.PushTokenProvider
import lib.wednicely.utils.resource.ResultStatus

/**
 * Acts as the listener for both the cancellation bottom sheet and the identity-verification
 * screen, so results from those screens come back through the two overrides at the end.
 */
class SettingsFragment : Fragment(),
    CancellationBottomSheet.CancellationListener, VerifyIdentityFragment.VerifyIdCallback {

    /**
     * Created in onViewCreated and shared by the visibility update and the support-info request,
     * so a dismiss from either observer closes it.
     */
    private lateinit var loader: LoaderDialog
    /**
     * Holds the last confirmed visibility, taken first from the arguments and then from each
     * successful update, and is written back to the switch when an update fails.
     */
    private var isPublicAccount: Boolean = false
    private var isVerifiedAccount: Boolean = false
    private var isPlusUser: Boolean = false
    private val sessionManager: PreferenceViewModel by viewModel()
    private val profileVisibilityViewModel: UserProfileViewModel by viewModel()
    private val supportViewModel: CommonMatrimonyViewModel by viewModel()
    /**
     * Stays null until the support-info request succeeds, so every row that needs it does nothing
     * before then.
     */
    private var supportInfoResult: SupportInfoResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments all three flags stay false; Bundle.getBoolean also returns false for a
        // missing key.
        arguments?.let {
            isPublicAccount = it.getBoolean("isPublicAccount")
            isVerifiedAccount = it.getBoolean("isVerifiedAccount")
            isPlusUser = it.getBoolean("isPlusUser")
        }
    }

    companion object Factory {
        /**
         * Stores the flags in the arguments bundle so they survive fragment recreation; the keys
         * must match the ones read in onCreate.
         */
        fun newInstance(
            isPublicAccount: Boolean,
            isVerifiedAccount: Boolean,
            isPlusUser: Boolean
        ) = SettingsFragment().apply {
            arguments = Bundle().apply {
                putBoolean("isPublicAccount", isPublicAccount)
                putBoolean("isVerifiedAccount", isVerifiedAccount)
                putBoolean("isPlusUser", isPlusUser)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MasterActivity).setBottomNavVisible(false)
        loader = LoaderDialog(requireActivity())
        // Observers are bound to viewLifecycleOwner, so they stop delivering once this view is
        // destroyed.
        observeViewModels()
        setupViews()
        setClickListeners()
        // Only a SUCCESS or ERROR result from the support observer dismisses this loader; any
        // other status leaves it showing.
        loader.show()
        supportViewModel.requestSupportInfo()
    }

    private fun observeViewModels() {
        profileVisibilityViewModel.profileVisibilityResult.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                // On success the switch is set to the value the server returned. On ERROR a
                // message is shown and the switch returns to the last saved value.
                ResultStatus.SUCCESS -> {
                    loader.dismiss()
                    // If SUCCESS carries no data, the loader closes but neither the flag nor the
                    // switch changes.
                    result.data?.let {
                        isPublicAccount = it.result
                        requireView().findViewById<SwitchMaterial>(R.id.profileSwitch)
                            .isChecked = it.result
                    }
                }

                ResultStatus.ERROR -> {
                    loader.dismiss()
                    requireView().findViewById<SwitchMaterial>(R.id.profileSwitch)
                        .isChecked = isPublicAccount
                    result.error?.let {
                        // The snackbar text is whatever extractFirstValue returns for the raw
                        // error.
                        val json = JsonParser.extractFirstValue(it)
                        println("JSON___ARRAY---$json")
                        showErrorMessage(json)
                    }
                }

                else -> {
                }
            }
        }

        supportViewModel.supportInfo.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    loader.dismiss()
                    result.data?.let {
                        // Cached for the contact and web-page click handlers in setClickListeners.
                        supportInfoResult = it.result
                    }
                }

                ResultStatus.ERROR -> {
                    loader.dismiss()
                    result.error?.let {
                        val json = JsonParser.extractFirstValue(it)
                        println("JSON___ARRAY---$json")
                        showErrorMessage(json)
                    }
                }

                else -> {
                }
            }
        }
    }

    private fun logoutUser() {
        // The push token is deleted and storage cleared before navigating, so the login screen
        // starts without the old session.
        PushTokenProvider.deleteFirebaseToken()
        sessionManager.clearStorage()
        println("ISLOGINED--${sessionManager.getIsLoggedIn()}")
        (activity as MasterActivity).navigateTo(
            LoginWithPhoneFragment.newInstance(),
            false,
            null
        )
    }

    private fun setupViews() {
        // Relies on onCreate having already read the flags from the arguments.
        requireView().findViewById<SwitchMaterial>(R.id.profileSwitch).isChecked = isPublicAccount
        if (isVerifiedAccount) {
            // Verified accounts never see the get-verified group; unverified ones keep it until
            // onVerificationResult reports success.
            hideVerifyGroup()
        }
        requireView().findViewById<CardView>(R.id.membershipCardView).isVisible =
            isPlusUser
        // getVerifyButton is a reusable button layout, so its text, icon and background are set by
        // looking up its inner views.
        requireView().findViewById<View>(R.id.getVerifyButton)
            .findViewById<TextView>(R.id.button_text).text =
            requireContext().getString(R.string.get_verified)
        requireView().findViewById<View>(R.id.getVerifyButton)
            .findViewById<TextView>(R.id.button_text).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.light_text_regular
                )
            )
        requireView().findViewById<View>(R.id.getVerifyButton)
            .findViewById<ImageView>(R.id.button_icon).setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_next_white_svg
                )
            )
        requireView().findViewById<View>(R.id.getVerifyButton)
            .findViewById<ConstraintLayout>(R.id.rootRightButtonIconLayout).background =
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.teritory_button
            )
    }


    /**
     * Serves both logout and profile deletion; the action is chosen by comparing actionLabel with
     * string resources. A label equal to R.string.logout logs out, a label equal to
     * R.string.delete_profile opens the reason sheet with the DELETE_PROFILE label, and any other
     * label only closes the dialog.
     */
    private fun showConfirmationDialog(actionLabel: String, message: String) {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = requireActivity().layoutInflater
        val dialogView = inflater.inflate(R.layout.layout_alert_dialog_with_actions, null)
        dialogView.findViewById<TextView>(R.id.titleTextView).text =
            requireContext().getString(R.string.are_you_sure)
        dialogView.findViewById<AppCompatButton>(R.id.logoutButton).text = actionLabel
        dialogView.findViewById<TextView>(R.id.messageTextView).text = message
        builder.setView(dialogView)

        val alertDialog = builder.create()
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Sets the window width to 200 pixels and lets the height follow the content.
        alertDialog.window?.setLayout(200, ViewGroup.LayoutParams.WRAP_CONTENT)
        // With cancel disabled, back presses and outside touches do not close the dialog, so it
        // closes only through its two buttons.
        alertDialog.setCancelable(false)

        // Handle button clicks
        dialogView.findViewById<AppCompatButton>(R.id.cancelButton).setOnClickListener {
            alertDialog.dismiss()
        }

        // The logoutButton view is the confirm button for every action, and its text has already
        // been set to actionLabel.
        dialogView.findViewById<AppCompatButton>(R.id.logoutButton).setOnClickListener {
            if (actionLabel == requireContext().getString(R.string.logout)) {
                // Handle logout functionality
                alertDialog.dismiss()
                logoutUser()
            } else {
                val isPermanent = actionLabel ==
                        requireContext().getString(R.string.delete_profile)
                alertDialog.dismiss()
                if (isPermanent) {
                    showCancelReasonDialog(MembershipAction.DELETE_PROFILE.label)
                }
            }
        }

        alertDialog.show()
    }

    /**
     * Shows an error snackbar at the bottom of the root view; if the error drawable cannot be
     * loaded, no message appears.
     */
    private fun showErrorMessage(message: String) {
        val rootLayout = requireView()
        ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_error_svg
        )
            ?.let {
                SnackbarBuilder().showSnackbar(
                    requireContext(),
                    message,
                    it,
                    0,
                    Color.WHITE,
                    Gravity.BOTTOM,
                    rootLayout,
                    null
                )
            }
    }


    private fun setClickListeners() {
        // A click listener is used instead of a checked-change listener, so the programmatic
        // isChecked writes in setupViews and the observer do not send a request.
        requireView().findViewById<SwitchMaterial>(R.id.profileSwitch).setOnClickListener {
            loader.show()
            // Read after the toggle, so this is the state the user has just chosen. The switch
            // keeps it until the observer confirms or reverts it.
            val isChecked = requireView().findViewById<SwitchMaterial>(R.id.profileSwitch).isChecked
            val request = if (isChecked) {
                ProfileVisibilityRequest(isPublicAccount = true)
            } else {
                ProfileVisibilityRequest(isPublicAccount = false)
            }
            profileVisibilityViewModel.updateProfileVisibility(request)
        }
        requireView().findViewById<View>(R.id.toolbarBg).setOnClickListener {
            (activity as MasterActivity).onBackPressed()
        }
        requireView().findViewById<View>(R.id.getVerifyButton).setOnClickListener {
            (activity as MasterActivity).navigateTo(
                VerifyIdentityFragment.newInstance(this),
                false,
                null
            )
        }

        // Before support info has loaded, tapping this row or any other row guarded by
        // supportInfoResult has no effect.
        requireView().findViewById<View>(R.id.callUsContainer).setOnClickListener {
            supportInfoResult?.let {
                ContactIntents.dialNumber(it.phoneNo, requireContext())
            }
        }
        requireView().findViewById<View>(R.id.whatsAppUsContainer).setOnClickListener {
            supportInfoResult?.let {
                ContactIntents.openWhatsApp(it.whatsappNo, requireContext())
            }
        }
        requireView().findViewById<View>(R.id.emailUsContainer).setOnClickListener {
            supportInfoResult?.let {
                ContactIntents.sendEmail(it.email, requireContext())
            }
        }
        // The web-page rows navigate with the "addNew" tag, whereas the FAQ and verification
        // screens pass null.
        requireView().findViewById<View>(R.id.privacyPolicyContainer).setOnClickListener {
            supportInfoResult?.let {
                (activity as MasterActivity).navigateTo(
                    CommonWebFragment.newInstance(it.privacy_policy_url),
                    false,
                    "addNew"
                )

            }
        }
        requireView().findViewById<View>(R.id.termsConditionsContainer).setOnClickListener {
            supportInfoResult?.let {
                (activity as MasterActivity).navigateTo(
                    CommonWebFragment.newInstance(it.termsAndConditionsUrl),
                    false,
                    "addNew"
                )

            }
        }
        requireView().findViewById<View>(R.id.termContainer).setOnClickListener {
            supportInfoResult?.let {
                (activity as MasterActivity).navigateTo(
                    CommonWebFragment.newInstance(it.termsOfUseUrl),
                    false,
                    "addNew"
                )
            }
        }

        // The FAQ row does not depend on support info, so it works before the request completes.
        requireView().findViewById<View>(R.id.faqContainer).setOnClickListener {
            (activity as MasterActivity).navigateTo(
                QueAnsFragment.newInstance(
                    "",
                    "FAQs"
                ),
                false,
                null
            )
        }

        requireView().findViewById<View>(R.id.dateNicelyContainer).setOnClickListener {
            supportInfoResult?.let {
                (activity as MasterActivity).navigateTo(
                    CommonWebFragment.newInstance(it.datenicely_passes),
                    false,
                    "addNew"
                )
            }
        }

        // Unlike deletion, cancellation skips the confirmation dialog and goes straight to the
        // reason sheet.
        requireView().findViewById<View>(R.id.cancelMembershipContainer).setOnClickListener {
            val action = MembershipAction.CANCEL
            showCancelReasonDialog(action.label)
        }
        requireView().findViewById<View>(R.id.deleteContainer).setOnClickListener {
            val action = requireContext().getString(R.string.delete_profile)
            val message = requireContext().getString(R.string.delete_profile__description)
            showConfirmationDialog(
                action,
                message
            )

        }
        requireView().findViewById<View>(R.id.logoutContainer).setOnClickListener {
            val action = requireContext().getString(R.string.logout)
            val message = requireContext().getString(R.string.logout_description)
            showConfirmationDialog(
                action,
                message
            )
        }

    }

    private fun showCancelReasonDialog(category: String) {
        // Copies the reason string array into an ArrayList by spreading it, which is the list the
        // bottom sheet receives.
        val list = arrayListOf(*requireContext().resources.getStringArray(R.array.cancel_reason))
        // Passing this fragment as the listener routes the sheet's result to onActionConfirmed.
        val bottomSheet = CancellationBottomSheet(
            list,
            category,
            requireView(),
            requireContext(),
            this@SettingsFragment
        )
        bottomSheet.show(childFragmentManager, CancellationBottomSheet::class.java.simpleName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only a value equal to the logout string triggers logout; any other value is ignored here.
     */
    override fun onActionConfirmed(value: String) {
        if (value == requireContext().getString(R.string.logout)) logoutUser()
    }

    /**
     * Called from setupViews and from the verification callback; the isAdded check skips the
     * change when the fragment is not attached to an activity.
     */
    fun hideVerifyGroup() {
        if (isAdded)
            requireView().findViewById<Group>(R.id.getVerifyContainerGroup).isVisible =
                false
    }

    /**
     * A failed verification leaves the get-verified group visible so the user can try again.
     */
    override fun onVerificationResult(success: Boolean) {
        if (success) hideVerifyGroup()
    }


}
