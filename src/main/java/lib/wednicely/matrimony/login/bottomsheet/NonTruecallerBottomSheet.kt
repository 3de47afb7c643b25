/*
 * Shows a bottom sheet of sign-in choices and drives each choice to the same end: saving profile
 * data and opening CompleteProfileFragment in MasterActivity. onViewCreated labels the four option
 * layouts, hides some, builds the Google client, attaches click handlers and starts observing the
 * Instagram view model, in that order. Instagram sign-in runs AuthDialog to get a code, exchanges
 * it for a token, then fetches user details. Google sign-in returns through onActivityResult and
 * is completed with Firebase. The phone option hands off to LoginWithPhoneFragment, and every
 * failure path ends in showErrorSnackBar.
 */
package lib.wednicely.matrimony.login.bottomsheet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.emptyParametersHolder
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.datastore.PreferenceViewModel
import lib.wednicely.matrimony.authdialog.AuthDialog
import lib.wednicely.matrimony.instagram.viewModel.InstagramViewModel
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.phoneNoVerification.ui.LoginWithPhoneFragment
import lib.wednicely.matrimony.otpverification.OtpVerificationFragment
import lib.wednicely.matrimony.completeprofile.CompleteProfileFragment
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.resource.ResultStatus

/**
 * Bottom sheet offering Instagram, Google, email and phone sign-in. className chooses which
 * options stay visible, and rootView is where error snackbars are anchored instead of this sheet's
 * own view. Every parameter has a default, so the system can re-create a shown sheet after a
 * rotation or a restore. Its rootView is gone then, so onCreate closes it.
 */
