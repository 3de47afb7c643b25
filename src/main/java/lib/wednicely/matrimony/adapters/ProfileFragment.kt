/*
 * Drives the profile screen. onViewCreated builds the loader, registers the LiveData observers,
 * fills the static plan-feature texts, sets up the testimonial list and click handlers, then
 * starts the shimmers and requests profile details and support info. A successful profile result
 * fills the header and stores three flags that are later passed to settings; for non-plus users it
 * also requests the plan and testimonial lists. Picking a plan and tapping upgrade creates an
 * order, and the order result opens Razorpay Checkout. onPaymentSuccess sends the payment for
 * verification and refetches details, while onPaymentError shows the gateway's message.
 */
package lib.wednicely.matrimony.adapters

import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.facebook.shimmer.ShimmerFrameLayout
import com.razorpay.Checkout
import com.razorpay.PaymentData

import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.addname.PartnerPreferencesFragment
import lib.wednicely.matrimony.datastore.PreferenceViewModel
import lib.wednicely.matrimony.dialogs.QueAnsFragment
import lib.wednicely.matrimony.dialogs.SettingsFragment
import lib.wednicely.matrimony.faq.UserProfileViewModel
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.matrimonyRoot.f.CommonMatrimonyViewModel
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse
import lib.wednicely.matrimony.matrimonyRoot.web.CommonWebFragment
import lib.wednicely.matrimony.profile.edit.ProfileViewPagerFragment
import lib.wednicely.matrimony.profile.model.GetRazorPayOrderIdRequest
import lib.wednicely.matrimony.profile.model.GetRazorPayOrderIdResponse
import lib.wednicely.matrimony.profile.model.GetRazorPayTransactionVerifiedRequest
import lib.wednicely.matrimony.profile.model.GetSubscriptionResponse
import lib.wednicely.matrimony.profile.model.UserCompleteDetailResponse
import lib.wednicely.utils.GradientTextSpan
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.resource.ResultStatus

/**
 * Implements LinkClickListener so that link taps in testimonial rows come back to onLinkClick.
 * onPaymentSuccess and onPaymentError are public members, not overrides, and take the checkout
 * outcome.
 */
class ProfileFragment : Fragment(), FeatureAdapter.LinkClickListener{

    /**
     * Koin-provided view models. The profile one carries the profile, plan, testimonial, order and
     * verification results. The common one carries support info, and the preference one supplies
     * the stored email and phone used for checkout prefill.
     */
    private val profileViewModel: UserProfileViewModel by viewModel()
    private val matrimonyRootViewModel: CommonMatrimonyViewModel by viewModel()
    private val userDetailsViewModel: PreferenceViewModel by viewModel()

    companion object {
        // Factory with an empty argument bundle; onCreate reads nothing from it.
        fun newInstance() =
            ProfileFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }

    /**
     * Assigned first in onViewCreated. onPaymentSuccess shows it, and the verification observer
     * and onDestroyView dismiss it; any of these would throw if it ran before the assignment.
     */
    private lateinit var loader : LoaderDialog

    private lateinit var testimonialsAdapter: FeatureAdapter
    private lateinit var adapterSubscriptionPlan: SubscriptionPlanAdapter
    private lateinit var adapterSubscriptionPlan2: SubscriptionPlanAdapter
    /**
     * Stays false until the first successful profile result; openSettings passes whatever values
     * are current when the user taps.
     */
    private var profileVisibility = false
    private var flagGovIdVerified = false
    private var plusUser = false
    /**
     * Set only by a successful support-info result. Both know-more handlers check isInitialized
     * and ignore taps until it is set.
     */
    private lateinit var dateNicelyLink : String

    /**
     * Turns a selected plan id into an order request with the id as a string and currency INR; for
     * example, plan 7 becomes ("7", "INR"). The reply arrives through razorPayOrderIdResult.
     */
    private fun createSubscriptionOrder(subscriptionId: Int) {
        val createOrderRequest = GetRazorPayOrderIdRequest(
            subscriptionId.toString(), "INR"
        )
        profileViewModel.getOrderIdForTransaction(createOrderRequest)
    }

