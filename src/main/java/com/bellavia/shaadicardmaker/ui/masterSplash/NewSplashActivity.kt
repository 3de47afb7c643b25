/*
 * Picks the first screen after launch and sends the user there, based on notification extras, a
 * "url" extra or the stored onboarding channel. onCreate creates the preferences, then runs
 * onNewIntent to copy launch extras into savedBundle, notificationType or url. routeFromBundle
 * then opens a notification target at once, or waits two seconds before routeAfterDelay. The
 * channel decides what happens next: a landing page, a splash config request whose onConfigLoaded
 * callback opens the pending URL or home, or a registration-status request whose LiveData result
 * opens MasterActivity. The url field is shared with onRestart, where an empty string means the
 * link was already handled.
 */
package com.bellavia.shaadicardmaker.ui.masterSplash

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.span.DeviceInfo
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.ui.home.HomeActivity
import com.bellavia.shaadicardmaker.ui.master.splash.model.SplashResponse
import com.bellavia.shaadicardmaker.ui.master.splash.presenter.SplashPresenter
import com.bellavia.shaadicardmaker.ui.master.splash.presenter.SplashPresenterImpl
import com.bellavia.shaadicardmaker.ui.master.splash.provider.SplashDataSource
import com.bellavia.shaadicardmaker.ui.master.splash.view.SplashView
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.Locale

import kotlinx.android.synthetic.main.activity_new_splash.*

import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.matrimony.viewmodel.SosAuthViewModel
import lib.wednicely.matrimony.datastore.PreferenceViewModel
import lib.wednicely.matrimony.getStrated.model.GetUserRegistrationStatusResponse
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.ImmersiveModeHelper
import lib.wednicely.utils.OnboardingPreferences
import lib.wednicely.utils.enums.AppType
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResultStatus

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.emptyParametersHolder

/**
 * Acts as the SplashView for SplashPresenterImpl, receiving its showMessage and onConfigLoaded
 * callbacks. The deprecation suppression covers calls such as windowManager.defaultDisplay and
 * getMetrics.
 */
@Suppress("DEPRECATION")
class NewSplashActivity : AppCompatActivity(), SplashView {

    /**
     * Both preference stores are created in onCreate before onNewIntent runs, and onNewIntent
     * reads commonSharedPrefs. Touching either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedPrefs: PreferenceStore
    private lateinit var commonSharedPrefs: OnboardingPreferences

    /**
     * Koin supplies these view models, resolved lazily on first access with no parameters.
     */
    private val matrimonyViewModel: PreferenceViewModel by viewModel { emptyParametersHolder() }
    private val statusViewModel: SosAuthViewModel by viewModel { emptyParametersHolder() }

    private lateinit var splashPresenter: SplashPresenter

    /**
     * Holds the launch extras only when they contain a notification key. Null means no
     * notification, which sends routeFromBundle to the delayed route.
     */
    private var savedBundle: Bundle? = null
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    /**
     * Deep link from the "url" extra. Null means none; "" means it was already opened or failed to
     * open, and onRestart uses that to continue to home.
     */
    private var url: String? = null
    private var notificationType: String? = null

    private fun observeSplashResult() {
        // Registration status arrives here after routeAfterDelay calls
        // requestToRegistrationStatus. Observing with the activity as owner stops delivery once
        // the activity is destroyed.
        statusViewModel.registrationStatusLiveData.observe(this) {
            handleSplashResult(it)
        }
    }

    private fun handleSplashResult(result: Resource<GetUserRegistrationStatusResponse>) {
        when (result.status) {
            // ERROR with a null message returns without showing anything; otherwise only the first
            // value JsonParser extracts from the message is shown.
            ResultStatus.ERROR -> showError(JsonParser.extractFirstValue(result.message ?: return))
            // Any other status, such as loading, is ignored and the splash stays on screen.
            ResultStatus.SUCCESS -> if (result.data != null) openMasterWithRedirect(result.data!!.result) else showError(
                "Detail didn't found please try again."
            )

            else -> return
        }
    }