class NonTruecallerBottomSheet(contextSheet: Context? = null, private

val className: String = "",private

val rootView: View? = null) : BottomSheetDialogFragment(),AuthDialog.AuthListener {
    // View models are resolved lazily through Koin with empty parameters
    private val authViewModel: InstagramViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel(clazz = InstagramViewModel::class) { emptyParametersHolder() } }
    private val profileViewModel: PreferenceViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel(clazz = PreferenceViewModel::class) { emptyParametersHolder() } }

    /**
     * Created in initViews, which runs before any observer or click handler can call
     * showErrorSnackBar.
     */
    private lateinit var customSnackBar: SnackbarBuilder
    /**
     * Replaced with a new dialog on each Instagram click.
     */
    private lateinit var authenticationDialog: AuthDialog
    /**
     * Null until initGoogleAndFirebase runs, so a Google click before that does nothing.
     */
    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Set in initGoogleAndFirebase and read again when the Firebase sign-in completes to get the
     * current user.
     */
    private lateinit var firebaseAuth: FirebaseAuth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (rootView == null) {
            dismiss()
            return
        }
        // setStyle has to run here, before the dialog is created, or the transparent style is not
        // applied.
        isCancelable = true
        setStyle(STYLE_NORMAL, R.style.DialogStyle_transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the dialog fragment adds the returned view itself.
        return inflater.inflate(R.layout.fragment_bottomsheet_non_truecaller, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters: the snackbar builder must exist before the observers can report
        // errors, and labels are set before hideUnsupportedOptions hides the email and phone
        // layouts.
        initViews()
        setupButtons()
        hideUnsupportedOptions()
        initGoogleAndFirebase()
        setClickListeners()
        observeViewModels()
    }

    /* ================= UI HELPERS ================= */

    private fun hideUnsupportedOptions() {
        // Only an exact match with OtpVerificationFragment's simple class name hides the options.
        // Any other value, including the empty default, leaves all four visible.
        if (className == OtpVerificationFragment::class.java.simpleName) {
            requireView().findViewById<View>(R.id.emailLayout).visibility = View.GONE
            requireView().findViewById<View>(R.id.phoneNumberLayout).visibility = View.GONE
        }
    }

    /**
     * All four option layouts reuse the same child ids, button_text and button_icon, so each
     * lookup is scoped to its parent layout first to reach the right child.
     */
    private fun setupButtons() {
        requireView().findViewById<View>(R.id.instagramLayout)
            .findViewById<TextView>(R.id.button_text)
            .text = getString(R.string.continue_with_instagram)

        requireView().findViewById<View>(R.id.instagramLayout)
            .findViewById<ImageView>(R.id.button_icon)
            .setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_instagram_black_white)
            )

        // The label width is set after its text, and every option uses the same dimension, so all
        // four labels come out equally wide.
        requireView().findViewById<View>(R.id.instagramLayout)
            .findViewById<TextView>(R.id.button_text)
            .width = resources.getDimensionPixelSize(R.dimen.extra_162dp)
        // Google
        requireView().findViewById<View>(R.id.googleLayout)
            .findViewById<TextView>(R.id.button_text)
            .text = getString(R.string.continue_with_google)

        requireView().findViewById<View>(R.id.googleLayout)
            .findViewById<ImageView>(R.id.button_icon)
            .setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_google_black_white)
            )
        requireView().findViewById<View>(R.id.googleLayout)
            .findViewById<TextView>(R.id.button_text)
            .width = resources.getDimensionPixelSize(R.dimen.extra_162dp)

        // Email
        requireView().findViewById<View>(R.id.emailLayout)
            .findViewById<TextView>(R.id.button_text)
            .text = getString(R.string.continue_with_email)

        requireView().findViewById<View>(R.id.emailLayout)
            .findViewById<ImageView>(R.id.button_icon)
            .setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_email_svg)
            )
        requireView().findViewById<View>(R.id.emailLayout)
            .findViewById<TextView>(R.id.button_text)
            .width = resources.getDimensionPixelSize(R.dimen.extra_162dp)
        // Phone
        requireView().findViewById<View>(R.id.phoneNumberLayout)
            .findViewById<TextView>(R.id.button_text)
            .text = getString(R.string.continue_with_phone_no)

        requireView().findViewById<View>(R.id.phoneNumberLayout)
            .findViewById<ImageView>(R.id.button_icon)
            .setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_phone_black_white)
            )

        requireView().findViewById<View>(R.id.phoneNumberLayout)
            .findViewById<TextView>(R.id.button_text)
            .width = resources.getDimensionPixelSize(R.dimen.extra_162dp)
    }

    private fun setClickListeners() {
        requireView().findViewById<View>(R.id.phoneNumberLayout).setOnClickListener {
            // The sheet is dismissed before navigating, so it does not stay on top of the phone
            // login screen.
            this@NonTruecallerBottomSheet.dismiss()
            (activity as MasterActivity)
                .navigateTo(
                    LoginWithPhoneFragment.newInstance(),
                    false,
                    null
                )
        }

        requireView().findViewById<View>(R.id.googleLayout).setOnClickListener {
            googleSignInClient?.let {
                // The result arrives in onActivityResult under RC_SIGN_IN.
                startActivityForResult(it.signInIntent, RC_SIGN_IN)
            }
        }

        requireView().findViewById<View>(R.id.instagramLayout).setOnClickListener {
            // Passing this as the listener routes the dialog's authorization code back into
            // onCodeReceived.
            authenticationDialog = AuthDialog(requireContext(), this)
            authenticationDialog.setCancelable(true)
            authenticationDialog.show()

            val window = authenticationDialog.window
            // The window size is set after show(), so it overrides the dialog's default layout and
            // fills the screen.
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    private fun initViews() {
        (activity as MasterActivity).setBottomNavVisible(false)
        customSnackBar = SnackbarBuilder()
    }

    /* ================= OBSERVERS ================= */

    private fun observeViewModels() {
        // Observing with viewLifecycleOwner stops the updates once the sheet's view is destroyed.
        authViewModel.accessTokenLiveData.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                ResultStatus.SUCCESS -> {
                    // A successful result with no data or no token does nothing. Otherwise the
                    // token is used to fetch the id and username, which then arrive in
                    // userDetailLiveData.
                    resource.data?.token?.let { token ->
                        authViewModel.requestUserDetail(
                            "id,username",
                            token
                        )
                    }
                }

                ResultStatus.ERROR -> {
                    resource.message?.let {
                        // The raw error message is reduced by JsonParser.extractFirstValue to a
                        // single value before it is shown.
                        val response  = JsonParser.extractFirstValue(it)
                        println("JSON___ARRAY---$response")
                        showErrorSnackBar(response)
                    }
                }

                else -> Unit
            }
        }

        authViewModel.userDetailLiveData.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                ResultStatus.SUCCESS -> {
                    resource.data?.let {
                        // On success the sheet is dismissed, then the name is saved and the
                        // profile screen opened. A success with null data is ignored.
                        this.dismiss()
                        profileViewModel.saveUserName(it.name)
                        (activity as MasterActivity)
                            .navigateTo(
                                CompleteProfileFragment.newInstance(),
                                false,
                                null
                            )
                    }
                }

                ResultStatus.ERROR -> {
                    resource.message?.let {
                        val response  = JsonParser.extractFirstValue(it)
                        println("JSON___ARRAY---$response")
                        showErrorSnackBar(response)
                    }
                }

                else -> Unit
            }
        }
    }

    /* ================= GOOGLE ================= */

    private fun initGoogleAndFirebase() {
        // Requesting an ID token for the web client id is what lets signInWithGoogleAccount build
        // a Firebase credential. The email scope is requested too.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        googleSignInClient = GoogleSignIn.getClient(requireActivity(), gso)
        firebaseAuth = FirebaseAuth.getInstance()
    }

    /* ================= ACTIVITY RESULT ================= */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other request code is left to the superclass.
        if (requestCode == RC_SIGN_IN) {
            handleGoogleSignInResult(
                GoogleSignIn.getSignedInAccountFromIntent(data)
            )
        }
    }

    private fun handleGoogleSignInResult(task: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when the sign-in was cancelled or failed, and the
            // catch below turns that into an error snackbar.
            val account = task.getResult(ApiException::class.java)
            signInWithGoogleAccount(account)
        } catch (e: ApiException) {
            // The status code is the only detail shown to the user, for example "Google
            // Authentication error: 12501".
            println("signInResult:failed code=${e.statusCode}")
            showErrorSnackBar("Google Authentication error: ${e.statusCode}")
        }
    }

    private fun signInWithGoogleAccount(account: GoogleSignInAccount?) {
        account?.let {
            // The credential is built from the ID token alone, and the access token argument is
            // null. A null account does nothing.
            val credential = GoogleAuthProvider.getCredential(it.idToken, null)
            // The listener is tied to the activity. The isAdded check stops the result from
            // touching a sheet that has already been detached, because requireContext and activity
            // would fail there.
            firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(requireActivity()) { task ->
                    if (isAdded) onFirebaseSignInComplete(task)
                }
        }
    }

    /**
     * On success the Firebase user's phone, email and name are stored before the sheet closes and
     * navigation happens. On failure the exception message is shown.
     */
    private fun onFirebaseSignInComplete(task: Task<*>) {
        if (task.isSuccessful) {
            val user = firebaseAuth.currentUser
            println("USerName--${user?.phoneNumber}  ${user?.email}  ${user?.displayName}")
            println("signInWithCredential:success ${com.google.gson.Gson().toJson(user)}")
            // A missing phone, email or name is saved as an empty string.
            profileViewModel.saveUserPhoneNumber(user?.phoneNumber.orEmpty())
            // The email and display name are stored the same way as the phone number, so later
            // readers see empty strings rather than nulls.
            profileViewModel.saveUserEmail(user?.email.orEmpty())
            profileViewModel.saveUserName(user?.displayName.orEmpty())
            // Dismissing before navigateTo follows the same order as the Instagram and phone
            // paths.
            this.dismiss()
            (activity as MasterActivity)
                .navigateTo(
                    CompleteProfileFragment.newInstance(),
                    false,
                    null
                )
        } else {
            println("signInWithCredential:failure ${task.exception}")
            showErrorSnackBar(task.exception?.message!!)
        }
    }

    /* ================= INSTAGRAM ================= */

    override fun onCodeReceived(code: String?) {
        // A null code, which AuthDialog may send when no code was obtained, ends the flow with no
        // request and no error shown.
        if (code == null) return

        println("TOKEN_TO_GET_URL---")

        // The authorization code is exchanged for an access token using the client id, key, grant
        // type and redirect URL from string resources. The result comes back through
        // accessTokenLiveData.
        authViewModel.requestAccessToken(
            requireContext().resources.getString(R.string.client_id),
            requireContext().resources.getString(R.string.client_key),
            requireContext().getString(R.string.grant_type),
            requireContext().getString(R.string.redirect_url),
            code
        )
    }

    /* ================= SNACKBAR ================= */

    private fun showErrorSnackBar(message: String) {
        // If the icon cannot be loaded, no snackbar is shown at all.
        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_svg)
        if (icon != null) {
            // The snackbar is anchored to rootView rather than this sheet's own view, so it stays
            // visible after the sheet is dismissed.
            customSnackBar.show(
                requireContext(),
                message,
                icon,
                0,
                -1,
                Gravity.BOTTOM,
                rootView!!,
                null
            )
        }
    }

    /* ================= CONSTANT ================= */

    companion object {
        /**
         * Request code that links the Google sign-in intent launched on click to its result in
         * onActivityResult.
         */
        private const val RC_SIGN_IN = 123
    }
}
