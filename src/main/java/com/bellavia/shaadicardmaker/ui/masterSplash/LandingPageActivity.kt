/*
 * Landing screen that offers two paths: matchmaking and e-card creation. The matchmaking path
 * either asks the server for the user's registration status right away when already logged in, or
 * first signs the user in through the Truecaller SDK. After sign-in it saves the tokens, sends a
 * push token and then asks for the registration status. That status string becomes the redirect
 * passed to MasterActivity. The e-card path loads a splash configuration through SplashPresenter,
 * stores it in PreferenceStore and opens HomeActivity, with any notification type from the
 * launching intent forwarded there.
 */
package com.bellavia.shaadicardmaker.ui.masterSplash

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.span.DeviceInfo
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.ui.master.splash.provider.SplashDataSource
import com.bellavia.shaadicardmaker.ui.master.splash.model.SplashResponse
import com.bellavia.shaadicardmaker.ui.master.splash.presenter.SplashPresenter
import com.bellavia.shaadicardmaker.ui.master.splash.presenter.SplashPresenterImpl
import com.bellavia.shaadicardmaker.ui.home.HomeActivity
import com.bellavia.shaadicardmaker.ui.master.splash.view.SplashView
import com.google.gson.Gson
import com.truecaller.android.sdk.ITrueCallback
import com.truecaller.android.sdk.TrueError
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TruecallerSDK
import com.truecaller.android.sdk.TruecallerSdkScope
import java.util.Locale
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.matrimony.viewmodel.SosAuthViewModel
import lib.wednicely.matrimony.datastore.PreferenceViewModel
import lib.wednicely.matrimony.getStrated.model.DefaultTrueCallerRequest
import lib.wednicely.matrimony.getStrated.model.GetUserRegistrationStatusResponse
import lib.wednicely.matrimony.getStrated.model.UpdateFcmTokenRequest
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.phoneNoVerification.model.GetUserAuthTokenResponse
import lib.wednicely.utils.ImmersiveModeHelper
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.PushTokenProvider
import lib.wednicely.utils.Validators
import lib.wednicely.utils.resource.ResultStatus
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LandingPageActivity : AppCompatActivity(), SplashView, PushTokenProvider.TokenCallback {

    private lateinit var sharedPrefs: PreferenceStore
    private lateinit var loader: LoaderDialog
    private lateinit var splashPresenter: SplashPresenter
    /**
     * Shared preference-backed state such as the login flag, tokens and the stored push token is
     * read and written through this view model.
     */
    private val userViewModel: PreferenceViewModel by viewModel()
    /**
     * Each network step publishes its result on its own LiveData here; the observers in
     * observeViewModels chain one step to the next.
     */
    private val matrimonyViewModel: SosAuthViewModel by viewModel()
    /**
     * Filled from the launching intent and later intents; only openHome forwards it, and
     * openMaster does not.
     */
    private var notificationType: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing_page_new)
        window?.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
        ImmersiveModeHelper.toggleImmersiveMode(this)
        sharedPrefs = PreferenceStore(this)

        // Observers are attached before the SDK and buttons are set up, so every response to a
        // request started from this screen reaches a handler.
        userViewModel.setActiveAccount(0)
        observeViewModels()

        // Must run before any click reaches startTruecallerLogin, which uses
        // TruecallerSDK.getInstance() on the scope built here.
        initTruecallerSdk()

        loader = LoaderDialog(this)
        updateContinueButton()
        setClickListeners()
        // Reuses the onNewIntent extras parsing for the intent that created the activity.
        onNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val extras = intent?.extras
        // A later intent without this key keeps the value read earlier instead of clearing it.
        if (extras != null && extras.containsKey("notification_type")) {
            notificationType = extras.getString("notification_type")
        }
    }


    private fun openHome() {
        val intent = Intent(this, HomeActivity::class.java)
        notificationType?.let {
            intent.putExtra("notification_type", it)
        }
        startActivity(intent)
    }


    private fun openMaster(redirectTo: String) {
        val intent = Intent(this, MasterActivity::class.java)
        intent.putExtra("redirectTo", redirectTo)
        startActivity(intent)
    }


    private fun observeViewModels() {
        matrimonyViewModel.defaultTrueCallerLiveData.observe(this) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {

                    // The tokens are saved only when the response and both tokens are non-null;
                    // otherwise a successful response leaves the screen unchanged with no message.
                    if (result.data != null && (result.data as GetUserAuthTokenResponse).result.accessToken != null && (result.data as GetUserAuthTokenResponse).result.refreshToken != null) {

                        userViewModel.saveIsLoggedIn(true)
                        userViewModel.saveGuestId("")
                        userViewModel.saveUserAccessToken((result.data as GetUserAuthTokenResponse).result.accessToken!!)
                        userViewModel.saveUserRefreshToken((result.data as GetUserAuthTokenResponse).result.refreshToken!!)

                        // The push token is fetched 150 ms later with this activity as the
                        // TokenCallback, so the result arrives in onToken, which starts the FCM
                        // update step.
                        Handler(Looper.getMainLooper()).postDelayed({
                            PushTokenProvider.fetchPushToken(userViewModel.getFirebaseFcmToken(), this)
                        }, 150)

                    }

                }

                ResultStatus.ERROR -> {

                    val errorResponse = result.message
                    if (errorResponse != null) {
                        // The raw error text goes through JsonParser.extractFirstValue before it
                        // is shown in the snackbar.
                        val errorMessage = JsonParser.extractFirstValue(errorResponse)
                        println("JSON___ARRAY---" + errorMessage)
                        showError(errorMessage)
                    }
                }

                else -> {

                }
            }
        }

        matrimonyViewModel.fcmTokenLiveData.observe(this) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    // Once the FCM token is accepted, the registration status is requested, which
                    // is the last step before leaving this screen.
                    matrimonyViewModel.requestToRegistrationStatus()
                }

                ResultStatus.ERROR -> {

                    val errorResponse = result.message
                    if (errorResponse != null) {
                        val errorMessage = JsonParser.extractFirstValue(errorResponse)
                        showError(errorMessage)
                    }
                }

                else -> {

                }
            }
        }

        matrimonyViewModel.registrationStatusLiveData.observe(this) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {

                    if (result.data != null) {
                        // The status string from the response becomes the redirectTo extra for
                        // MasterActivity.
                        openMaster((result.data as GetUserRegistrationStatusResponse).result)
                    } else {
                        showError("Detail didn't found please try again.")
                    }

                }

                ResultStatus.ERROR -> {
                    if (result.message != null) {
                        showError(JsonParser.extractFirstValue(result.message!!))
                    }
                }

                else -> {

                }
            }
        }
    }


    private fun updateContinueButton() {
        ContextCompat.getColor(this, R.color.standard_gradient_end)
        ContextCompat.getColor(this, R.color.standard_gradient_start)

        // Compared with true, so a null login flag is treated as logged out and shows the
        // create-profile text.
        if (userViewModel.getIsLoggedIn() == true) {
            findViewById<AppCompatButton>(R.id.continueButton).text =
                getString(R.string.view_matches)
        } else {
            findViewById<AppCompatButton>(R.id.continueButton).text =
                getString(R.string.create_your_profile)
        }
    }

    private fun setClickListeners() {
        findViewById<CardView>(R.id.matchmakingContainer).setOnClickListener {
            // The card forwards to the continue button's listener, so both start the same
            // login-or-status flow.
            findViewById<AppCompatButton>(R.id.continueButton).callOnClick()
        }

        findViewById<AppCompatButton>(R.id.continueButton)
            .setOnClickListener {
                // A logged-in user skips sign-in and goes straight to the registration-status
                // step.
                if (userViewModel.getIsLoggedIn() == true) matrimonyViewModel.requestToRegistrationStatus() else startTruecallerLogin()
            }

        findViewById<CardView>(R.id.eCardContainer).setOnClickListener {
            initSplashPresenter()
        }

        findViewById<AppCompatButton>(R.id.continueButton2).setOnClickListener {
            // The second button forwards to the e-card card, so both start the splash
            // configuration load.
            findViewById<CardView>(R.id.eCardContainer).callOnClick()
        }
    }

    private fun showError(error: String) {
        // The snackbar is anchored on the page's root layout. It shows only if the error drawable
        // resolves; otherwise nothing is shown.
        val layout = findViewById<ConstraintLayout>(R.id.landingPageContainer) as View

        ContextCompat.getDrawable(this, R.drawable.ic_error_svg)?.let { drawable ->
            SnackbarBuilder().showSnackbar(
                this,
                error,
                drawable,
                0,
                Color.WHITE,
                Gravity.BOTTOM,
                layout,
                null
            )
        }


    }

    private fun startTruecallerLogin() {
        // When the SDK cannot be used on this device, the user is sent to phone-number login in
        // MasterActivity instead.
        if (TruecallerSDK.getInstance().isUsable) {
            val locale = Locale("en")
            TruecallerSDK.getInstance().setLocale(locale)

            // The profile result comes back through onActivityResult, which hands it to the SDK,
            // which then calls the callback built in initTruecallerSdk.
            TruecallerSDK.getInstance().getUserProfile(this)
        } else {
            openMaster("Login_with_phone")
        }
    }


    private fun initTruecallerSdk() {
        val callback = object : ITrueCallback {
            override fun onSuccessProfileShared(trueProfile: TrueProfile) {
                println("TRUECALLER__" + trueProfile.firstName)
                // The country code sent is fixed and does not come from the shared profile.
                val countryCode = "91"

                val phoneNumber = Validators.abbreviateString(trueProfile.phoneNumber)
                val gson = Gson()
                // The whole profile is serialized with Gson and sent as a JSONObject together with
                // the number after it has passed through Validators.abbreviateString.
                val json = gson.toJson(trueProfile)

                matrimonyViewModel.defaultRequestToVerifyTrueCallerNo(
                    DefaultTrueCallerRequest(
                        countryCode,
                        phoneNumber,
                        JSONObject(json)
                    )
                )
            }

            override fun onFailureProfileShared(trueError: TrueError) {

                println("TRUECALLER__" + trueError.errorType)

                // Every error type except 7 sends the user to phone login; type 7 leaves the user
                // on this page.
                if (trueError.errorType != 7) {
                    openMaster("Login_with_phone")
                }
            }

            override fun onVerificationRequired(trueError: TrueError?) {

            }
        }

        val trueScope =
            TruecallerSdkScope.Builder(this, callback).consentMode(128)
                .buttonColor(ContextCompat.getColor(this, R.color.black_regular))
                .buttonTextColor(ContextCompat.getColor(this, R.color.light_text_regular))
                .loginTextPrefix(0)
                .loginTextSuffix(0)
                .ctaTextPrefix(1)
                .buttonShapeOptions(2048)
                .footerType(256)
                .consentTitleOption(3)
                .sdkOptions(16).build()

        TruecallerSDK.init(trueScope)
    }

    override fun onToken(token: String?) {
        // A null token is dropped, so the FCM update and registration-status steps never run in
        // that case.
        token?.let { matrimonyViewModel.updateFcmToken(UpdateFcmTokenRequest(it)) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Request code 100 is handed to the SDK; every other request code sends the user to
        // phone-number login.
        when (requestCode) {
            // Result of the Truecaller profile request
            100 -> {
                TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, intent)
            }
            else -> {
                openMaster("Login_with_phone")
            }
        }
    }

    private fun initSplashPresenter() {
        val deviceInfo = DeviceInfo.getDebugInfo(this)
        val appLocale = DeviceInfo.getAppLocale(this)
        // The version code is fixed here rather than read from the installed package.
        val appVersionCode = 212
        val language = appLocale.language
        val countryIso = (getSystemService(TELEPHONY_SERVICE) as TelephonyManager).networkCountryIso
        // The country name pairs the app language with the network ISO code; for example, language
        // "en" and ISO "in" give "India", and uppercase then sends "IN".
        val country = Locale(appLocale.language, countryIso).displayCountry
        splashPresenter = SplashPresenterImpl(this, SplashDataSource())
        // The loader stays visible until the presenter calls back into showMessage or
        // onConfigLoaded, both of which dismiss it.
        loader.show()
        // The stored access token is sent with the request, and onConfigLoaded replaces it with
        // the token from the response.
        splashPresenter.loadSplash(
            sharedPrefs.accessToken, deviceInfo, appVersionCode, language, country, countryIso.uppercase(
                Locale.getDefault()
            )
        )
        // These lines run right after the load is started, not after it finishes, so the screen
        // size in pixels is saved even when the load fails.
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        sharedPrefs.deviceHeight = displayMetrics.heightPixels
        sharedPrefs.deviceWidth = displayMetrics.widthPixels
        val systemLanguage: String = ViewUtils.getSystemLanguage()
        // "hi" maps to Hindi, "pt" to Portuguese, and any other code to English. Each branch
        // writes only when the stored language is empty, so a language that is already saved is
        // kept.
        when (systemLanguage) {
            "hi" -> {
                if (sharedPrefs.language == "") {
                    sharedPrefs.language = "Hindi"
                }
            }
            "pt" -> {
                if (sharedPrefs.language == "") {
                    sharedPrefs.language = "Portuguese"
                }
            }
            else -> {
                if (sharedPrefs.language == "") {
                    sharedPrefs.language = "English"
                }
            }
        }
    }

    override fun showMessage(message: String?) {
        loader.dismiss()
        // A null or empty message only hides the loader without showing a snackbar.
        if (!(message == null || message.isEmpty())) {

            showError(message)
        }
    }

    override fun onConfigLoaded(splashResponse: SplashResponse?) {
        loader.dismiss()
        // For a null response the loader is hidden and the user stays on this page with no
        // message.
        if (splashResponse != null) {
            sharedPrefs.accessToken = splashResponse.accessToken
            // In-app purchase use is switched off each time a configuration loads, whatever the
            // response contains.
            sharedPrefs.setUseInAppPurchase(false)
            sharedPrefs.setSupportContactPhone(splashResponse.supportContactPhone)
            sharedPrefs.dayStartHour = splashResponse.dayStartHour.toInt()
            sharedPrefs.dayEndHour = splashResponse.dayEndHour.toInt()
            sharedPrefs.setWhatsappSupport(splashResponse.whatsappSupport)
            openHome()

        }
    }


}
