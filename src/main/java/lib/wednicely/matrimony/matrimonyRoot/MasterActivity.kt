/*
 * Hosts the matrimony screens in one activity that swaps fragments in a single container
 * (baseContainer) under a bottom navigation bar. onCreate sets up the views, the navigation
 * listener and the registration-status observer, then passes the launching intent to onNewIntent.
 * For a logged-in session, onNewIntent asks the view model for the registration status, and the
 * answer reaches redirectTo through handleRegistrationStatus; notification extras instead select a
 * tab or open a conversation. Every screen change goes through navigateTo, which tags each
 * fragment with its class simple name. onBackPressed, syncBottomNavSelection and the payment
 * callbacks then look fragments up by that same tag.
 */
package lib.wednicely.matrimony.matrimonyRoot

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.basicdetail.BasicUserDetailFragment
import lib.wednicely.matrimony.callbacks.ChatFragment
import lib.wednicely.matrimony.callbacks.ConversationOfUserFragment
import lib.wednicely.matrimony.chat.model.GetConnectedUserResponse
import lib.wednicely.matrimony.completeprofile.CompleteProfileFragment
import lib.wednicely.matrimony.datastore.PreferenceViewModel
import lib.wednicely.matrimony.getStrated.model.GetUserRegistrationStatusResponse
import lib.wednicely.matrimony.getstarted.ui.GetStartedFragment
import lib.wednicely.matrimony.viewmodel.SosAuthViewModel
import lib.wednicely.matrimony.biodetails.MatchesFragment
import lib.wednicely.matrimony.phoneNoVerification.ui.LoginWithPhoneFragment
import lib.wednicely.matrimony.photoUpload2.UploadPhotosFragment
import lib.wednicely.matrimony.adapters.ProfileFragment
import lib.wednicely.matrimony.dialogs.SettingsFragment
import lib.wednicely.matrimony.dialogs.VerifyIdentityFragment
import lib.wednicely.matrimony.addname.EditBasicDetailFragment
import lib.wednicely.matrimony.addname.EditUploadPhotosFragment
import lib.wednicely.matrimony.addname.EducationCareerFragment
import lib.wednicely.matrimony.addname.FamilyDetailFragment
import lib.wednicely.matrimony.addname.PartnerPreferencesFragment
import lib.wednicely.matrimony.received.ReceivedFragment
import lib.wednicely.matrimony.sent.view.SentFragment
import lib.wednicely.matrimony.sent.view.ViewSentFragment
import lib.wednicely.utils.ImmersiveModeHelper
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.OnboardingPreferences
import lib.wednicely.utils.enums.AppType
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResultStatus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.emptyParametersHolder

/**
 * Acts as the activity, the bottom bar's item listener and the Razorpay result listener, so
 * payment results arrive here and are forwarded to a visible fragment.
 */
class MasterActivity : AppCompatActivity() , NavigationBarView.OnItemSelectedListener ,PaymentResultWithDataListener {



