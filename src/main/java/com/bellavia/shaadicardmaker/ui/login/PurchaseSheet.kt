/*
 * Shows a card's HTML preview, its price and a support contact line in an expanded bottom sheet,
 * and hands a buy click to the parent fragment. newInstance puts the CardDetails and CardType2
 * into the arguments, and onCreate reads them back. onCreateView registers expansion on show, and
 * onViewCreated adjusts video-card texts before setupViews fills the views. setupViews takes the
 * price either from a Play Billing query, answered in onSkuDetails, or from the card's own
 * currency symbol and amount; both paths end in showPrice. The buy button dismisses the sheet and
 * reports the card's table id through PurchaseListener.
 */
package com.bellavia.shaadicardmaker.ui.login

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import butterknife.ButterKnife
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.common.enums.CardType2
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.images.GlideImageLoader
import com.bellavia.shaadicardmaker.span.network.NetworkUtils
import com.bellavia.shaadicardmaker.ui.home.HomeActivity
import com.bellavia.shaadicardmaker.ui.home.mycards.model.CardDetails
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Any parent fragment must implement PurchaseListener. When in-app purchase is on, the context
 * must be a HomeActivity, since both are cast without checks.
 */
class PurchaseSheet : BottomSheetDialogFragment() {

    /**
     * Returns the card template details object used to show details
     * To use pass a valid CardDetails instance through newInstance method
     */
    private var cardDetails: CardDetails? = null
    /**
     * Only CardType2.VIDEO_CARD changes anything; any other value or null keeps the layout's
     * default texts.
     */
    private var cardType: CardType2? = null

    /**
     * Null when the sheet has no parent fragment. onBuyClicked dereferences it with !!, so the buy
     * button needs a parent that implements the interface.
     */
    private var listener: PurchaseListener? = null
    /**
     * Created in onViewCreated before setupViews, and both setupViews and the contact span's click
     * handler rely on it being set.
     */
    private var purchaseState: PreferenceStore? = null