    /**
     * Starts the three placeholder shimmers before requesting data. Only bindUserDetails stops
     * them, so after an error result they keep running.
     */
    private fun loadProfileData() {
        requireView().findViewById<View>(R.id.shimmerLayout).findViewById<ShimmerFrameLayout>(R.id.shimmerParentLayout).startShimmer()
        requireView().findViewById<View>(R.id.shimmerLayout).findViewById<ShimmerFrameLayout>(R.id.shimmerParentLayoutCity).startShimmer()
        requireView().findViewById<View>(R.id.shimmerLayout).findViewById<ShimmerFrameLayout>(R.id.shimmerParentLayoutName).startShimmer()
        profileViewModel.fetchUserCompleteDetail()
        matrimonyRootViewModel.requestSupportInfo()
    }

    /**
     * Both upgrade buttons share the id buttonUpgradeNow, so each lookup is scoped to its own
     * subscription layout to reach the right button.
     */
    private fun setClickListeners() {
        requireView().findViewById<ImageView>(R.id.verifyIcon).setOnClickListener{
            onVerifyIconClick(it)
        }
        requireView().findViewById<View>(R.id.settingLayout).setOnClickListener{
            openSettings(it)
        }
        requireView().findViewById<View>(R.id.completeProfileButton).findViewById<AppCompatButton>(R.id.button_with_gradient_background).setOnClickListener{
            openCompleteProfile(it)
        }
        requireView().findViewById<View>(R.id.preferencesLayout).setOnClickListener{
            openPreferences(it)
        }
        requireView().findViewById<View>(R.id.profileLayout).setOnClickListener{
            openProfile(it)
        }
        requireView().findViewById<View>(R.id.subscriptionLayout).findViewById<AppCompatButton>(R.id.buttonUpgradeNow).setOnClickListener{
            upgradePlanOne(it)
        }
        requireView().findViewById<View>(R.id.subscriptionLayout2).findViewById<AppCompatButton>(R.id.buttonUpgradeNow).setOnClickListener{
            upgradePlanTwo(it)
        }

    }

    private fun openPreferences(view: View) {
        (activity as MasterActivity).navigateTo(
            PartnerPreferencesFragment.newInstance(),
            false,
            null
        )
    }

    private fun openProfile(view: View) {
        (activity as MasterActivity).navigateTo(
            ProfileViewPagerFragment.newInstance(),
            false,
            null
        )
    }

    /**
     * A selected id of -1 is treated as no selection, and the adapter only exists once the plan
     * list has arrived. Taps before that, or with no plan picked, send no order.
     */
    private fun upgradePlanOne(view: View) {
        if(::adapterSubscriptionPlan.isInitialized){
            if(adapterSubscriptionPlan.getSelectedPlanId() != -1){
                createSubscriptionOrder(adapterSubscriptionPlan.getSelectedPlanId())
            }
        }
    }
    /**
     * Same as upgradePlanOne, but reads the selection of the second plan grid, which is tracked
     * separately from the first even though both show the same plans.
     */
    private fun upgradePlanTwo(view: View) {
        if(::adapterSubscriptionPlan2.isInitialized){
            if(adapterSubscriptionPlan2.getSelectedPlanId() != -1){
                createSubscriptionOrder(adapterSubscriptionPlan2.getSelectedPlanId())
            }
        }
    }
    private fun onVerifyIconClick(view: View) {
    }

    private fun openSettings(view: View) {
        (activity as MasterActivity).navigateTo(
            SettingsFragment.newInstance(profileVisibility, flagGovIdVerified, plusUser),
            false,
            null
        )
    }

