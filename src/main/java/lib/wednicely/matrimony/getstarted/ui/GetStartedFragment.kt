/*
 * Runs the sign-in entry screen and the login and routing that follow from it. Tapping the button
 * layout opens LinkedInAuthDialog. A received code is passed to LinkedInBottomSheet, and that
 * sheet's onEvent tags either navigate or start the Truecaller flow. The Truecaller SDK is set up
 * in onViewCreated, and a shared profile is sent to SosAuthViewModel.verifyTrueCallerNo together
 * with the stored guest id. LiveData observers then save the tokens in PreferenceViewModel. From
 * there they either open CompleteProfileFragment, or chain push token fetch, updateFcmToken and
 * requestToRegistrationStatus before relaunching MasterActivity.
 */
package lib.wednicely.matrimony.getstarted.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.truecaller.android.sdk.ITrueCallback
import com.truecaller.android.sdk.TrueError
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TruecallerSDK
import com.truecaller.android.sdk.TruecallerSdkScope
import java.util.Locale
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.basicdetail.BasicUserDetailFragment
import lib.wednicely.matrimony.completeprofile.CompleteProfileFragment
import lib.wednicely.matrimony.datastore.PreferenceViewModel
import lib.wednicely.matrimony.getStrated.model.TrueCallerRequest
import lib.wednicely.matrimony.getStrated.model.UpdateFcmTokenRequest
import lib.wednicely.matrimony.linkedin.LinkedInAuthDialog
import lib.wednicely.matrimony.viewmodel.SosAuthViewModel
import lib.wednicely.matrimony.phoneNoVerification.ui.LoginWithPhoneFragment
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.matrimonyRoot.web.CommonWebFragment
import lib.wednicely.matrimony.photoUpload2.UploadPhotosFragment
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.PushTokenProvider
import lib.wednicely.utils.Validators
import lib.wednicely.utils.resource.ResultStatus
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Every navigation and finish call casts activity to MasterActivity, so hosting this fragment in
 * any other activity throws ClassCastException on the first such call.
 */
