/*
 * Shows a bottom sheet with a card preview in a WebView, a "buy" action, a "send invites for free"
 * action, a tappable support contact and the card's price. newInstance puts CardDetails and
 * CardType2 into the arguments, and onCreate reads them back. onViewCreated creates the
 * preferences and analytics objects, changes the text for video cards and then calls setupContent,
 * which needs all of these already set. Each action button dismisses the sheet and passes an
 * action string, an optional share text and the card id to the parent fragment's Listener. The
 * price comes either from an asynchronous Play Billing SKU query or straight from the card's own
 * price fields.
 */
package com.bellavia.shaadicardmaker.ui.login

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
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
import android.webkit.WebViewClient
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
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.fragment_bottomsheet_send_for_free.*

class SendForFreeSheet : BottomSheetDialogFragment() {

    // Filled from the arguments in onCreate. Most methods dereference it with !!, so the sheet
    // must be built through newInstance with non-null card details.
    private var cardDetails: CardDetails? = null
    private var cardType: CardType2? = null

    // Taken from parentFragment in onAttach, so the sheet must be added by a fragment that
    // implements Listener. Both action buttons call it with !!.
    private var listener: Listener? = null

    // Created in onViewCreated before setupContent runs. The click handlers and the support span
    // read prefs later.
    private var prefs: PreferenceStore? = null
    private var analytics: FirebaseAnalytics? = null

