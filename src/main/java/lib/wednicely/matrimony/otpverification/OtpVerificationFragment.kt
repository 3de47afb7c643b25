/*
 * Runs the OTP step of a phone login. It reads the number from its arguments, lets the user enter
 * a six-digit PIN, and can fill that PIN from an SMS read through the SMS User Consent flow. A
 * completed PIN is sent for verification, and each result the view model publishes is observed in
 * turn: a token success stores the tokens and fetches a push token, whose onToken callback sends
 * the FCM update; an FCM success asks for registration status, and that result redirects the host.
 * A CountDownTimer built from resendTimeMillis switches between the disabled countdown button and
 * the resend button.
 */
package lib.wednicely.matrimony.otpverification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.tasks.Task
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.fragment_otp_verification.*
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.datastore.PreferenceViewModel
import lib.wednicely.matrimony.getStrated.model.UpdateFcmTokenRequest
import lib.wednicely.matrimony.login.bottomsheet.NonTruecallerBottomSheet
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.phoneNoVerification.model.GetUserValidateOtpRequest
import lib.wednicely.matrimony.phoneNoVerification.viewModel.AuthVerificationViewModel
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.KeyboardUtils
import lib.wednicely.utils.PushTokenProvider
import lib.wednicely.utils.resource.ResultStatus
import org.koin.androidx.viewmodel.ext.android.viewModel

class OtpVerificationFragment : Fragment(), PushTokenProvider.TokenCallback {
    /**
     * Callback for PushTokenProvider.fetchPushToken. A null token sends no FCM update, so the
     * later steps (registration status and redirect) never start.
     */
    override fun onToken(token: String?) {
        token?.let {
            otpViewModel.updateFcmToken(UpdateFcmTokenRequest(token))
        }

    }