    private fun openPendingUrlOrHome() {
        try {
            // openUrl does not finish this activity, so it stays in the back stack and onRestart
            // routes home when the user comes back.
            if (url != null && url != "") {
                openUrl()
                url = ""
            } else {
                openHome()
            }
        } catch (e: Exception) {
            // Failures from startActivity, such as no app handling the URL, are printed; a URL
            // that cannot be opened falls back to home.
            e.printStackTrace()
            if (!url.isNullOrEmpty()) {
                url = ""
                openHome()
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Returning after the pending URL was opened continues to home.
        if (url == "") openPendingUrlOrHome()
    }

    private fun initSplashPresenter() {
        val deviceInfo = DeviceInfo.getDebugInfo(this)
        val locale = DeviceInfo.getAppLocale(this)
        val language = locale.language
        val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        val networkCountryIso = telephonyManager.networkCountryIso
        // displayCountry names the country in the default display locale. For example, ISO "in"
        // gives "India" on an English-display device. The raw ISO code is also sent, uppercased.
        val networkCountry = Locale(locale.language, networkCountryIso).displayCountry
        splashPresenter = SplashPresenterImpl(this, SplashDataSource())
        // The presenter answers through onConfigLoaded or showMessage on this activity.
        splashPresenter.loadSplash(
            sharedPrefs.accessToken,
            deviceInfo,
            212,
            language,
            networkCountry,
            networkCountryIso.uppercase(Locale.getDefault())
        )

        // Stores the current display size in pixels, measured with the deprecated defaultDisplay
        // API.
        val displayMetrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels
        sharedPrefs.setDeviceHeight(height)
        sharedPrefs.setDeviceWidth(width)
        // Default the stored language from the device language only when none is set yet
        when (ViewUtils.languageCode()) {
            "hi" -> if (sharedPrefs.language == "") sharedPrefs.setLanguage("Hindi")
            "pt" -> if (sharedPrefs.language == "") sharedPrefs.setLanguage("Portuguese")
            else -> if (sharedPrefs.language == "") sharedPrefs.setLanguage("English")
        }
    }

    private fun openUrl() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(this@NewSplashActivity.url)
        startActivity(intent)
    }

    private fun showError(error: String) {
        val rootView = splashContainer as View
        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_error_svg)
        // If the error icon cannot be loaded, no snackbar is shown at all.
        drawable?.let {
            SnackbarBuilder().show(
                this,
                error,
                it,
                0,
                Color.WHITE,
                Gravity.BOTTOM,
                rootView,
                null
            )
        }
    }

    override fun showMessage(message: String?) {
        // Null or empty presenter messages are dropped rather than shown as a blank snackbar.
        if (message.isNullOrEmpty()) return
        showError(message)
    }

    override fun onConfigLoaded(splashResponse: SplashResponse?) {
        // A null response stores nothing and never navigates, leaving the user on the splash.
        if (splashResponse != null) {
            sharedPrefs.setAccessToken(splashResponse.accessToken)
            // In-app purchase is always switched off here, whatever the response contains.
            sharedPrefs.setUseInAppPurchase(false)
            sharedPrefs.setSupportContactPhone(splashResponse.supportContactPhone)
            sharedPrefs.setDayStartHour(splashResponse.dayStartHour.toInt())
            sharedPrefs.setDayEndHour(splashResponse.dayEndHour.toInt())
            sharedPrefs.setWhatsappSupport(splashResponse.whatsappSupport)

            // Posting with zero delay defers navigation on the main thread until after this
            // callback has returned.
            Handler(Looper.getMainLooper()).postDelayed({
                openPendingUrlOrHome()
            }, 0)
        }
    }

    private fun openHome() {
        val intent = Intent(this, HomeActivity::class.java)
        // Carries the notification type to HomeActivity when one came with a launch intent.
        if (notificationType != null)
            intent.putExtra("notification_type", notificationType)
        startActivity(intent)
        finish()
    }

    private fun openMasterWithRedirect(redirectPath: String) {
        val intent = Intent(this, MasterActivity::class.java).apply {
            putExtra("redirectTo", redirectPath)
        }

        // The saved bundle is added after redirectTo, so a redirectTo key inside it would replace
        // the redirect path.
        savedBundle?.let { intent.putExtras(it) }
        startActivity(intent)
        finish()
    }