    private fun openCompleteProfile(view: View) {
        (activity as MasterActivity).navigateTo(
            ProfileViewPagerFragment.newInstance(),
            false,
            null
        )
    }

    /**
     * Builds the Checkout options from the order reply: its key goes to setKeyID and its id to
     * order_id. Email and phone prefill are added only when they are not blank. Checkout is opened
     * inside the try, so a JSONException from any put skips opening it and only prints the stack
     * trace.
     */
    private fun openRazorpayCheckout(razorpay: GetRazorPayOrderIdResponse) {
        val co = Checkout()
        co.setKeyID(razorpay.key)

        try {
            val options = JSONObject()
            options.put("order_id", razorpay.id)
            options.put("name", "Vowly Premium")
            options.put("description", "Matchmaking Subscription")
            options.put("currency", "INR")

            // Prefill email and phone
            if (!userDetailsViewModel.getUserEmail().isNullOrBlank()) {
                options.put("prefill.email", userDetailsViewModel.getUserEmail())
            }
            if (!userDetailsViewModel.getUserPhoneNumber().isNullOrBlank()) {
                options.put("prefill.contact", userDetailsViewModel.getUserPhoneNumber())
            }
            // Launch Checkout
            co.open(requireActivity(), options)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Every observer has the same shape. SUCCESS with non-null data acts on it, ERROR with a
     * non-null message shows the first value JsonParser extracts in a snackbar, and any other
     * status is ignored. Observing with viewLifecycleOwner ties each observer to the current view,
     * so it stops when that view is destroyed.
     */
    private fun observeViewModels() {
        matrimonyRootViewModel.supportInfo.observe(viewLifecycleOwner) { result ->
            when(result.status){
                ResultStatus.SUCCESS -> {
                result.data?.let {
                    // Kept for the know-more texts; a later success overwrites it.
                    dateNicelyLink = it.result.datenicely_passes
                }
                }
                ResultStatus.ERROR -> {
                    result.message?.let {
                        val msg = JsonParser.extractFirstValue(it)
                        System.out.println("JSON___ARRAY---$msg")
                        showErrorMessage(msg)
                    }
                }
                else -> {
                }
            }
        }
        // Observe user details result
        profileViewModel.userCompleteDetailResult.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> result.data?.let { bindUserDetails(it) }
                ResultStatus.ERROR -> {
                    result.message?.let {
                        val msg = JsonParser.extractFirstValue(it)
                        System.out.println("JSON___ARRAY---$msg")
                        showErrorMessage(msg) // Show error message if error status
                    }
                }
                else -> {
                }
            }
        }

        profileViewModel.testimonialsResult.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> result.data?.let {
                    // setupTestimonials runs after observeViewModels, so this guard drops any
                    // result that arrives before the adapter is assigned instead of reading an
                    // uninitialized lateinit.
                    if (::testimonialsAdapter.isInitialized) {
                        testimonialsAdapter.updateTestimonials(it.result)
                    }
                }
                ResultStatus.ERROR -> {
                    result.message?.let {
                        val msg = JsonParser.extractFirstValue(it)
                        System.out.println("JSON___ARRAY---$msg")
                        showErrorMessage(msg) // Show error message if error status
                    }
                }
                else -> {
                }
            }        }

        profileViewModel.subscriptionResult.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    result.data?.let {
                        // Every success rebuilds both plan adapters, which discards any earlier
                        // selection.
                        setupSubscriptionPlans(it.result)
                    }
                }
                ResultStatus.ERROR -> {
                    result.message?.let {
                        val msg = JsonParser.extractFirstValue(it)
                        System.out.println("JSON___ARRAY---$msg")
                        showErrorMessage(msg) // Show error message if error status
                    }
                }
                else -> {
                }
            }        }

        // Observe the result of order creation
        profileViewModel.razorPayOrderIdResult.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    result.data?.let {
                        // The order reply carries the key and order id that the checkout options
                        // need.
                        openRazorpayCheckout(it.result)
                    }
                }

                ResultStatus.ERROR -> {
                    result.message?.let {
                        val msg = JsonParser.extractFirstValue(it)
                        System.out.println("JSON___ARRAY---$msg")
                        showErrorMessage(msg) // Show error message if error status
                    }
                }

                else -> {
                }
            }
        }

        profileViewModel.transactionVerifyResult.observe(viewLifecycleOwner){result->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    // The loader shown by onPaymentSuccess is dismissed on both SUCCESS and ERROR;
                    // any other status leaves it showing.
                    loader.dismiss()
                    result.data?.let {
                        showSuccessMessage("Payment Successful")
                    }
                }

                ResultStatus.ERROR -> {
                    loader.dismiss()
                    result.message?.let {
                        val msg = JsonParser.extractFirstValue(it)
                        System.out.println("JSON___ARRAY---$msg")
                        showErrorMessage(msg) // Show error message if error status
                    }
                }

                else -> {
                }
            }
        }
    }

    /**
     * Copies the three flags into fields for openSettings, then fills the header views. The plan
     * and testimonial lists are requested only in the non-plus branch, so plus users never trigger
     * those calls here. The shimmers stop, and the placeholder layout is hidden, only after every
     * header view has been set.
     */
    private fun bindUserDetails(result: CommonResponse<UserCompleteDetailResponse>) {
        profileVisibility = result.result.basicInfo.profile_visibility
        flagGovIdVerified = result.result.basicInfo.flagGovIdVerified
        plusUser = result.result.basicInfo.isPlusUser
        // Only the first image is shown; an empty or null list leaves the current photo. A null
        // image URL on that first entry also leaves the current photo.
        result.result.images?.let {
            if(it.isNotEmpty() && it[0].image != null) {
                Glide.with(requireActivity())
                    .load(it[0].image!!)
                    .transform(CircleCrop())
                    .thumbnail(0.05f)
                    .into(requireView().findViewById<ImageView>(R.id.profilePhoto))
            }
        }
        requireView().findViewById<TextView>(R.id.isPlusUser).visibility = if(result.result.basicInfo.isPlusUser) View.VISIBLE else View.GONE
        // For first name A, last name B and age 28, this reads "A B, 28".
        requireView().findViewById<TextView>(R.id.nameTextView).text = "${result.result.basicInfo.firstName} ${result.result.basicInfo.lastName}, ${result.result.basicInfo.age}"
        requireView().findViewById<TextView>(R.id.cityTextView).text = result.result.basicInfo.currentCity
        // Show the verified badge only for ID-verified users
        if(result.result.basicInfo.flagGovIdVerified){
            Glide.with(requireActivity())
                .load(ContextCompat.getDrawable(requireContext(), R.drawable.ic_verified_svg))
                .thumbnail(0.05f)
                .into(requireView().findViewById<ImageView>(R.id.verifyIcon))
        }else{
            requireView().findViewById<ImageView>(R.id.verifyIcon).visibility = View.GONE
        }

        // Any percentage below 100 shows the complete-profile button; for example, 85 shows it and
        // 100 hides it.
        if(result.result.basicInfo.profileCompletionPercentage < 100){
            requireView().findViewById<View>(R.id.completeProfileButton).visibility = View.VISIBLE
        }else{
            requireView().findViewById<View>(R.id.completeProfileButton).visibility = View.GONE
        }

        // For plus users this hides the upgrade group and the first layout's upgrade button; the
        // second layout's button is not touched here.
        if(result.result.basicInfo.isPlusUser){
            requireView().findViewById<Group>(R.id.groupPlusUser).visibility = View.GONE
            requireView().findViewById<View>(R.id.subscriptionLayout).findViewById<AppCompatButton>(R.id.buttonUpgradeNow).visibility = View.GONE
            // Show the number of days left
            if (!result.result.basicInfo.subscription_days_left.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.noOfDaysLeftForSubscription).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.noOfDaysLeftForSubscription).text =
                    result.result.basicInfo.subscription_days_left
            } else {
                requireView().findViewById<TextView>(R.id.noOfDaysLeftForSubscription).visibility = View.GONE
            }
        }else{
            requireView().findViewById<Group>(R.id.groupPlusUser).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.noOfDaysLeftForSubscription).visibility = View.GONE
            // These results arrive through the subscription and testimonial observers, which build
            // the plan grids and fill the testimonial list.
            profileViewModel.getSubscriptionList()
            profileViewModel.getTestimonialsList()
        }
        requireView().findViewById<View>(R.id.shimmerLayout).findViewById<ShimmerFrameLayout>(R.id.shimmerParentLayout).stopShimmer()
        requireView().findViewById<View>(R.id.shimmerLayout).findViewById<ShimmerFrameLayout>(R.id.shimmerParentLayoutCity).stopShimmer()
        requireView().findViewById<View>(R.id.shimmerLayout).findViewById<ShimmerFrameLayout>(R.id.shimmerParentLayoutName).stopShimmer()
        requireView().findViewById<View>(R.id.shimmerLayout).visibility = View.GONE
    }

    /**
     * Starts with an empty list; the testimonial observer fills the rows later through
     * updateTestimonials. Passing this as the listener routes row link taps to onLinkClick.
     */
    private fun setupTestimonials() {
        // Initialize the adapter and set it to the RecyclerView
        testimonialsAdapter = FeatureAdapter(requireContext(), arrayListOf(), requireActivity(), this)
        requireView().findViewById<RecyclerView>(R.id.vlogRecyclerView).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.vlogRecyclerView).adapter = testimonialsAdapter
    }

    /**
     * Each grid gets its own adapter over the same plans list, so each keeps its own selection for
     * its upgrade button. With three columns, five plans lay out as a row of three followed by a
     * row of two.
     */
    private fun setupSubscriptionPlans(plans: ArrayList<GetSubscriptionResponse>) {
        // Initialize the adapter and set it to the RecyclerView
        adapterSubscriptionPlan = SubscriptionPlanAdapter(requireContext(), plans)
        // Set the spanCount to 3 for three items per row
        requireView().findViewById<View>(R.id.subscriptionLayout).findViewById<RecyclerView>(R.id.subscriptionListView).layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<View>(R.id.subscriptionLayout).findViewById<RecyclerView>(R.id.subscriptionListView).adapter = adapterSubscriptionPlan


        adapterSubscriptionPlan2 = SubscriptionPlanAdapter(requireContext(), plans)
        requireView().findViewById<View>(R.id.subscriptionLayout2).findViewById<RecyclerView>(R.id.subscriptionListView).layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<View>(R.id.subscriptionLayout2).findViewById<RecyclerView>(R.id.subscriptionListView).adapter = adapterSubscriptionPlan2
    }

    /**
     * Also turns on the host's bottom navigation. Each heading gets a GradientTextSpan over a
     * character range: unlimited_daily_matches from index 10 to its end, see_you_like_you from
     * index 8 to its end, and datenicely_priority_pass over indices 0 to 10. setSpan throws if a
     * range runs past the string's length, so these resources must be at least 10, 8 and 10
     * characters long. The same settings are repeated for the second subscription layout.
     */
    private fun setupSubscriptionFeatures() {
        (activity as MasterActivity).setBottomNavVisible(true)
        requireView().findViewById<View>(R.id.completeProfileButton).findViewById<AppCompatButton>(R.id.button_with_gradient_background).text = getString(R.string.complete_profile)
        // Get the gradient colors
        val startColor = ContextCompat.getColor(requireContext(), R.color.gradient_primary_start)
        val endColor = ContextCompat.getColor(requireContext(), R.color.gradient_primary_end)
        // Apply a gradient to part of the heading
        val text = requireContext().getString(R.string.unlimited_daily_matches)
        val spannableString = SpannableString(text)
        val gradientSpan = GradientTextSpan(text, text, startColor, endColor)
        // For example, a 25-character heading gets the gradient on characters 10 through 24.
        spannableString.setSpan(gradientSpan, 10, text.length, 0)
        requireView().findViewById<View>(R.id.subscriptionLayout).findViewById<View>(R.id.featureLayout1).findViewById<TextView>(R.id.headingTextView).text = spannableString
        requireView().findViewById<View>(R.id.subscriptionLayout).findViewById<View>(R.id.featureLayout1).findViewById<TextView>(R.id.descriptionTextView).text = requireContext().getString(R.string.unlimited_daily_matches_des)
        requireView().findViewById<View>(R.id.subscriptionLayout).findViewById<View>(R.id.featureLayout1).findViewById<TextView>(R.id.moreTextView).visibility = View.GONE

        // Apply a gradient to part of the heading
        val text2 = requireContext().getString(R.string.see_you_like_you)
        val spannableString2 = SpannableString(text2)
        val gradientSpan2 = GradientTextSpan(text2, text2, startColor, endColor)
        spannableString2.setSpan(gradientSpan2, 8, text2.length, 0)
        requireView().findViewById<View>(R.id.subscriptionLayout).findViewById<View>(R.id.featureLayout2).findViewById<TextView>(R.id.headingTextView).text = spannableString2
        requireView().findViewById<View>(R.id.subscriptionLayout).findViewById<View>(R.id.featureLayout2).findViewById<TextView>(R.id.descriptionTextView).text = requireContext().getString(R.string.see_you_like_you_description)
        requireView().findViewById<View>(R.id.subscriptionLayout).findViewById<View>(R.id.featureLayout2).findViewById<TextView>(R.id.moreTextView).visibility = View.GONE

        // Apply a gradient to part of the heading
        val text3 = requireContext().getString(R.string.datenicely_priority_pass)
        val spannableString3 = SpannableString(text3)
        val gradientSpan3 = GradientTextSpan(text3, text3, startColor, endColor)
        spannableString3.setSpan(gradientSpan3, 0, 10, 0)
        requireView().findViewById<View>(R.id.subscriptionLayout).findViewById<View>(R.id.featureLayout3).findViewById<TextView>(R.id.headingTextView).text = spannableString3
        requireView().findViewById<View>(R.id.subscriptionLayout).findViewById<View>(R.id.featureLayout3).findViewById<TextView>(R.id.descriptionTextView).text = requireContext().getString(R.string.datenicely_priority_pass_description)
        requireView().findViewById<View>(R.id.subscriptionLayout).findViewById<View>(R.id.featureLayout3).findViewById<TextView>(R.id.moreTextView).text = requireContext().getString(R.string.know_more)
        // Only the third feature in each layout keeps its know-more text, and it opens the
        // support-info link.
        requireView().findViewById<View>(R.id.subscriptionLayout).findViewById<View>(R.id.featureLayout3).findViewById<TextView>(R.id.moreTextView).setOnClickListener {
            openDateNicelyLinkFromFirst(it)
        }
        // Apply a gradient to part of the heading
        val text4 = requireContext().getString(R.string.unlimited_daily_matches)
        val spannableString4 = SpannableString(text4)
        val gradientSpan4 = GradientTextSpan(text4, text4, startColor, endColor)
        spannableString4.setSpan(gradientSpan4, 10, text4.length, 0)
        requireView().findViewById<View>(R.id.subscriptionLayout2).findViewById<View>(R.id.featureLayout1).findViewById<TextView>(R.id.headingTextView).text = spannableString4
        requireView().findViewById<View>(R.id.subscriptionLayout2).findViewById<View>(R.id.featureLayout1).findViewById<TextView>(R.id.descriptionTextView).text = requireContext().getString(R.string.unlimited_daily_matches_des)
        requireView().findViewById<View>(R.id.subscriptionLayout2).findViewById<View>(R.id.featureLayout1).findViewById<TextView>(R.id.moreTextView).visibility = View.GONE

        // Apply a gradient to part of the heading
        val text5 = requireContext().getString(R.string.see_you_like_you)
        val spannableString5 = SpannableString(text5)
        val gradientSpan5 = GradientTextSpan(text5, text5, startColor, endColor)
        spannableString5.setSpan(gradientSpan5, 8, text5.length, 0)
        requireView().findViewById<View>(R.id.subscriptionLayout2).findViewById<View>(R.id.featureLayout2).findViewById<TextView>(R.id.headingTextView).text = spannableString5
        requireView().findViewById<View>(R.id.subscriptionLayout2).findViewById<View>(R.id.featureLayout2).findViewById<TextView>(R.id.descriptionTextView).text = requireContext().getString(R.string.see_you_like_you_description)
        requireView().findViewById<View>(R.id.subscriptionLayout2).findViewById<View>(R.id.featureLayout2).findViewById<TextView>(R.id.moreTextView).visibility = View.GONE

        // Apply a gradient to part of the heading
        val text6 = requireContext().getString(R.string.datenicely_priority_pass)
        val spannableString6 = SpannableString(text6)
        val gradientSpan6 = GradientTextSpan(text6, text6, startColor, endColor)
        spannableString6.setSpan(gradientSpan6, 0, 10, 0)
        requireView().findViewById<View>(R.id.subscriptionLayout2).findViewById<View>(R.id.featureLayout3).findViewById<TextView>(R.id.headingTextView).text = spannableString6
        requireView().findViewById<View>(R.id.subscriptionLayout2).findViewById<View>(R.id.featureLayout3).findViewById<TextView>(R.id.descriptionTextView).text = requireContext().getString(R.string.datenicely_priority_pass_description)
        requireView().findViewById<View>(R.id.subscriptionLayout2).findViewById<View>(R.id.featureLayout3).findViewById<TextView>(R.id.moreTextView).text = requireContext().getString(R.string.know_more)
        requireView().findViewById<View>(R.id.subscriptionLayout2).findViewById<View>(R.id.featureLayout3).findViewById<TextView>(R.id.moreTextView).setOnClickListener {
            openDateNicelyLinkFromSecond(it)
        }
    }

    /**
     * Does nothing until the support-info link has arrived, and scrolls the page to the top before
     * navigating.
     */
    private fun openDateNicelyLinkFromFirst(view: View) {
        if (::dateNicelyLink.isInitialized) {
            requireView().findViewById<NestedScrollView>(R.id.nestedScroller).scrollTo(0,0)
            (activity as MasterActivity).navigateTo(
                CommonWebFragment.newInstance(dateNicelyLink),
                false,
                null
            )
        }
    }

    /**
     * Behaves the same as openDateNicelyLinkFromFirst, but is wired to the second subscription
     * layout.
     */
    private fun openDateNicelyLinkFromSecond(view: View) {
        if (::dateNicelyLink.isInitialized) {
            requireView().findViewById<NestedScrollView>(R.id.nestedScroller).scrollTo(0,0)
            (activity as MasterActivity).navigateTo(
                CommonWebFragment.newInstance(dateNicelyLink),
                false,
                null
            )
        }
    }

    /**
     * The snackbar is anchored on this fragment's view, so this must only run while that view
     * exists, because requireView throws otherwise. Nothing is shown if the error drawable cannot
     * be loaded.
     */
    private fun showErrorMessage(message: String) {
        val view = requireView()
        val drawable = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_error_svg
        )
        drawable?.let {
        SnackbarBuilder().showError(
            requireContext(),
            message,
            it,
            0,
            -1,
            80,
            view,
            null
            )
        }
    }

    /**
     * Same as showErrorMessage, but with the success icon and showSuccess; the fifth argument is 0
     * here where the error path passes -1.
     */
    private fun showSuccessMessage(message: String) {
        val view = requireView()
        val drawable = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_success_svg
        )
        drawable?.let {
            SnackbarBuilder().showSuccess(
                requireContext(),
                message,
                it,
                0,
                0,
                80,
                view,
                null
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching; the fragment framework attaches the returned view to the
        // container.
        val view =  inflater.inflate(R.layout.fragment_profile, container, false)
        return view
    }

    /**
     * Clears the profile view model's results and dismisses the loader before the base class tears
     * down the view.
     */
    override fun onDestroyView() {
        profileViewModel.resetResults()
        loader.dismiss()
        super.onDestroyView()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loader is created before anything that can show or dismiss it, and the observers are
        // registered before loadProfileData sends its requests.
        loader = LoaderDialog(requireActivity())
        observeViewModels()
        // Set up the appearance of the text and the button
        setupSubscriptionFeatures()
        setupTestimonials()
        setClickListeners()
        loadProfileData()

    }

    /**
     * Values that contain /master/faq open the FAQ screen with the link's category query
     * parameter, which is null when absent; for example, a value ending in
     * /master/faq?category=safety passes "safety". Any other value is opened as a web page. Both
     * paths first scroll the page to the top.
     */
    override fun onLinkClick(value: String) {
        if(value.contains("/master/faq")){
            val category:String?= Uri.parse(value).getQueryParameter("category")
            System.out.println("CATEGORY--- $category")
            requireView().findViewById<NestedScrollView>(R.id.nestedScroller).scrollTo(0,0)
            (activity as MasterActivity).navigateTo(
                QueAnsFragment.newInstance(category, "Curating a spam free experience"),
                false,
                null
            )
        }else{
            requireView().findViewById<NestedScrollView>(R.id.nestedScroller).scrollTo(0,0)
            (activity as MasterActivity).navigateTo(
                CommonWebFragment.newInstance(value),
                false,
                null
            )
        }
    }

    /**
     * Expects errorDescription to be a JSON object whose first value is itself JSON with a
     * description field. For {"error":{"description":"Cancelled"}}, the first key is error, its
     * value is parsed again, and "Cancelled" is shown. A null description, non-JSON text, an empty
     * object or a missing description all end in the catch, which shows the fixed cancellation
     * message.
     */
    fun onPaymentError(errorId: Int, errorDescription: String?, paymentData: PaymentData?) {
        System.out.println("Success---payment_gateway--failure--$errorId--$errorDescription")
        try {
            val jObjectError = JSONObject(errorDescription!!)
            val error = jObjectError.get(
                jObjectError.keys().next().toString()
            ).toString()
            val jObjectError2 = JSONObject(error)
            val message = jObjectError2.getString("description")
           showErrorMessage(message)
        } catch (e: Exception) {
            showErrorMessage("Payment get Cancelled.")
        }
    }
    /**
     * Verification needs both the payment id and the payment data, which supplies the order id and
     * signature; if either is missing, an error is shown and nothing is sent. The loader stays up
     * until the verification observer sees SUCCESS or ERROR.
     */
    fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?) {
        if(razorpayPaymentId!=null && paymentData!=null){
            loader.show()
            val orderId= paymentData.orderId
            val signatureId= paymentData.signature
            profileViewModel.verifyPaymentTransaction(
                GetRazorPayTransactionVerifiedRequest(
                    orderId, signatureId, razorpayPaymentId
                )
            )
            // Profile details are requested right after the verification request, not after its
            // result, and the first plan grid is then hidden.
            profileViewModel.fetchUserCompleteDetail()
            requireView().findViewById<View>(R.id.subscriptionLayout).findViewById<RecyclerView>(R.id.subscriptionListView).visibility = View.GONE
        }else{
            showErrorMessage("Something went wrong while payment.")
        }
    }

}