    /**
     * Shows or hides the bar and sets the container's top padding to match. doOnLayout runs once
     * the bar has a measured height: a bar laid out at 56 px gives the container a top padding of
     * 56. Hiding the bar resets the padding to 0 straight away.
     */
    fun setBottomNavVisible(visible: Boolean) {
        findViewCached<BottomNavigationView>(R.id.masterNav)!!.isVisible = visible
        if (visible) {
            findViewCached<BottomNavigationView>(R.id.masterNav)!!.doOnLayout {
                findViewCached<FragmentContainerView>(R.id.baseContainer)!!.setPadding(0, it.height, 0, 0)
            }
        } else {
            findViewCached<FragmentContainerView>(R.id.baseContainer)!!.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Created in onCreate before onNewIntent is first called, which writes the onboarding channel
     * through it.
     */
    private lateinit var commonSharePrefs: OnboardingPreferences

    /**
     * Maps a view id to the view found for it. Entries are added only by findViewCached, only for
     * views that were found, and nothing here removes them.
     */
    var viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * Holds the same BottomNavigationView as R.id.masterNav; it is assigned in
     * setupBottomNavigation.
     */
    private lateinit var navigationView: NavigationBarView

    /**
     * Within this class, only onCreate and setReady write this flag, and it is read through
     * isReady().
     */
    private var isReady: Boolean = false

    /**
     * Within this class, only onCreate and setLoaded write this flag, and it is read through
     * isLoaded().
     */
    private var isLoaded: Boolean = false

    /**
     * Assigned in onCreate and used in onNewIntent to log "matrimony_user" when the launching
     * intent runs the session check.
     */
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    // View models are resolved through Koin with an empty parameter holder
    private val sessionViewModel: PreferenceViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // LazyThreadSafetyMode.NONE skips locking, so the first access must come from one thread;
        // here that is the onCreate call to setActiveAccount.
        getViewModel(clazz = PreferenceViewModel::class) { emptyParametersHolder() }
    }

    /**
     * Supplies requestToRegistrationStatus and registrationStatusLiveData. Its first use is in
     * observeRegistrationStatus during onCreate, so the observer exists before any request is
     * sent.
     */
    private val registrationViewModel: SosAuthViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = SosAuthViewModel::class) { emptyParametersHolder() }
    }

    /**
     * Plain setters and getters for the two flags, for callers outside this class.
     */
    fun setReady(ready: Boolean) {
        this.isReady = ready
    }

    fun setLoaded(loaded: Boolean) {
        this.isLoaded = loaded
    }

    fun isReady(): Boolean {
        return isReady
    }

    fun isLoaded(): Boolean {
        return isLoaded
    }

    /**
     * A logged-in session asks for the registration status. The answer comes back through
     * registrationLiveData and ends in redirectTo.
     */
    fun handleSessionState(session: Boolean) {
        when (session) {
            true -> {
                // Nothing is navigated here; the screen changes only when the LiveData observer
                // receives the result.
                registrationViewModel.requestToRegistrationStatus()
            }
            else -> {
                // With no session, GetStartedFragment replaces the container without animation and
                // is pushed onto the back stack.
                navigateTo(GetStartedFragment.newInstance(), false, null)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before findViewCached is used, because lookups made earlier
        // return null and are not cached.
        setContentView(R.layout.activity_master)
        mFirebaseAnalytics= FirebaseAnalytics.getInstance(this)
        commonSharePrefs = OnboardingPreferences(this)
        window?.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
        ImmersiveModeHelper.toggleImmersiveMode(this)

        isReady = true
        isLoaded = true

        // Passes 0 to setActiveAccount before onNewIntent reads getIsLoggedIn.
        sessionViewModel.setActiveAccount(0)

        // The bar's listener and the status observer are attached before onNewIntent runs, so tab
        // selections and status answers from the launching intent have somewhere to go.
        setupBottomNavigation()
        observeRegistrationStatus()
        // Preloads Razorpay Checkout resources so a later checkout starts faster.
        Checkout.preload(applicationContext)
        // On a fresh start, the launching intent goes through the same handling as intents
        // delivered later, so a notification that starts the activity is routed the same way.
        if (savedInstanceState == null) onNewIntent(intent)
    }


    /**
     * setIntent is never called here, so this.intent keeps pointing at the launching intent, and
     * the identity check below can tell it apart from intents delivered later.
     */
    override fun onNewIntent(intent: Intent?) {
            Log.d("onNewIntent", "onNewIntent() called with: intent = $intent")
        super.onNewIntent(intent)
        // Only the launching intent (onCreate passes getIntent() here) runs the session check, and
        // only when it has an action; an intent delivered later (a push tap, whose intent always
        // carries ACTION_MAIN) keeps the screen it opens.
        if (intent === this.intent && intent?.action != null){
            commonSharePrefs.setOnboardingChannel(AppType.MATRIMONY)
            mFirebaseAnalytics.logEvent("matrimony_user",null)
            // The !! throws if getIsLoggedIn returns null.
            handleSessionState(sessionViewModel.getIsLoggedIn()!!)

        }
        // Extras are handled for every intent, launching or later, after any session check. The !!
        // throws on a null intent.
        val extras = intent!!.extras
            if (extras != null) {
                // A "data" key takes priority: such intents are only logged, and
                // notification_type_code is not examined.
                if (extras.containsKey("data")){
                    Log.d("onNewIntent", "onNewIntent() called with: intent = $intent")
                }
                else if(extras.containsKey("notification_type_code")){
                    Log.d("TAG", "onNewIntent2222: ---"+ extras["notification_type_code"])
                    // Bundle access returns Any?, so this is an equality check against the String
                    // "message".
                    if(extras["notification_type_code"]== "message"){
                        // A "message" notification must carry user_data, or the !! throws. The
                        // literal "None" means there is no user, and nothing opens.
                        val ur=  extras.getString("user_data")!!
                        if(ur!="None"){
                            // Parses the user_data JSON with Gson into a GetConnectedUserResponse.
                            val user = Gson().fromJson(ur, GetConnectedUserResponse::class.java)
                            // Posting with a 450 ms delay means openConversation reads the
                            // fragment list only after transactions already committed on the main
                            // thread have run.
                            Handler(Looper.getMainLooper()).postDelayed({
                                openConversation(user)
                            }, 450)

                        }
                    }else if(extras["notification_type_code"]== "open_profile"){
                        // Index 1 maps to R.id.received in selectBottomTab, so the Received tab
                        // opens.
                        selectBottomTab(1)
                    }else{
                        // Any other notification type opens the Matches tab (index 0).
                        selectBottomTab(0)
                    }
                }

                // redirectTo is checked separately from the notification type, so one intent can
                // both switch tabs and redirect.
                if (extras.getString("redirectTo") != null ){
                    val extra = extras.getString("redirectTo")!!
                    redirectTo(extra)
                }
            }
    }

    /**
     * Reuses an open conversation screen instead of stacking a second one: if the last-added
     * fragment is a ConversationOfUserFragment, it just receives the new user.
     */
    private fun openConversation(user: GetConnectedUserResponse) {
        if (supportFragmentManager.fragments.isNotEmpty()) {
            when (supportFragmentManager.fragments.last().javaClass.simpleName) {
                ConversationOfUserFragment::class.java.simpleName -> {
                    (supportFragmentManager.fragments.last() as ConversationOfUserFragment).updateUserDetail(
                        user
                    )
                }
                else -> {
                    // Any other top fragment gets a new conversation screen pushed on top.
                    navigateTo(ConversationOfUserFragment.newInstance(user), false, null)
                }
            }
        }
        else {
            // With no fragments at all, ChatFragment is pushed first, so pressing back from the
            // conversation pops to the chat list.
            navigateTo(ChatFragment(), false, null)
            navigateTo(ConversationOfUserFragment.newInstance(user), false, null)
        }
    }

    /**
     * Maps a tab index from 0 to 4 onto a menu id; any other index returns without changing
     * anything. Setting selectedItemId goes through the bar's selection listener, so
     * onNavigationItemSelected builds and shows the fragment.
     */
    fun selectBottomTab(index: Int) {
        val itemId = when (index) {
            0 -> R.id.matches
            1 -> R.id.received
            2 -> R.id.sent
            3 -> R.id.chat
            4 -> R.id.profile
            else -> return
        }
        findViewCached<BottomNavigationView>(R.id.masterNav)!!.selectedItemId = itemId
    }

    /**
     * Maps a registration step string from the server to a screen. Matching is exact and
     * case-sensitive, so "Login_with_phone" must arrive with that capitalisation.
     */
    fun redirectTo(redirectTo: String) {
        Log.d("redirectTo", "redirectTo() called with: result = $redirectTo")
        when (redirectTo) {
            "get_started" -> {
                navigateTo(GetStartedFragment.newInstance(), false, null)
            }
            "registration_completed" -> {
                // Selecting the Matches item goes through onNavigationItemSelected, which replaces
                // the container with a new MatchesFragment.
                findViewCached<BottomNavigationView>(R.id.masterNav)!!.selectedItemId = R.id.matches
            }
            "Login_with_phone" -> {
                navigateTo(LoginWithPhoneFragment.newInstance(), false, null)
            }
            "upload_user_photo_page" -> {
                navigateTo(UploadPhotosFragment.newInstance(), false, null)
            }
            "first_registration_page" -> {
                navigateTo(CompleteProfileFragment.newInstance(), false, null)
            }
            "second_registration_page" -> {
                navigateTo(BasicUserDetailFragment.newInstance(), false, null)
            }
            else -> {
                // Any unknown step shows a "Retry" snackbar and leaves the current screen in
                // place.
                showError("Retry")
            }
        }
    }

    private fun observeRegistrationStatus() {
        // The activity is the lifecycle owner, so results are delivered only while it is at least
        // started, and the observer is removed when it is destroyed.
        registrationViewModel.registrationStatusLiveData.observe(this) { result ->
            handleRegistrationStatus(result)
        }
    }

    /**
     * SUCCESS with no data shows an error. ERROR shows the first value that
     * JsonParser.extractFirstValue takes from the message, and shows nothing if the message is
     * null. Any other status is ignored.
     */
    private fun handleRegistrationStatus(result: Resource<GetUserRegistrationStatusResponse>) {
        when (result.status) {
            ResultStatus.SUCCESS -> {
                result.data?.let { redirectTo(it.result) } ?: showError("Detail didn't found please try again.")
            }
            ResultStatus.ERROR -> result.message?.let { showError(JsonParser.extractFirstValue(it)) }
            else -> {

            }
        }
    }

    private fun setupBottomNavigation() {
         // A null tint list makes the bar draw its icons in their own colours instead of tinting
         // them.
         findViewCached<BottomNavigationView>(R.id.masterNav)!!.itemIconTintList = null
         navigationView = findViewCached<BottomNavigationView>(R.id.masterNav)!!
         navigationView.setOnItemSelectedListener(this)
    }

    /**
     * Marks the tab whose fragment is showing after a back press. setChecked changes only the
     * checked state and does not call onNavigationItemSelected. The first visible match wins, in
     * tab order; if none is visible, the bar keeps its old selection.
     */
    private fun syncBottomNavSelection() {

        val nav = findViewCached<BottomNavigationView>(R.id.masterNav)!!.menu
        when {
            isFragmentVisible(MatchesFragment::class.java.simpleName) -> nav.findItem(R.id.matches).setChecked(true)
            isFragmentVisible(ReceivedFragment::class.java.simpleName) -> nav.findItem(R.id.received).setChecked(true)
            isFragmentVisible(SentFragment::class.java.simpleName) -> nav.findItem(R.id.sent).setChecked(true)
            isFragmentVisible(ChatFragment::class.java.simpleName) -> nav.findItem(R.id.chat).setChecked(true)
            isFragmentVisible(ProfileFragment::class.java.simpleName) -> nav.findItem(R.id.profile).setChecked(true)
        }
    }


    /**
     * Each selection builds a new fragment and replaces the container, adding a back stack entry
     * every time. An unknown id returns true without navigating.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val fragment: Fragment = when (item.itemId) {
            R.id.matches -> MatchesFragment.newInstance()
            R.id.received -> ReceivedFragment.newInstance()
            R.id.sent -> SentFragment.newInstance()
            R.id.chat -> ChatFragment.newInstance()
            R.id.profile -> ProfileFragment.newInstance()
            else -> return true
        }
        navigateTo(fragment, false, null)
        // Returning true tells the bar to show the item as selected.
        return true
    }





    // Navigate to a fragment, adding it for "addNew" and replacing otherwise, with or without animation
    fun navigateTo(fragment: Fragment, isAnimation: Boolean, navType: String?) {
        // Only the exact string "addNew" adds a fragment on top; null and any other value replace.
        // The tag is the class simple name, so two instances of the same class share one tag.
        if (navType == "addNew") {
            if (isAnimation) addFragmentWithAnimation(fragment, fragment::class.java.simpleName) else addFragment(fragment, fragment::class.java.simpleName)
        } else {
            if (isAnimation) replaceFragmentWithAnimation(fragment, fragment::class.java.simpleName) else replaceFragment(fragment, fragment::class.java.simpleName)
        }
    }

    // Function to add a fragment to the container
    private fun addFragment(fragment: Fragment, tag: String) {
        if (!isFinishing) {
            supportFragmentManager.beginTransaction().apply {
                // The back stack entry takes the tag as its name, so every push can be undone with
                // back.
                addToBackStack(tag)
                // add keeps the previous fragment in the container underneath, whereas replace
                // removes it.
                add(R.id.baseContainer, fragment, tag)
                setReorderingAllowed(false)
                commit()
            }
        }
    }

    // Function to add a fragment to the container with animation
    private fun addFragmentWithAnimation(fragment: Fragment, tag: String) {
        if (!isFinishing) {
            supportFragmentManager.beginTransaction().apply {
                addToBackStack(tag)
                // Custom animations apply only to operations added after this call, so it must
                // come before add.
                setCustomAnimations(R.anim.entry_animation, R.anim.exit_animation)
                add(R.id.baseContainer, fragment, tag)
                setReorderingAllowed(false)
                commit()
            }
        }
    }

    // Function to replace a fragment in the container
    private fun replaceFragment(fragment: Fragment, tag: String) {
        if (!isFinishing) {
            supportFragmentManager.beginTransaction().apply {
                addToBackStack(tag)
                // replace removes every fragment currently in baseContainer before adding the new
                // one.
                replace(R.id.baseContainer, fragment, tag)
                setReorderingAllowed(false)
                commit()
            }
        }
    }

    // Function to replace a fragment in the container with animation
    private fun replaceFragmentWithAnimation(fragment: Fragment, tag: String) {
        if (!isFinishing) {
            supportFragmentManager.beginTransaction().apply {
                addToBackStack(tag)
                // As in the add variant, the animations must be set before replace for them to
                // apply.
                setCustomAnimations(R.anim.entry_animation, R.anim.exit_animation)
                replace(R.id.baseContainer, fragment, tag)
                setReorderingAllowed(false)
                commit()
            }
        }
    }

    // Looks a view up by id, caching it once found
    fun <T : View> findViewCached(viewId: Int): T? {
        // A cache miss falls back to findViewById. A null result is not stored, so a later call
        // looks the id up again.
        return viewCache[viewId] as? T ?: findViewById<T>(viewId)?.also {
            viewCache[viewId] = it
        }
    }


    /**
     * Both conditions are needed: a fragment kept only on the back stack can still be found by its
     * tag, but it has no view, so isVisible is false.
     */
    private fun isFragmentVisible(tag: String): Boolean {
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        return fragment != null && fragment.isVisible
    }

    private fun showError(message: String) {
        // The snackbar appears only if the error icon drawable loads; it is attached to
        // masterView.
        ContextCompat.getDrawable(this, R.drawable.ic_error_svg)?.let {
            SnackbarBuilder().show(
                this,
                message,
                it,
                0,
                -1,
                80,
                findViewCached<ConstraintLayout>(R.id.masterView)!!,
                null
            )
        }
    }

    /**
     * Decides what back does from the class of the last-added fragment. Root and onboarding
     * screens close the activity. Edit screens first finish their pending save, and every other
     * screen pops the back stack.
     */
    override fun onBackPressed() {

        if (supportFragmentManager.fragments.isEmpty()) {
            super.onBackPressed()
            return
        }
        val currentFrag: Fragment = supportFragmentManager.fragments.last()
        val f: Fragment = supportFragmentManager.fragments[supportFragmentManager.fragments.size - 1]
        println("currentFrag----" + currentFrag.tag)
        println("currentFrag----" + currentFrag.javaClass.simpleName)
        println("currentFrag_f----" + f)

        // From any of these screens, back finishes the activity instead of popping to an earlier
        // back stack entry.
        if (currentFrag.javaClass.simpleName == MatchesFragment::class.java.simpleName ||
            currentFrag.javaClass.simpleName == GetStartedFragment::class.java.simpleName ||
            currentFrag.javaClass.simpleName == LoginWithPhoneFragment::class.java.simpleName ||
            currentFrag.javaClass.simpleName == CompleteProfileFragment::class.java.simpleName ||
            currentFrag.javaClass.simpleName == UploadPhotosFragment::class.java.simpleName ||
            currentFrag.javaClass.simpleName == BasicUserDetailFragment::class.java.simpleName) {
            this.finish()
        } else
        if (currentFrag.javaClass.simpleName == FamilyDetailFragment::class.java.simpleName) {
            val currentFragment = currentFrag as FamilyDetailFragment
            println("currentFrag----" + currentFragment)
            if (currentFragment.isLoading()){
                currentFragment.showPleaseWait()
            }else{
                if (!currentFragment.isSkipped()){
                    currentFragment.submitFamilyDetails()
                    return
                }
                super.onBackPressed()
                syncBottomNavSelection()
            }
        } else
        if (currentFrag.javaClass.simpleName == EducationCareerFragment::class.java.simpleName) {
            val currentFragment = currentFrag as EducationCareerFragment
            println("currentFrag----" + currentFragment)
            if (currentFragment.isSaving()){
                currentFragment.showPleaseWait()
            }else{
                if (!currentFragment.isSaveCompleted()){
                    currentFragment.saveChanges()
                    return
                }
                super.onBackPressed()
                syncBottomNavSelection()
            }

        } else if (currentFrag.javaClass.simpleName == EditBasicDetailFragment::class.java.simpleName) {
            val currentFragment = currentFrag as EditBasicDetailFragment
            println("currentFrag----" + currentFragment)

                if (currentFragment.isUpdateInProgress()){
                    currentFragment.showPleaseWait()
                }else {
                    if (!currentFragment.isDetailsUpdated()) {
                        currentFragment.submitBasicDetails()
                        return
                    }
                    super.onBackPressed()
                    syncBottomNavSelection()
                }

        } else if (currentFrag.javaClass.simpleName == PartnerPreferencesFragment::class.java.simpleName) {
            val currentFragment = currentFrag as PartnerPreferencesFragment
            println("currentFrag----" + currentFragment)
                if (currentFragment.isUpdating()){
                    currentFragment.showPleaseWait()
                }else{
                    if (!currentFragment.isUpdateSucceeded()) {
                        currentFragment.submitPartnerPreferences()
                        return
                    }
                    super.onBackPressed()
                    syncBottomNavSelection()
                }
        } else if (currentFrag.javaClass.simpleName == EditUploadPhotosFragment::class.java.simpleName) {
            val currentFragment = currentFrag as EditUploadPhotosFragment
            println("currentFrag----" + currentFragment)
                if (currentFragment.isUploadInProgress()){
                    currentFragment.showUploadInProgressToast()
                }else{
                    super.onBackPressed()
                    syncBottomNavSelection()
                }
        }else if (currentFrag.javaClass.simpleName == ViewSentFragment::class.java.simpleName){
            val currentFragment = currentFrag as ViewSentFragment
            // isRevoked is read before the pop, while this fragment is still the current one.
            val isRevoked = currentFragment.isRevoked()
            super.onBackPressed()
            syncBottomNavSelection()
            // Once the pop has run, a visible SentFragment either refreshes its list or has
            // enableMasterActivity called, depending on isRevoked. If it is not visible, neither
            // method is called.
            if (isRevoked) {
                if (isFragmentVisible(SentFragment::class.java.simpleName)) {
                    val fragment = supportFragmentManager.findFragmentByTag(SentFragment::class.java.simpleName)
                    (fragment as SentFragment).refreshAdapter()
                }
            }else{if (isFragmentVisible(SentFragment::class.java.simpleName)) {
                    val fragment = supportFragmentManager.findFragmentByTag(SentFragment::class.java.simpleName)
                    (fragment as SentFragment).enableMasterActivity()
                }
            }
        }else if (currentFrag.javaClass.simpleName == VerifyIdentityFragment::class.java.simpleName){
            val currentFragment = currentFrag as VerifyIdentityFragment
            // After a verified pop, only one screen beneath is told: SettingsFragment if it is
            // visible, otherwise ConversationOfUserFragment.
            if (currentFragment.isVerified()){
                // The pop runs first, so the visibility checks below see the screen that lies
                // beneath.
                super.onBackPressed()
                syncBottomNavSelection()
                if (isFragmentVisible(SettingsFragment::class.java.simpleName)) {
                   val fragment = supportFragmentManager.findFragmentByTag(SettingsFragment::class.java.simpleName)
                    (fragment as SettingsFragment).hideVerifyGroup()
                }else if (isFragmentVisible(ConversationOfUserFragment::class.java.simpleName)){

                    val fragment = supportFragmentManager.findFragmentByTag(ConversationOfUserFragment::class.java.simpleName)
                    (fragment as ConversationOfUserFragment).markUserVerified()
                }
            } else {
                super.onBackPressed()
                syncBottomNavSelection()
            }
        } else
        if (currentFrag.javaClass.simpleName == MatchesFragment::class.java.simpleName) {
            this.finish()
        }else {
            super.onBackPressed()
            syncBottomNavSelection()
        }
    }


    /**
     * Forwards the Razorpay success to the first visible fragment among Profile, Matches and
     * Received, checked in that order. If none of them is visible, nothing is forwarded.
     */
    override fun onPaymentSuccess(paymentId: String?,  paymentData: PaymentData?) {
        if (isFragmentVisible(ProfileFragment::class.java.simpleName)) {
            (supportFragmentManager.findFragmentByTag(ProfileFragment::class.java.simpleName) as ProfileFragment).onPaymentSuccess(paymentId,paymentData)
        }else if (isFragmentVisible(MatchesFragment::class.java.simpleName)) {
            (supportFragmentManager.findFragmentByTag(MatchesFragment::class.java.simpleName) as MatchesFragment).onPaymentSuccess(paymentId,paymentData)
        } else if (isFragmentVisible(ReceivedFragment::class.java.simpleName)) {
            (supportFragmentManager.findFragmentByTag(ReceivedFragment::class.java.simpleName) as ReceivedFragment).onPaymentSuccess(paymentId,paymentData)
        }
    }

    /**
     * Errors go to the same fragments in the same order as successes, with the code, the response
     * and the payment data passed through unchanged.
     */
    override fun onPaymentError(code: Int,  response: String?,  paymentData: PaymentData?) {
        if (isFragmentVisible(ProfileFragment::class.java.simpleName)) {
            (supportFragmentManager.findFragmentByTag(ProfileFragment::class.java.simpleName) as ProfileFragment).onPaymentError(code, response,paymentData)
        } else if (isFragmentVisible(MatchesFragment::class.java.simpleName)) {
            (supportFragmentManager.findFragmentByTag(MatchesFragment::class.java.simpleName) as MatchesFragment).onPaymentError(code,response,paymentData)
        } else if (isFragmentVisible(ReceivedFragment::class.java.simpleName)) {
            (supportFragmentManager.findFragmentByTag(ReceivedFragment::class.java.simpleName) as ReceivedFragment).onPaymentError(code,response,paymentData)
        }
    }
}
