/*
 * Shows a bottom sheet of subscription plans and starts a Razorpay checkout for the plan the user
 * picks. When the view is made, it fills three feature rows, attaches observers to three LiveData
 * results and requests the plan list. A successful list then triggers a support-info request,
 * whose link backs the third row's know-more action. A loader dialog stays up from the first
 * request until support info returns or any request fails. Upgrade asks for an order id for the
 * selected plan, and on success the sheet closes and checkout opens on the caller's activity.
 */
package lib.wednicely.matrimony.profile.bio

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.razorpay.Checkout
import lib.wednicely.component.loader.LoaderDialog
import lib.wednicely.component.snackbar.SnackbarBuilder
import lib.wednicely.matrimony.R
import lib.wednicely.matrimony.datastore.PreferenceViewModel
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity
import lib.wednicely.matrimony.matrimonyRoot.f.CommonMatrimonyViewModel
import lib.wednicely.matrimony.matrimonyRoot.web.CommonWebFragment
import lib.wednicely.matrimony.adapters.SubscriptionPlanAdapter
import lib.wednicely.matrimony.faq.UserProfileViewModel
import lib.wednicely.matrimony.profile.model.GetRazorPayOrderIdRequest
import lib.wednicely.matrimony.profile.model.GetRazorPayOrderIdResponse
import lib.wednicely.matrimony.profile.model.GetSubscriptionResponse
import lib.wednicely.utils.GradientTextSpan
import lib.wednicely.utils.JsonParser
import lib.wednicely.utils.resource.ResultStatus
import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Every parameter has a default, so the system can re-create a shown sheet after a rotation or a
 * restore. The caller's view and activity are gone then, so onCreate closes it.
 */