    // Opens the notification target right away; without a notification bundle, routes after a delay
    private fun routeFromBundle() {
        savedBundle?.let { bundle ->
            when {
                // When both keys are present, notification_type_code wins here and opens
                // MasterActivity, even though onNewIntent also recorded notificationType.
                bundle.containsKey("notification_type_code") -> {
                    val intent = Intent(this, MasterActivity::class.java)
                    savedBundle?.let { intent.putExtras(it) }
                    startActivity(intent)
                    finish()
                    return
                }
                bundle.containsKey("notification_type") -> {
                    val intent = Intent(this, HomeActivity::class.java)
                    savedBundle?.let { intent.putExtras(it) }
                    startActivity(intent)
                    finish()
                    return
                }
                else -> {}
            }
        } ?: Handler(Looper.getMainLooper()).postDelayed({
            // The isFinishing guard skips routing if the activity was finished during the
            // two-second wait, for example by a back press.
            if (!isFinishing) routeAfterDelay()
        }, 2000)
    }

    private fun routeAfterDelay() {
        val intent: Intent?
        when (commonSharedPrefs.onboardingChannel) {
            AppType.GENERAL.name -> {
                intent = Intent(this, LandingPageActivity::class.java)
                if (notificationType != null) intent.putExtra("notification_type", notificationType)
            }

            AppType.E_INVITES.name -> {
                // E_INVITES navigation continues in onConfigLoaded once the presenter answers.
                initSplashPresenter()
                return
            }

            AppType.MATRIMONY.name -> {

                // A logged-in matrimony user waits for the registration status; handleSplashResult
                // then opens MasterActivity with the returned redirect path. False or null goes
                // straight to the get-started screen.
                if (matrimonyViewModel.getIsLoggedIn() == true) {
                    statusViewModel.requestToRegistrationStatus()
                    return
                }
                intent = Intent(this, MasterActivity::class.java)
                intent.putExtra("redirectTo", "get_started")
            }

            else -> {
                // An unrecognized or missing channel returns without navigating, so the splash
                // stays on screen.
                return
            }
        }
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_splash)
        window?.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
        ImmersiveModeHelper.toggleImmersiveMode(this)
        sharedPrefs = PreferenceStore(this)
        commonSharedPrefs = OnboardingPreferences(this)
        matrimonyViewModel.setActiveAccount(0)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        mFirebaseAnalytics.logEvent("open_splash_screen", null)
        // Launch extras go through the same path as later intents, so savedBundle,
        // notificationType and url are set before routeFromBundle reads them.
        onNewIntent(intent)
        // The animation plays only on API levels above O (26). Older devices make the view
        // invisible, which keeps its layout space.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            logo_animation.playAnimation()
        } else {
            logo_animation.visibility = View.INVISIBLE
        }

        // The observer is attached before routing so that a registration-status result requested
        // later reaches handleSplashResult.
        observeSplashResult()
        routeFromBundle()
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d("NewSplashActivity", "onNewIntent() called with: intent = " + intent.extras)
        
        // "organic_user" is logged for every channel except MATRIMONY and E_INVITES, including
        // when no channel is stored. Because onCreate calls this too, a fresh launch also logs it.
        when (commonSharedPrefs.onboardingChannel) {
            AppType.MATRIMONY.name -> {

            }

            AppType.E_INVITES.name -> {

            }

            else -> {
                mFirebaseAnalytics.logEvent("organic_user", null)
            }
        }
        val extras = intent.extras
        if (extras != null) {
            // notification_type is checked first, so a bundle carrying both keys also sets
            // notificationType.
            if (extras.containsKey("notification_type")) {
                savedBundle = extras
                notificationType = extras.getString("notification_type")
                Log.d("NewSplashActivity", "onNewIntent: $notificationType")
            } else if (extras.containsKey("notification_type_code")) {
                savedBundle = extras
                Log.d("NewSplashActivity", "bundle: $extras")
            } else {
                try {
                    // A missing "url" extra throws at !!, and the exception is printed and caught,
                    // leaving url unchanged.
                    val urlExtra = intent.getStringExtra("url")!!
                    url = urlExtra
                    Log.d("URL", urlExtra)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