    private fun setupContent() {

        GlideImageLoader(context)

        close_sheet.setOnClickListener { view: View ->
            onCloseClicked(view)
        }


        // Without a network the preview is replaced by the no-internet message, and every other
        // part of the sheet is still set up.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            webView.settings.javaScriptEnabled = true
            // A 1% initial scale, together with overview mode and a wide viewport, lets the page
            // zoom out until it fits the view width.
            webView.setInitialScale(1)
            webView.settings.loadWithOverviewMode = true
            webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
            webView.settings.useWideViewPort = true
            webView.settings.setSupportZoom(true);
            webView.settings.builtInZoomControls = true;
            webView.settings.displayZoomControls = false;
            webView.setWebViewClient(object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                }
            })
            webView.loadUrl(cardDetails!!.htmlUrl)

            // Consume move events so the preview itself does not scroll
            webView.setOnTouchListener { v, event ->
                event.action == MotionEvent.ACTION_MOVE
            }

            webView.isVerticalScrollBarEnabled = false;
            webView.isHorizontalScrollBarEnabled = false;
        }

        else
        {
            webView.visibility = View.GONE
            tvNoInternet.visibility = View.VISIBLE
            Log.d("Network Status=","network-false")
        }

            pay_and_download.setOnClickListener { view: View ->
            onBuyClicked(view)
        }

        sendForFree.setOnClickListener { view: View ->
            analytics!!.logEvent("free_invite_send_button_click", null)
            Log.d("payment->", "clicked on send invites for free ")
            onFreeInviteClicked(view)
        }

        // The label depends on the hour: a call label during day hours, a WhatsApp label
        // otherwise. In both cases the phone number comes last, which the span below relies on.
        val supportText: Spannable = if (prefs!!.isWithinDayHours) {
            SpannableString(
                requireContext().resources.getString(R.string.need_help) + " " +
                        requireContext().resources.getString(R.string.call_us) + " : " + prefs!!.supportContactPhone
            )
        } else {
            SpannableString(
                requireContext().resources.getString(R.string.need_help) + " " + requireContext().resources.getString(
                    R.string.whatsapp_us
                ) + " : " + prefs!!.supportContactPhone
            )
        }

        // The span covers only the trailing phone number. For a 40-character text with a
        // 10-character number it spans 30 to 40. onClick checks isWithinDayHours again at tap
        // time, so the action can differ from the label if the sheet stays open past the boundary.
        supportText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (prefs!!.isWithinDayHours) {
                    ViewUtils.callNumber(prefs!!.supportContactPhone, context)
                } else {
                    ViewUtils.openWhatsApp(prefs!!.supportContactPhone, context)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.colorNavyBlue)
                ds.isUnderlineText = true
            }
        }, supportText.length - prefs!!.supportContactPhone.length, supportText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        need_help.text = supportText
        // ClickableSpan only gets taps when LinkMovementMethod is set. The transparent highlight
        // stops a coloured box from showing on press.
        need_help.movementMethod = LinkMovementMethod.getInstance()
        need_help.highlightColor = Color.TRANSPARENT

        // The in-app-purchase flag decides where the price comes from: the Play Store SKU price or
        // the card's own amount and currency symbol.
        if (prefs!!.isUseInAppPurchase) {
            // Assumes the sheet is hosted in HomeActivity. If no billing client is ready, no price
            // is set and card_price keeps whatever the layout shows.
            val billingClient = (context as HomeActivity).billingClientIfReady
            if (billingClient != null) {
                cardDetails!!.price.amount
                val skuList = SkuDetailsParams.newBuilder()
                skuList.setSkusList(listOf(cardDetails!!.price.productId))
                skuList.setType(BillingClient.SkuType.INAPP)
                val params = skuList.build()
                // The result arrives asynchronously in onSkuDetailsResult, which writes the price
                // text.
                billingClient.querySkuDetailsAsync(params) { billingResult, list -> onSkuDetailsResult(billingResult, list) }
            }
        } else {
            // Formats the price as the currency symbol, a space and the formatted amount.
            val currencyCode: String = cardDetails!!.price.currencySymbol
            val price: Float = cardDetails!!.price.amount
            setPriceText("$currencyCode ${ViewUtils.formatPrice(price)}")
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    // Stops the loading shimmer, closes the sheet, then reports "buy_now" with no value.
    private fun onBuyClicked(view: View) {
        Log.d("payment->", "clicked on buy card")

        shimmerLayout.stopShimmer()

        dismiss()
        listener!!.onOptionSelected("buy_now", null, cardDetails!!.cardTableId)
    }


    // Reports "send_invites_for_free" together with the card's share text, so the parent can share
    // it.
    private fun onFreeInviteClicked(view: View) {
        dismiss()
        val shareText = cardDetails!!.shareText
        listener!!.onOptionSelected("send_invites_for_free", shareText, cardDetails!!.cardTableId)
    }

    // The price starts as a single space, so a failed query or an unmatched SKU leaves the view
    // blank. If several entries match the product id, the last one wins.
    private fun onSkuDetailsResult(billingResult: BillingResult, skuDetails: List<SkuDetails>?) {
        var price = " "
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !skuDetails!!.isEmpty()) {
            for (details in skuDetails) {
                val sku = details.sku
                if (sku == cardDetails!!.price.productId) {
                    price = details.price
                }
            }
        }
        setPriceText(price)
    }

    // Called when the dialog is shown. It forces the sheet fully expanded instead of its collapsed
    // peek height.
    private fun expandBottomSheet(dialogInterface: DialogInterface) {
        val dialog = dialogInterface as BottomSheetDialog
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from<View>(bottomSheet!!)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    // The span always covers the whole string, because the start is length minus price.length,
    // which is 0. For "Rs 99" it spans 0 to 5. The click does nothing; the span only styles the
    // text black with no underline.
    private fun setPriceText(price: String) {
        val spannable: Spannable = SpannableString(price)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {

            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.black_100_percent)
                ds.isUnderlineText = false
            }
        }, spannable.length - price.length, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        card_price.text = spannable
        card_price.movementMethod = LinkMovementMethod.getInstance()
        card_price.highlightColor = Color.TRANSPARENT
    }

    // commitAllowingStateLoss keeps show from throwing after the host's state is saved, at the
    // cost of the sheet possibly not being restored.
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = parentFragment as Listener?
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialog1)
        if (arguments != null) {
            // These keys must match the ones written in newInstance.
            cardDetails = requireArguments().getSerializable("card_details") as CardDetails?
            cardType = requireArguments().getSerializable("card_type") as CardType2?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_bottomsheet_send_for_free, container, false)
        // The show listener is registered here because the DialogFragment's dialog already exists
        // by onCreateView.
        dialog!!.setOnShowListener { dialog -> expandBottomSheet(dialog) }
            return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        prefs = PreferenceStore(context)
        analytics = FirebaseAnalytics.getInstance(requireContext())
        Log.d("isFlagSendForFree", cardDetails!!.price.isSendForFree.toString())
        shimmerLayout.startShimmer()
        // Video cards hide the third benefit row and replace the title and the first two benefit
        // texts.
        if (cardType == CardType2.VIDEO_CARD) {
            llPoint3.visibility = View.GONE
            bottom_sheet_title.text = getString(R.string.buy_this_video)
            tvBenefitDescription1.text = getString(R.string.high_quality_video_video)
            tvBenefitDescription2.text =
                getString(R.string.invite_all_your_friends_amp_relatives_video)
        }

        setupContent()
    }

    // The action is either "buy_now" or "send_invites_for_free". The value is the share text for
    // the free option and null for buying.
    interface Listener {
        fun onOptionSelected(action: String, value: String?, cardId: Int)
    }

    companion object {

        /**
         * Puts both values into the arguments so they come back after the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(cardDetails: CardDetails?, cardType: CardType2?): SendForFreeSheet {
            return SendForFreeSheet().also {
                it.arguments = Bundle().apply {
                    putSerializable("card_details", cardDetails)
                    putSerializable("card_type",cardType)
                }
            }
        }
    }

}