    /**
     * Adds the sheet with commitAllowingStateLoss, so showing it after the host's state is saved
     * does not throw; such a transaction can be lost if that state is later restored.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val transaction = manager.beginTransaction()
        transaction.add(this, tag)
        transaction.commitAllowingStateLoss()
    }

    /**
     * The cast yields null when there is no parent fragment and throws ClassCastException when the
     * parent does not implement PurchaseListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Use parent fragment for callbacks
        listener = parentFragment as PurchaseListener?
    }

    /**
     * Sets the sheet style and reads the card arguments.
     *
     * @param savedInstanceState Bundle object containing saved state information
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retrieve essential data to load details or restore it in case of a configuration change
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialog1)
        // Without arguments both fields stay null, and setupViews needs cardDetails, so the sheet
        // must be created through newInstance with a non-null CardDetails.
        if (arguments != null) {
            cardDetails = requireArguments().getSerializable(ARG_CARD_DETAILS) as CardDetails?
            cardType = requireArguments().getSerializable(ARG_CARD_TYPE) as CardType2?
        }
    }

    /**
     * Uses dialog!!, so the fragment must be shown as a dialog. The show listener is set before
     * the dialog first appears.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Fetch the base view using a layout inflater
        val baseView: View =
            inflater.inflate(R.layout.fragment_bottomsheet_purchase, container, false)

        // Expand the bottom sheet once the dialog is shown
        dialog!!.apply {
            setOnShowListener { onShowSheet(it) }
        }
        return baseView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bind butter knife
        ButterKnife.bind(this, view)
        purchaseState = PreferenceStore(context)
        // Display the details in the views
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).startShimmer()
        // Video cards hide the third benefit point and replace the title and two benefit texts
        // with video wording.
        if (cardType == CardType2.VIDEO_CARD) {
            requireView().findViewById<LinearLayout>(R.id.llPoint3).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.bottom_sheet_title).text =
                getString(R.string.buy_this_video)
            requireView().findViewById<TextView>(R.id.tvBenefitDescription1).text =
                getString(R.string.high_quality_video_video)
            requireView().findViewById<TextView>(R.id.tvBenefitDescription2).text =
                getString(R.string.invite_all_your_friends_amp_relatives_video)
        }


        setupViews()
    }

    /**
     * Sets up the views initially with card details
     */
    private fun setupViews() {
        GlideImageLoader(context)

        val closeButton = requireView().findViewById<ImageView>(R.id.close_sheet)
        closeButton.setOnClickListener { view -> onCloseClicked(view) }

        // Offline, the WebView is hidden and the no-internet text is shown instead; the rest of
        // the setup still runs.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            val webView = requireView().findViewById<WebView>(R.id.webView)
            webView.settings.javaScriptEnabled = true
            // Initial scale 1, together with overview mode and a wide viewport, makes the page
            // load zoomed out to fit its width into the view.
            webView.setInitialScale(1)
            webView.settings.loadWithOverviewMode = true
            // Uses the WebView cache when valid and otherwise loads the page from the network.
            webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
            webView.settings.useWideViewPort = true
            webView.settings.setSupportZoom(true)
            webView.settings.builtInZoomControls = true
            webView.settings.displayZoomControls = false
            webView.webViewClient = PageLoadClient()
            val htmlUrl = cardDetails!!.htmlUrl

            webView.loadUrl(htmlUrl)
            // Consume move events so the page cannot be scrolled
            webView.setOnTouchListener(View.OnTouchListener { v, event ->
                return@OnTouchListener event.action == MotionEvent.ACTION_MOVE

            })
            webView.isVerticalScrollBarEnabled = false
            webView.isHorizontalScrollBarEnabled = false
        } else {
            val webView = requireView().findViewById<WebView>(R.id.webView)
            webView.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvNoInternet).visibility = View.VISIBLE
            Log.d("Network Status=", "network-false")

        }


        requireView().findViewById<Button>(R.id.pay_and_download)
            .setOnClickListener { view -> onBuyClicked(view) }

        val builder: SpannableString
        // The same flag picks the label here and, re-read at click time, the action in
        // contactSpan, so a call is offered during day hours and WhatsApp otherwise.
        if (purchaseState!!.isWithinDayHours) {
            val needHelp = requireContext().resources.getString(R.string.need_help)
            val contactLabel = requireContext().resources.getString(R.string.call_us)
            val totalDetails =
                "" + needHelp + " " + contactLabel + " : " + purchaseState!!.supportContactPhone

            builder = SpannableString(totalDetails)
        } else {
            val needHelp = requireContext().resources.getString(R.string.need_help)
            val contactLabel = requireContext().resources.getString(R.string.whatsapp_us)
            val totalDetails =
                "" + needHelp + " " + contactLabel + " : " + purchaseState!!.supportContactPhone

            builder = SpannableString(totalDetails)
        }

        val contactSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (purchaseState!!.isWithinDayHours) {
                    ViewUtils.makeCall(purchaseState!!.supportContactPhone, context)
                } else {
                    ViewUtils.openWhatsApp(purchaseState!!.supportContactPhone, context)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.colorNavyBlue)
                ds.isUnderlineText = true
            }
        }

        // The span covers only the trailing phone number: for a 30-character text with a 10-digit
        // number, it spans indices 20 to 30.
        builder.setSpan(
            contactSpan,
            builder.length - purchaseState!!.supportContactPhone.length,
            builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val whatsappView = requireView().findViewById<TextView>(R.id.need_help)
        whatsappView.text = builder
        whatsappView.movementMethod = LinkMovementMethod.getInstance()
        whatsappView.highlightColor = Color.TRANSPARENT


        // With in-app purchase, the price arrives asynchronously from Play Billing. If the client
        // is not ready, nothing is queried and the price view keeps its layout text.
        if (purchaseState!!.isUseInAppPurchase) {
            // Get price details
            val billingClient = (context as HomeActivity).getBillingClientIfReady()
            if (null != billingClient) {
                cardDetails!!.price.amount
                // Generate sku details query
                val skuDetailsParamsBuilder = SkuDetailsParams.newBuilder()
                skuDetailsParamsBuilder.setSkusList(listOf(cardDetails!!.price.productId))
                skuDetailsParamsBuilder.setType(BillingClient.SkuType.INAPP)
                val skuDetailsParams = skuDetailsParamsBuilder.build()
                // Perform a sku details query
                billingClient.querySkuDetailsAsync(
                    skuDetailsParams
                ) { billingResult: BillingResult, skuDetailsList: List<SkuDetails>? ->
                    this.onSkuDetails(
                        billingResult,
                        skuDetailsList
                    )
                }
            }
        } else {
            // Otherwise the price is built locally as the currency symbol, a space and the amount
            // formatted by ViewUtils.formatPrice.
            val price = cardDetails!!.price.currencySymbol
            val stringBuilder = StringBuilder()
            stringBuilder.append(price)
            stringBuilder.append(" ")
            stringBuilder.append(ViewUtils.formatPrice(cardDetails!!.price.amount))

            showPrice(stringBuilder.toString())
        }
    }

    /**
     * Callback method when price for the particular card is received
     */
    private fun onSkuDetails(
        billingResult: BillingResult,
        skuDetailsList: List<SkuDetails>?
    ) {
        // Stays a single space when the response is not OK, the list is empty or no SKU matches
        // the card's product id, so showPrice then shows the label with a blank price.
        var price = " "
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

            if (skuDetailsList!!.isNotEmpty()) {

                for (skuDetail in skuDetailsList) {

                    // If several entries match, the last one's price is kept.
                    if (skuDetail.sku == cardDetails!!.price.productId) {

                        price = skuDetail.price

                    }

                }

            }
        }

        // Show price
        showPrice(price)
    }

    /**
     * Appends the price to the card-price label and colours only the price part. With a
     * 5-character label and a 5-character price, the text is 11 characters and the span covers
     * indices 6 to 11.
     */
    private fun showPrice(price: String) {
        val priceBuilder = SpannableString(
            requireContext().resources.getString(R.string.card_price) + " " + price
        )
        // The span gives the price colorAccent without underline, and the transparent highlight
        // keeps a tap from flashing it.
        val priceSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The span only styles the price
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.colorAccent)
                ds.isUnderlineText = false
            }
        }
        priceBuilder.setSpan(
            priceSpan,
            priceBuilder.length - price.length,
            priceBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val cardPrice = requireView().findViewById<TextView>(R.id.card_price)
        cardPrice.text = priceBuilder
        cardPrice.movementMethod = LinkMovementMethod.getInstance()
        cardPrice.highlightColor = Color.TRANSPARENT
    }

    /**
     * Callback method to process expansion of the bottom sheet dialog
     */
    private fun onShowSheet(dialog: DialogInterface) {
        // Expand bottom sheet on show
        val bottomSheet =
            (dialog as BottomSheetDialog)
                .findViewById<View>(
                    R.id.design_bottom_sheet
                )!!
        // Forces the expanded state so the sheet opens at full height instead of its collapsed
        // peek height.
        BottomSheetBehavior.from(bottomSheet).setState((BottomSheetBehavior.STATE_EXPANDED))

    }

    /**
     * Callback method for close button click
     */
    private fun onCloseClicked(view: View) {
        // Dismiss the bottom sheet
        dismiss()
    }

    /**
     * Callback method to process buy button click
     */
    private fun onBuyClicked(view: View) {
        // The shimmer stops and the sheet is dismissed before the parent is notified, so the sheet
        // is already closing when onPurchase runs. This sheet passes "buy_now" and the card's
        // table id.
        Log.d("payment->", "clicked on buy card")
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).stopShimmer()
        dismiss()
        listener!!.onPurchase("buy_now", cardDetails!!.cardTableId)

    }

    /**
     * Receives the mode string and, as the Int argument, the card's table id.
     */
    interface PurchaseListener {
        fun onPurchase(mode: String, cardType: Int)
    }

    companion object {
        private const val ARG_CARD_DETAILS = "card_details"
        private const val ARG_CARD_TYPE = "card_type"

        /**
         * Both values go into the arguments as Serializable, and the sheet needs a non-null
         * CardDetails to display.
         */
        @JvmStatic
        fun newInstance(cardDetails: CardDetails?, cardType: CardType2?): PurchaseSheet {
            val purchaseSheet = PurchaseSheet()
            val args = Bundle()
            args.putSerializable(ARG_CARD_DETAILS, cardDetails)
            args.putSerializable(ARG_CARD_TYPE, cardType)
            purchaseSheet.arguments = args
            return purchaseSheet
        }
    }
}