    /**
     * Filled only from the "phoneNumber" argument that newInstance writes; when it is null, both
     * resend and verify do nothing.
     */
    private var phoneNumber: String? = null
    private val userStoreViewModel: PreferenceViewModel by viewModel()
    private val otpViewModel: AuthVerificationViewModel by viewModel()
    private lateinit var defaultLoader: LoaderDialog
    private lateinit var smsBroadcastReceiver: SmsBroadcastReceiver
    private var countDownTimer: CountDownTimer? = null
    /**
     * Remaining countdown time in milliseconds, shared by the timer, updateTimerText and
     * resetCountdown. A new timer starts from this value, which is 180000 at first and again after
     * each onFinish.
     */
    private var resendTimeMillis: Long = 3 * 60 * 1000 // 3 minutes in milliseconds

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            phoneNumber = it.getString("phoneNumber")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_otp_verification, container, false)
    }

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as
     * registerForActivityResult requires. It launches the consent intent passed on by the receiver
     * and gets back the SMS text only when the user allows it (RESULT_OK).
     */
    val smsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data: Intent? = result.data
            if (result.resultCode == Activity.RESULT_OK && data != null) {
                val message =
                    data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)!!
                fillOtpFromMessage(message)
            }
        }

    /**
     * The timer is cancelled both here and in onDestroyView, so a view teardown and a full destroy
     * each stop the ticks.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup order: defaultLoader and the texts are in place before the countdown writes button
        // text, and the observers and listeners come last.
        KeyboardUtils.showKeyboard(editTextOtp)
        defaultLoader = LoaderDialog(requireActivity())
        setupTexts()

        startResendCountdown()
        requestSmsConsent()
        observeViewModel()
        setupClickListeners()
    }

    override fun onDestroyView() {
        countDownTimer?.cancel()
        super.onDestroyView()
    }

    /**
     * The receiver is registered in onStart and unregistered in onStop, so it only listens while
     * the fragment is started; each onStart makes a new instance.
     */
    override fun onStart() {
        super.onStart()
        registerSmsReceiver()
    }

    override fun onStop() {
        super.onStop()
        requireContext().unregisterReceiver(smsBroadcastReceiver)
    }

    private fun setupClickListeners() {
        imageBack.setOnClickListener {
            (activity as MasterActivity).onBackPressed()
        }
        tryOtherMethodButton.setOnClickListener {
            NonTruecallerBottomSheet(
                requireContext(),
                this::class.java.simpleName,
                otpVerificationLayout as View
            )
                .show(childFragmentManager, NonTruecallerBottomSheet::class.java.simpleName)
        }

        // Fires when the PIN view reports a full entry; verifyOtp checks the length again before
        // sending.
        editTextOtp.setOnPinEnteredListener {
            verifyOtp()
        }

        // The resend button is visible only after the countdown finishes. It asks for a new OTP
        // with the fixed code "91", and a success restarts the countdown through the getOtpResult
        // observer.
        buttonResendLayout.findViewById<Button>(R.id.buttonSecondary).setOnClickListener {
            phoneNumber?.let {
                otpViewModel.getOtp(
                    code = "91",
                    mobile = it
                )
            }
        }
    }

    private fun fillOtpFromMessage(message: String) {
        // Finds the first run of six consecutive digits anywhere in the message. For example,
        // "Your code is 482913" gives "482913". A message with no such run leaves the field as it
        // is.
        val otpPattern = Pattern.compile("(|^)\\d{6}")
        val matcher = otpPattern.matcher(message)
        if (matcher.find()) {
            val otp = matcher.group(0) // Assuming OTP is 6 digits
            editTextOtp.setText(otp)
        }
    }

    private fun registerSmsReceiver() {
        smsBroadcastReceiver = SmsBroadcastReceiver()
        // The receiver hands over the consent intent, which is launched to read the SMS
        SmsBroadcastReceiver.setListener(object : SmsBroadcastReceiver.SmsBroadcastReceiverListener {
            override fun onFailure() {
            }

            override fun onSuccess(intent: Intent) {
                smsLauncher.launch(intent)
            }
        })
        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // From Android 13, registerReceiver needs an export flag, and RECEIVER_EXPORTED lets the
        // Play services broadcast reach the receiver. SEND_PERMISSION limits senders to holders of
        // that permission on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED)
        } else {
            requireContext().registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null)
        }
    }

    private fun observeViewModel() {
        otpViewModel.getOtpResult().observe(viewLifecycleOwner) { otpResult ->
            when (otpResult.status) {
                ResultStatus.SUCCESS -> {
                    // A resend success stores the returned result as the auth access token and
                    // starts a new countdown. If the result is null, neither happens.
                    otpResult.data?.result?.let {
                        userStoreViewModel.saveAuthAccessToken(it)
                        startResendCountdown()
                    }
                }

                ResultStatus.ERROR -> {
                    otpResult.message?.let {
                        // Only the first value that JsonParser pulls out of the error message is
                        // shown to the user.
                        val firstValue = JsonParser.extractFirstValue(it)
                        System.out.println("JSON___ARRAY---" + firstValue)

                        showError(
                            message = firstValue,
                        )
                    }
                }

                else -> {
                }
            }
        }
        otpViewModel.getAuthTokenResult().observe(viewLifecycleOwner) { authTokenResult ->
            when (authTokenResult.status) {
                ResultStatus.SUCCESS -> {
                    authTokenResult.data?.let { authTokenResult1 ->
                        val accessToken = authTokenResult1.result.accessToken
                        val refreshToken = authTokenResult1.result.refreshToken
                        // All three must be non-null. If the timer was never created, the tokens
                        // are not stored and no push-token fetch follows.
                        if (accessToken != null && refreshToken != null && countDownTimer != null) {
                            // This code will run only if all conditions are true
                            editTextOtp.text!!.clear()
                            countDownTimer?.cancel() // Canceling the timer safely

                            userStoreViewModel.saveIsLoggedIn(true)
                            // The guest id is cleared on login, so a later verifyOtp sends "".
                            userStoreViewModel.saveGuestId("")
                            userStoreViewModel.saveUserAccessToken(accessToken)
                            userStoreViewModel.saveUserRefreshToken(refreshToken)

                            if (KeyboardUtils.isKeyboardVisible(requireContext())) {
                                KeyboardUtils.hideKeyboard(requireView())
                            }
                            // The push-token fetch runs 150 ms later on the main looper. It gets
                            // the stored Firebase token and this fragment as the callback, and its
                            // answer arrives in onToken.
                            Handler(Looper.getMainLooper()).postDelayed({
                                PushTokenProvider.fetchPushToken(
                                    userStoreViewModel.getFirebaseFcmToken(),
                                    this@OtpVerificationFragment
                                )
                            }, 150)
                        }


                    }

                }

                ResultStatus.ERROR -> {
                    defaultLoader.dismiss()
                    authTokenResult.message?.let {
                        val firstValue = JsonParser.extractFirstValue(it)
                        System.out.println("JSON___ARRAY---" + firstValue)

                        showError(
                            message = firstValue,
                        )
                    }
                }

                else -> {
                }

            }
        }

        otpViewModel.getFcmTokenResult().observe(viewLifecycleOwner) { fcmResult ->
            when (fcmResult.status) {
                ResultStatus.SUCCESS -> {
                    defaultLoader.dismiss()
                    // A success with data moves on to the registration-status request. Its result
                    // is handled by the observer below.
                    fcmResult.data?.let {
                        otpViewModel.requestToRegistrationStatus()
                    }
                }

                ResultStatus.ERROR -> {
                    defaultLoader.dismiss()
                    fcmResult.message?.let {
                        val firstValue = JsonParser.extractFirstValue(it)
                        showError(firstValue)
                    }

                }

                else -> {}
            }
        }
        otpViewModel.getRegistrationStatusResult().observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    defaultLoader.dismiss()
                    val data =
                        result.data ?: run {
                            showError("Detail didn't found please try again.")
                            return@observe
                        }
                    (activity as MasterActivity).redirectTo(data.result)
                }

                ResultStatus.ERROR -> {
                    defaultLoader.dismiss()
                    result.message?.let {
                        val firstValue = JsonParser.extractFirstValue(it)
                        showError(firstValue)
                    }

                }

                else -> {}
            }

        }
    }

    private fun setupTexts() {
        (activity as MasterActivity).setBottomNavVisible(false)
        System.out.println("NAme===" + userStoreViewModel.getUserPhoneNumber())

        val otpLineText = getString(R.string.otp_verification_line)

        sentOtpVerificationLine.text = otpLineText

        phoneNumber?.let {
            // This local has the same name as the synthetic view, so the view is reached through
            // this@OtpVerificationFragment. The text is the country_code string, a space, then the
            // number.
            val verificationNumber =
                requireContext().getString(R.string.country_code) + " " + phoneNumber
            this@OtpVerificationFragment.verificationNumber.text = verificationNumber
        }
        buttonDisableLayout.findViewById<Button>(R.id.button_disable).text = getString(R.string.resend_sms_180)
        buttonResendLayout.findViewById<Button>(R.id.buttonSecondary).text = getString(R.string.resend_sms)


    }

    private fun showError(message: String) {
        // The snackbar is attached to the root layout and is shown only if the error drawable
        // loads.
        val parentLayout = otpVerificationLayout as View
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_svg)?.let {
            SnackbarBuilder().showSnackbar(
                requireContext(),
                message,
                it,
                0,
                -1,
                Gravity.BOTTOM,
                parentLayout,
                null
            )
        }
    }

    private fun requestSmsConsent() {
        val client = SmsRetriever.getClient(requireContext())
        // A null sender means a consent prompt may come for an SMS from any number. The outcome of
        // the task is not acted on here.
        val task: Task<Void> = client.startSmsUserConsent(null)
        task.addOnSuccessListener { aVoid ->
            // SMS retriever started successfully
        }
        task.addOnFailureListener { e ->
            // Failed to start SMS retriever
        }
    }

    /**
     * Called from onFinish. It puts the full 180000 ms back, so the next startResendCountdown runs
     * the whole three minutes, and it refreshes the disabled button's text.
     */
    private fun resetCountdown() {
        resendTimeMillis = 3 * 60 * 1000
        updateTimerText()
    }

    private fun startResendCountdown() {
        // The resend button is hidden while counting, so a new OTP cannot be asked for until
        // onFinish shows it again.
        buttonResendLayout.findViewById<Button>(R.id.buttonSecondary).visibility = View.GONE
        buttonDisableLayout.findViewById<Button>(R.id.button_disable).visibility = View.VISIBLE

        buttonDisableLayout.findViewById<Button>(R.id.button_disable).isClickable = false

        // Ticks once a second. Each tick writes the time left back into resendTimeMillis, so the
        // shared field always holds the current remainder.
        countDownTimer = object : CountDownTimer(resendTimeMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                resendTimeMillis = millisUntilFinished
                updateTimerText()
            }

            override fun onFinish() {
                buttonDisableLayout.findViewById<Button>(R.id.button_disable).visibility = View.GONE
                buttonResendLayout.findViewById<Button>(R.id.buttonSecondary).visibility = View.VISIBLE
                resetCountdown()
            }
        }.start()
    }

    private fun updateTimerText() {
        // Integer division drops the part of a second left over. 179400 ms shows as 179, and 5000
        // ms shows as "05" because the format pads to at least two digits; values of three digits
        // are not cut.
        val secondsLeft = (resendTimeMillis / 1000).toInt()
        val timeLeft = String.format(Locale.getDefault(), "%02d", secondsLeft)
        println("timeLeft---"+timeLeft)
        buttonDisableLayout.findViewById<Button>(R.id.button_disable).text = "${getString(R.string.resend_sms_in)} $timeLeft"
    }

    private fun verifyOtp() {
        val otpValue = editTextOtp.text.toString()

        // Anything other than exactly six characters sets the error state and sends nothing.
        if (otpValue.isEmpty() || otpValue.length != 6) {
            editTextOtp.setError(true) // Set error state for empty or incomplete OTP
        } else {
            // Proceed with verification
            phoneNumber?.let { phoneNumber ->
                val guestId = userStoreViewModel.getGuestId()
                // Verification carries the stored guest id (left by the LinkedIn step), or "" when
                // none is stored (a new user, or after a login, which saves the guest id as "").
                otpViewModel.verifyOtp(
                    GetUserValidateOtpRequest(
                        mobile = phoneNumber,
                        otp = otpValue,
                        guestId = guestId.orEmpty()
                    )
                )
            }
        }
    }

    companion object {
        /**
         * Puts the number under the "phoneNumber" key that onCreate reads back. A null number is
         * stored as null.
         */
        fun newInstance(phoneNumber: String?): OtpVerificationFragment {
            return OtpVerificationFragment().apply {
                arguments = Bundle().apply {
                    putString("phoneNumber", phoneNumber)
                }
            }
        }
    }
}