class GetStartedFragment : Fragment(), LinkedInAuthDialog.OnAuthCodeListener,
    LinkedInBottomSheet.LinkedInListener, PushTokenProvider.TokenCallback {

    /**
     * Koin resolves this lazily on first access. It holds the guest id, the logged-in flag, the
     * access and refresh tokens and the FCM token.
     */
    private val sessionStore: PreferenceViewModel by viewModel()
    private val viewModel: SosAuthViewModel by viewModel()

    /**
     * Written only in onSuccessProfileShared, after Validators.abbreviateString, and read only in
     * the same callback to build the request.
     */
    private var phoneNumber: String? = null
    /**
     * Assigned only in showLinkedInDialog, so reading it before the first tap would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var linkedInAuthenticationDialog: LinkedInAuthDialog

    private fun setupClickListeners() {
        requireView().findViewById<ImageView>(R.id.buttonLayout).setOnClickListener {
            showLinkedInDialog(it)
        }
        requireView().findViewById<TextView>(R.id.termConditionAndPrivacyPolicy).setOnClickListener {
            openPrivacyPolicy(it)
        }
    }

    /**
     * Builds a new dialog on every tap and replaces the field reference. setLayout runs after
     * show(), once the dialog window exists, to stretch it to full screen.
     */
    private fun showLinkedInDialog(view: View) {
        linkedInAuthenticationDialog = LinkedInAuthDialog(requireContext(), this).apply {
            setCancelable(true)
            show()
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private fun openPrivacyPolicy(view: View) {
        (activity as MasterActivity).navigateTo(
            CommonWebFragment.newInstance(getString(R.string.privacy_policy_url)),
            false,
            "addNew"
        )
    }

    /**
     * Must run before startTrueCallerLogin, because that method reads TruecallerSDK.getInstance(),
     * which depends on the init call at the end of this method.
     */
    private fun setupTrueCallerSdk() {

        val trueProfileCallback: ITrueCallback by lazy {
            object : ITrueCallback {
                override fun onFailureProfileShared(trueError: TrueError) {
                    println("TRUECALLER__" + trueError.errorType)
                    // Error type 7 returns with no action. Every other error falls back to the
                    // phone-number login screen.
                    if (trueError.errorType == 7) return
                    else openLoginScreen()
                }

                override fun onSuccessProfileShared(trueProfile: TrueProfile) {
                    println("TRUECALLER__" + trueProfile.firstName)
                    phoneNumber = Validators.abbreviateString(trueProfile.phoneNumber)
                    // The profile is serialized with Gson and reparsed into a JSONObject so the
                    // whole profile can be sent as the request payload.
                    val jsonString = Gson().toJson(trueProfile)
                    val payloadJson = JSONObject(jsonString)
                    // The !! throws if no guest id is stored. An empty id is instead caught by the
                    // check below.
                    val guestId = sessionStore.getGuestId()!!
                    // If any of the three values is missing, nothing is sent and no message is
                    // shown. Because a successful login clears the guest id to "", a second
                    // Truecaller success in the same session is skipped here.
                    if (phoneNumber != null && trueProfile.payload != null && guestId.isNotEmpty())
                        viewModel.verifyTrueCallerNo(
                            TrueCallerRequest(
                                "91",
                                phoneNumber!!,
                                guestId,
                                payloadJson
                            )
                        )
                }

                override fun onVerificationRequired(trueError: TrueError) {

                }
            }
        }
        val trueScope = TruecallerSdkScope.Builder(requireContext(), trueProfileCallback)
            .consentMode(128)
            .buttonColor(ContextCompat.getColor(requireContext(), R.color.black_regular))
            .buttonTextColor(ContextCompat.getColor(requireContext(), R.color.light_text_regular))
            .loginTextPrefix(0)
            .loginTextSuffix(0)
            .ctaTextPrefix(1)
            .buttonShapeOptions(2048)
            .footerType(256)
            .consentTitleOption(3)
            .sdkOptions(16)
            .build()
        // Registers the scope with the SDK. The callback above is invoked later through
        // onActivityResultObtained.
        TruecallerSDK.init(trueScope)
    }

    /**
     * Starts a fresh MasterActivity carrying the server-chosen redirectTo value, then finishes the
     * current host so back navigation does not return here.
     */
    private fun navigateToMaster(redirectTo: String) {
        val intent = Intent(context, MasterActivity::class.java)
        intent.putExtra("redirectTo", redirectTo)
        startActivity(intent)
        (activity as MasterActivity).finish()
    }

    private fun openLoginScreen() {
        (activity as MasterActivity).navigateTo(LoginWithPhoneFragment.newInstance(), false, null)
    }

    private fun observeViewModel() {

        // Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed and
        // are registered again on each onViewCreated.
        viewModel.trueCallerLiveData.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    if (result.data != null) {
                        // Both tokens are required. A success that lacks either token is ignored
                        // silently.
                        if (result.data?.result?.accessToken != null && result.data?.result?.refreshToken != null) {
                            sessionStore.saveIsLoggedIn(true)
                            // The guest id is cleared because the user is now logged in.
                            sessionStore.saveGuestId("")
                            sessionStore.saveUserAccessToken(result.data?.result?.accessToken!!)
                            sessionStore.saveUserRefreshToken(result.data?.result?.refreshToken!!)
                            (activity as MasterActivity).navigateTo(
                                CompleteProfileFragment.newInstance(),
                                false,
                                null
                            )
                        }
                    }
                }

                ResultStatus.ERROR -> {
                    if (result.message != null) {
                        val allErrorString = result.message!!
                        // Only the first value pulled from the error string is shown in the
                        // snackbar.
                        val msg = JsonParser.extractFirstValue(allErrorString)
                        println("JSON___ARRAY---" + msg)
                        showErrorMessage(msg)
                    }

                }

                else -> {}
            }
        }

        // Saves tokens the same way as the stream above but continues to the push token step
        // instead of navigating right away.
        viewModel.defaultTrueCallerLiveData.observe(viewLifecycleOwner) { result ->
            when (result.status) {

                ResultStatus.SUCCESS -> {
                    if (result.data != null) {
                        if (result.data?.result?.accessToken != null && result.data?.result?.refreshToken != null) {
                            sessionStore.saveIsLoggedIn(true)
                            sessionStore.saveGuestId("")
                            sessionStore.saveUserAccessToken(result.data?.result?.accessToken!!)
                            sessionStore.saveUserRefreshToken(result.data?.result?.refreshToken!!)
                            // Give the saved tokens a moment before requesting the push token
                            Handler(Looper.getMainLooper()).postDelayed({
                                // The result comes back through onToken, which starts the FCM
                                // update and registration status chain.
                                PushTokenProvider.fetchPushToken(
                                    sessionStore.getFirebaseFcmToken(),
                                    this@GetStartedFragment
                                )
                            }, 150)
                        }
                    }
                }

                ResultStatus.ERROR -> {
                    if (result.message != null) {
                        val allErrorString = result.message!!
                        val msg = JsonParser.extractFirstValue(allErrorString)
                        println("JSON___ARRAY---" + msg)
                        showErrorMessage(msg)
                    }

                }

                else -> {}
            }
        }

        viewModel.fcmTokenLiveData.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    // A successful token update immediately asks for the registration status,
                    // whose result decides the redirect.
                    viewModel.requestToRegistrationStatus()
                }

                ResultStatus.ERROR -> {
                    if (result.message != null) {
                        val allErrorString = result.message!!
                        val msg = JsonParser.extractFirstValue(allErrorString)
                        showErrorMessage(msg)
                    }

                }

                else -> {}
            }
        }

        viewModel.registrationStatusLiveData.observe(viewLifecycleOwner) { result ->
            when (result.status) {

                ResultStatus.SUCCESS -> {
                    if (result.data != null) {
                        // The inner result string becomes the redirectTo extra. The !! throws if
                        // data is present but its result is null.
                        navigateToMaster(result.data?.result!!)
                    } else {
                        // A success with null data shows a fixed message and leaves the user on
                        // this screen.
                        showErrorMessage("Detail didn't found please try again.")
                    }
                }

                ResultStatus.ERROR -> {
                    if (result.message != null) {
                        val allErrorString = result.message!!
                        val msg = JsonParser.extractFirstValue(allErrorString)
                        showErrorMessage(msg)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Needs the view to exist. It hides the bottom navigation, loads the background through Glide
     * and reveals the button.
     */
    private fun setupBackground() {
        (activity as MasterActivity).setBottomNavVisible(false)
        Glide.with(this)
            .load(resources.getDrawable(R.drawable.dummy_matchmaking_image))
            .into(requireView().findViewById<ImageView>(R.id.ivBackground))
        requireView().findViewById<ImageView>(R.id.buttonLayout).visibility = View.VISIBLE
    }

    /**
     * If the error drawable cannot be loaded, no snackbar is shown at all.
     */
    private fun showErrorMessage(message: String) {
        val getErrorDrawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_svg)

        if (getErrorDrawable != null) SnackbarBuilder().showSnackbar(
            requireContext(),
            message,
            getErrorDrawable,
            0,
            Color.WHITE, Gravity.BOTTOM,
            requireView(), null
        )
    }

    /**
     * When the SDK is not usable on this device, the user goes to phone login. Otherwise the
     * locale is fixed to English, and passing this fragment routes the SDK's result back through
     * onActivityResult.
     */
    private fun startTrueCallerLogin() {
        if (TruecallerSDK.getInstance().isUsable) {
            val locale = Locale("en")
            TruecallerSDK.getInstance().setLocale(locale)
            TruecallerSDK.getInstance().getUserProfile(this)
        } else openLoginScreen()
    }

    /**
     * A null token is dropped, so neither updateFcmToken nor the registration status request runs.
     */
    override fun onToken(token: String?) {
        token?.let {
            viewModel.updateFcmToken(UpdateFcmTokenRequest(it))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 is forwarded to the SDK, which then calls the profile callback. Any
        // other request code arriving here opens the phone login screen.
        if (requestCode == 100)
            TruecallerSDK.getInstance()
                .onActivityResultObtained(
                    requireActivity(),
                    requestCode,
                    resultCode,
                    data
                )
        else {
            openLoginScreen()
        }
    }

    companion object {
        /**
         * Supplies an empty argument bundle. onCreate reads nothing from it.
         */
        fun newInstance() =
            GetStartedFragment().apply {
                arguments = Bundle()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_get_started, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * setupBackground and the listeners need the inflated view, and observeViewModel needs
     * viewLifecycleOwner, so all of them run here rather than in onCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBackground()
        observeViewModel()
        setupClickListeners()
        setupTrueCallerSdk()
    }

    /**
     * The string "user_cancelled_login" marks a cancelled sign-in. Any other string is treated as
     * the auth code and handed to the bottom sheet.
     */
    override fun onCodeReceived(data: String) {
        if (data == "user_cancelled_login")
            showErrorMessage("Cancelled LinkedIn Login")
        else
            LinkedInBottomSheet(data, this)
                .show(
                    childFragmentManager,
                    LinkedInBottomSheet::class.java.simpleName
                )
    }

    /**
     * Maps each tag from LinkedInBottomSheet to an action. For example, "second_registration_page"
     * opens BasicUserDetailFragment, and an unknown tag shows "Retry".
     */
    override fun onEvent(tag: String, message: String) {
        when (tag) {
            "showError" -> showErrorMessage(message)
            "registration_completed" -> (activity as MasterActivity).handleSessionState(
                true
            )

            "first_registration_page" ->
                (activity as MasterActivity).navigateTo(
                    CompleteProfileFragment.newInstance(), false, null
                )

            "second_registration_page" ->
                (activity as MasterActivity).navigateTo(
                    BasicUserDetailFragment.newInstance(), false, null
                )

            "upload_user_photo_page" -> (activity as MasterActivity)
                .navigateTo(UploadPhotosFragment.newInstance(), false, null)

            "showTrueCaller" -> {
                // Starts the Truecaller path. Its result returns through onActivityResult and then
                // the profile callback.
                startTrueCallerLogin()
            }

            else -> showErrorMessage("Retry")
        }
    }
}