class SubscriptionPlanFragment(
    private val parentView: View? = null,
    private val requiredContext: Context? = null,
    private val requiredActivity: Activity? = null
) : BottomSheetDialogFragment() {
    /**
     * Built in onViewCreated from the caller's activity. The observers dismiss it, so it must
     * exist before any of them fires.
     */
    private lateinit var defaultLoader: LoaderDialog
    /**
     * Supplies the support info whose link backs the know-more action.
     */
    private val masterViewModel: CommonMatrimonyViewModel by viewModel()
    /**
     * Loads the plan list and creates payment order ids; these two results drive the plan grid and
     * the checkout.
     */
    private val subscriptionViewModel: UserProfileViewModel by viewModel()
    /**
     * Read only for the email and phone number that prefill the checkout form.
     */
    private val paymentViewModel by viewModel<PreferenceViewModel>()

    /**
     * Null until the plan list arrives, so an upgrade click before then does nothing. Once set, it
     * holds the user's selected plan id.
     */
    private var adapterSubscriptionPlan: SubscriptionPlanAdapter? = null

    /**
     * Set from support info. While it is null, the know-more click does nothing.
     */
    private var dateNicelyLink: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the caller's activity, nothing later can build the loader or open checkout, so
        // the sheet closes before any style is set.
        if (requiredActivity == null) {
            dismiss()
            return
        }
        isCancelable = true
        // The style has to be set here in onCreate, before the dialog is built in onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.DialogStyle_transparent)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Expanding from the show listener makes the sheet open at full height instead of its
        // default peek height.
        dialog.setOnShowListener {
            expandBottomSheet(dialog, it)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_bottomsheet_subscription_plan, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultLoader = LoaderDialog(requiredActivity!!)
        // Order matters here. The loader comes first because the observers dismiss it. The
        // observers come next, so the plan list request at the end has a listener when it
        // completes.
        setupFeatureItems()
        observeViewModels()
        setupUpgradeButton()
        defaultLoader.show()
        subscriptionViewModel.getSubscriptionList()
    }

    private fun setupUpgradeButton() {
        requireView().apply {
            findViewById<View>(R.id.subscriptionLayout)
                .findViewById<AppCompatButton>(R.id.buttonUpgradeNow)
                .setOnClickListener {
                    onUpgradeClicked(it)
                }
        }
    }

    private fun onUpgradeClicked(view: View) {
        // Both null and -1 count as no plan chosen; then the click is ignored and no loader is
        // shown.
        if (adapterSubscriptionPlan?.selectedPlanId != null && adapterSubscriptionPlan!!.selectedPlanId != -1) {
            defaultLoader.show()
            // The plan id is sent as a string with the currency INR. The reply arrives through
            // razorPayOrderIdResult.
            subscriptionViewModel.getOrderIdForTransaction(
                GetRazorPayOrderIdRequest(
                    adapterSubscriptionPlan!!.selectedPlanId.toString(),
                    "INR"
                )
            )
        }
    }

    private fun openCheckout(response: GetRazorPayOrderIdResponse) {
        // The key comes from the server's order reply.
        val co = Checkout()
        co.setKeyID(response.key)
        try {
            val options = JSONObject()
            // Binds the payment to the order the server created for the chosen plan.
            options.put("order_id", response.id)
            options.put("name", "ExampleMatch Plus")
            options.put("description", "Matchmaking Subscription")
            options.put("currency", "INR")
            // Prefill fields are added only when non-blank; otherwise the user fills them in the
            // form.
            if (!paymentViewModel.getUserEmail().isNullOrBlank()) {
                options.put("prefill.email", paymentViewModel.getUserEmail())
            }
            if (!paymentViewModel.getUserPhoneNumber().isNullOrBlank()) {
                options.put("prefill.contact", paymentViewModel.getUserPhoneNumber())
            }
            // Opens on the caller's activity because the sheet has already been dismissed when
            // this runs.
            co.open(requiredActivity, options)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun expandBottomSheet(dialog: Dialog, it: DialogInterface?) {
        val bottomSheetDialog = dialog
        // Finds the sheet container inside the dialog's layout. The non-null assertion below
        // requires this container to be present, so the dialog must be a bottom sheet dialog.
        val bottomSheet = bottomSheetDialog.findViewById<View>(
            com.google.android.material.R.id.design_bottom_sheet
        ) as? FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }


    private fun observeViewModels() {
        // Get Support Info
        masterViewModel.supportInfo.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                // Support info is the last step of the opening load, so its success closes the
                // loader opened in onViewCreated.
                ResultStatus.SUCCESS -> {
                    defaultLoader.dismiss()
                    result.data?.let {
                        // Keeps only the link; the other fields of the result are not used here.
                        dateNicelyLink = it.result.datenicely_passes
                    }
                }

                // The sheet closes before the error shows, so the snackbar goes on the caller's
                // parent view, which stays on screen.
                ResultStatus.ERROR -> {
                    defaultLoader.dismiss()
                    dismiss()
                    // With no message, the sheet closes without a snackbar.
                    result.message?.let { message ->
                        val json_array = JsonParser.extractFirstValue(message)
                        println("JSON___ARRAY---${json_array}")
                        showError(json_array)
                    }
                }

                else -> Unit
            }
        }
        // Show Subscription Plan
        subscriptionViewModel.subscriptionResult.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                // The loader stays up here. The support-info observer closes it once the request
                // started below returns.
                ResultStatus.SUCCESS -> {
                    result.data?.let {
                        masterViewModel.requestSupportInfo()
                        // Plans are shown at once, without waiting for support info.
                        showSubscriptionPlans(it.result as ArrayList<GetSubscriptionResponse>)
                    }
                }

                // Loader and sheet close together, since with no plans there is nothing to choose.
                ResultStatus.ERROR -> {
                    defaultLoader.dismiss()
                    dismiss()
                    result.message?.let { message ->
                        val json_array = JsonParser.extractFirstValue(message)
                        println("JSON___ARRAY---${json_array}")
                        showError(json_array)
                    }
                }

                else -> Unit
            }
        }

        subscriptionViewModel.razorPayOrderIdResult.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    defaultLoader.dismiss()
                    result.data?.let {
                        // The sheet closes before checkout opens, which is why openCheckout uses
                        // the caller's activity rather than this fragment.
                        dismiss()
                        openCheckout(it.result as GetRazorPayOrderIdResponse)
                    }
                }

                // The same handling as the other errors applies: loader and sheet close, then the
                // message, if any, shows as a snackbar.
                ResultStatus.ERROR -> {
                    defaultLoader.dismiss()
                    dismiss()
                    result.message?.let { message ->
                        val json_array = JsonParser.extractFirstValue(message)
                        println("JSON___ARRAY---${json_array}")
                        showError(json_array)
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Fills the three fixed feature rows of the included subscription layout. Each heading gets a
     * gradient over part of its text, and only the third row keeps its know-more text.
     */
    private fun setupFeatureItems() {
        val startColor = ContextCompat.getColor(requireContext(), R.color.gradient_primary_start)
        val endColor = ContextCompat.getColor(requireContext(), R.color.gradient_primary_end)
        // Define text for each feature
        val featureTextUnlimitedDaily = requireContext().getString(R.string.unlimited_daily_matches)
        val featureTitleUnlimitedDaily = SpannableString(featureTextUnlimitedDaily).apply {
            // The gradient covers from character 10 to the end of the heading. The string resource
            // must therefore be at least 10 characters long, or setSpan throws.
            setSpan(
                GradientTextSpan(
                    featureTextUnlimitedDaily,
                    featureTextUnlimitedDaily,
                    startColor,
                    endColor
                ),
                /* start = */ 10,
                /* end = */
                featureTextUnlimitedDaily.length,
                /* flags = */
                0
            )
        }

        requireView().apply {
            findViewById<View>(R.id.subscriptionLayout)
                .findViewById<View>(R.id.featureLayout1)
                .findViewById<TextView>(R.id.headingTextView).text = featureTitleUnlimitedDaily

            findViewById<View>(R.id.subscriptionLayout)
                .findViewById<View>(R.id.featureLayout1)
                .findViewById<TextView>(R.id.descriptionTextView).text =
                requireContext().getString(R.string.unlimited_daily_matches_des)

            // The first two rows hide the know-more text.
            findViewById<View>(R.id.subscriptionLayout)
                .findViewById<View>(R.id.featureLayout1)
                .findViewById<TextView>(R.id.moreTextView).visibility = View.GONE
        }

        val featureTextSeeYouLikeYou = requireContext().getString(R.string.see_you_like_you)
        val featureTitleSeeYouLikeYou = SpannableString(featureTextSeeYouLikeYou).apply {
            // Here the gradient starts at character 8 and runs to the end, so the text needs at
            // least 8 characters.
            setSpan(
                GradientTextSpan(
                    featureTextSeeYouLikeYou,
                    featureTextSeeYouLikeYou,
                    startColor,
                    endColor
                ),
                /* start = */ 8,
                /* end = */
                featureTextSeeYouLikeYou.length,
                /* flags = */
                0
            )
        }

        requireView().apply {
            findViewById<View>(R.id.subscriptionLayout)
                .findViewById<View>(R.id.featureLayout2)
                .findViewById<TextView>(R.id.headingTextView).text = featureTitleSeeYouLikeYou

            findViewById<View>(R.id.subscriptionLayout)
                .findViewById<View>(R.id.featureLayout2)
                .findViewById<TextView>(R.id.descriptionTextView).text =
                requireContext().getString(R.string.see_you_like_you_description)

            findViewById<View>(R.id.subscriptionLayout)
                .findViewById<View>(R.id.featureLayout2)
                .findViewById<TextView>(R.id.moreTextView).visibility = View.GONE
        }

        val featureTextPriorityPass =
            requireContext().getString(R.string.datenicely_priority_pass)
        val featureTitlePriorityPass = SpannableString(featureTextPriorityPass).apply {
            // Unlike the first two rows, this gradient covers the first 10 characters, so the text
            // must have at least 10.
            setSpan(
                GradientTextSpan(
                    featureTextPriorityPass,
                    featureTextPriorityPass,
                    startColor,
                    endColor
                ),
                /* start = */ 0,
                /* end = */
                10,
                /* flags = */
                0
            )
        }

        requireView().apply {
            findViewById<View>(R.id.subscriptionLayout)
                .findViewById<View>(R.id.featureLayout3)
                .findViewById<TextView>(R.id.headingTextView).text = featureTitlePriorityPass

            findViewById<View>(R.id.subscriptionLayout)
                .findViewById<View>(R.id.featureLayout3)
                .findViewById<TextView>(R.id.descriptionTextView).text =
                requireContext().getString(R.string.datenicely_priority_pass_description)

            findViewById<View>(R.id.subscriptionLayout)
                .findViewById<View>(R.id.featureLayout3)
                .findViewById<TextView>(R.id.moreTextView).text =
                requireContext().getString(R.string.know_more)

            // Tapping know more opens the support link, but only after it has arrived.
            findViewById<View>(R.id.subscriptionLayout)
                .findViewById<View>(R.id.featureLayout3)
                .findViewById<TextView>(R.id.moreTextView).setOnClickListener {
                    onKnowMoreClicked(it)
                }
        }

    }

    /**
     * Dismisses the sheet, then has the host activity navigate to a web page for the stored link.
     * This needs the host to be a MasterActivity, and it does nothing while the link is null.
     */
    private fun onKnowMoreClicked(view: View) {
        dateNicelyLink?.let {
            dismiss()
            (activity as MasterActivity).navigateTo(
                CommonWebFragment.newInstance(
                    it
                ), isAnimation = false, navType = null
            )
        }
    }

    private fun showSubscriptionPlans(datalist: ArrayList<GetSubscriptionResponse>) {
        // A new adapter replaces any earlier one, which also resets the selection that the upgrade
        // button reads.
        adapterSubscriptionPlan = SubscriptionPlanAdapter(requireContext(), datalist)

        requireView().findViewById<View>(R.id.subscriptionLayout)
            .findViewById<RecyclerView>(R.id.subscriptionListView).apply {
                // Plans sit three per row.
                layoutManager = GridLayoutManager(
                    this@SubscriptionPlanFragment.context,
                    3
                )
                adapter = adapterSubscriptionPlan
            }
    }

    /**
     * Needs the context and parent view the caller passed in. The snackbar attaches to that parent
     * view because every caller dismisses the sheet first.
     */
    private fun showError(message: String) {
        requiredContext!!.let {
            val retryDrawable = ContextCompat.getDrawable(it, R.drawable.ic_error_svg)
            // If the error icon can't be loaded, no snackbar is shown.
            retryDrawable?.let { drawable ->
                SnackbarBuilder().show(
                    it,
                    message,
                    drawable,
                    0,
                    Color.WHITE,
                    Gravity.BOTTOM,
                    parentView!!,
                    null
                )
            }
        }
    }
}
