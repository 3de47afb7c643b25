/*
 * Shows a bottom sheet that offers one video card for purchase and hands the buy tap back to the
 * parent fragment. newInstance puts the card details and type into the arguments. onCreate reads
 * them back, and onViewCreated then fills in the title, benefit texts, thumbnail, a tappable
 * support number and a price. The PreferenceStore flags choose WhatsApp or the phone dialer for
 * help. They also choose whether the price comes from an asynchronous Play Billing SKU query
 * through HomeActivity's client or from the template's own discounted price. A tap on pay closes
 * the sheet and calls PurchaseListener.onBuy with the card id.
 */
package com.bellavia.shaadicardmaker.ui.login

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetailsParams
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.common.enums.CardType2
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.images.ImageLoader
import com.bellavia.shaadicardmaker.images.GlideImageLoader
import com.bellavia.shaadicardmaker.ui.home.HomeActivity
import com.bellavia.shaadicardmaker.ui.home.mycards.model.VideoCardDetails
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_bottomsheet_purchase_video.*

class PurchaseVideoSheet : BottomSheetDialogFragment() {
    // Set in onViewCreated, so it is null until the view exists; every later read unwraps it with
    // !!.
    private var config: PreferenceStore? = null

    private var cardDetails: VideoCardDetails? = null
    private var cardType: CardType2? = null
    private var listener: PurchaseListener? = null
    private var imageLoader: ImageLoader? = null

    companion object {

        /**
         * The bundle keys must match the ones onCreate reads, and either value may be null.
         */
        fun newInstance(details: VideoCardDetails?, cardType: CardType2?) = PurchaseVideoSheet().apply {
            arguments = Bundle().apply {
                putSerializable("card_details", details)
                putSerializable("card_type", cardType)
            }
        }
    }

    interface PurchaseListener {
        fun onBuy(tag: String, cardId: Int)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment that does not implement PurchaseListener makes this cast throw; with
        // no parent fragment the listener stays null.
        listener = parentFragment as PurchaseListener?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When no arguments were set, cardDetails and cardType stay null.
        arguments?.let {
            cardDetails = requireArguments().getSerializable("card_details") as VideoCardDetails?
            cardType = requireArguments().getSerializable("card_type") as CardType2?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(
            R.layout.fragment_bottomsheet_purchase_video,
            container,
            false
        )
        // Opening fully expanded shows the whole sheet at once rather than only its peek height.
        dialog!!.setOnShowListener { dialog -> expandBottomSheet(dialog) }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        config = PreferenceStore(context)

        // The shimmer runs until onBuyClicked stops it; closing the sheet any other way does not
        // stop it.
        shimmerLayout.startShimmer()
        // Only VIDEO_CARD replaces the title and benefit texts; other types keep the texts from
        // the layout.
        if (cardType === CardType2.VIDEO_CARD) {
            bottom_sheet_title!!.setText(getString(R.string.buy_this_video))
            tvBenefitDescription1!!.setText(getString(R.string.high_quality_video_video))
            tvBenefitDescription2!!.setText(getString(R.string.invite_all_your_friends_amp_relatives_video))
        }
        setupViews()
    }

    private fun setupViews() {
        imageLoader = GlideImageLoader(context)
        close_sheet!!.setOnClickListener { v -> onCloseClicked(v) }
        imageLoader?.loadImage(cardDetails!!.getThumbnail(), template_image)
        pay_and_download!!.setOnClickListener { v -> onBuyClicked(v) }

        // Both branches build "need help", a label, " : " and the phone number, so the number is
        // always the tail of the string; the label is call_us or whatsapp_us.
        val helpText =
            if (!config!!.isWhatsappSupport()) requireContext().resources.getString(R.string.need_help) + " " + requireContext().resources.getString(
                R.string.call_us
            ) + " " + ":" + " " + config!!.getSupportContactPhone()
            else requireContext().resources.getString(R.string.need_help) + " " + requireContext().resources.getString(
                R.string.whatsapp_us
            ) + " " + ":" + " " + config!!.getSupportContactPhone()
        val helpSpannable = SpannableString(helpText)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                if(!config!!.isWhatsappSupport()){
                    ViewUtils.openDialer(config!!.getSupportContactPhone(),context)
                }else{
                    ViewUtils.openWhatsApp(config!!.getSupportContactPhone(),context)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.colorNavyBlue)
                ds.isUnderlineText = true
            }
        }
        // The span starts at length minus the phone length, so only the number is clickable, e.g.
        // a 5-digit phone in a 30-character text gives the range 25 to 30.
        helpSpannable.setSpan(
            clickableSpan,
            helpSpannable.length - config!!.getSupportContactPhone().length,
            helpSpannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        need_help!!.text = helpSpannable
        need_help!!.movementMethod = LinkMovementMethod.getInstance()
        // The transparent highlight hides the press background that LinkMovementMethod would
        // otherwise draw on the tapped span.
        need_help!!.highlightColor = Color.TRANSPARENT

        if (config!!.isUseInAppPurchase()) {
            // The host activity must be HomeActivity for this cast to succeed.
            val h = context as HomeActivity
            val client = h.getBillingClientIfReady()
            // If billing is not ready, no price is shown, because showPrice is never called on
            // this path.
            if (client != null) {
                cardDetails!!.getTemplateDetails().getPriceAndroidDiscounted()
                val skuDetailsParams = SkuDetailsParams.newBuilder().apply {
                    setSkusList(listOf(cardDetails!!.getTemplateDetails().getAndroidProductId()))
                    setType(BillingClient.SkuType.INAPP)
                }.build()
                // The callback runs when Play Billing answers. A non-OK response or no matching
                // SKU leaves the price as a single space. When several SKUs match, the last one
                // wins.
                client.querySkuDetailsAsync(skuDetailsParams) { result, skuDetailsList ->
                    var rupee = " "
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        if (skuDetailsList!!.isNotEmpty()) {
                            skuDetailsList.forEach { skuDetail ->
                                if (skuDetail.sku == cardDetails!!.getTemplateDetails().getAndroidProductId()) {
                                    rupee = skuDetail.price
                                }
                            }
                        }
                    }
                    showPrice(rupee)
                }
            }
        } else {
            // Without in-app purchase, the price is the currency symbol, a space and the formatted
            // discounted amount.
            showPrice(cardDetails!!.getTemplateDetails().getCurrencySymbol() + " " + ViewUtils.formatAmount(cardDetails!!.getTemplateDetails().getPriceAndroidDiscounted()))
        }
    }

    private fun showPrice(rupee: String) {
        // The price is appended after the label, e.g. label "Price" and price "₹99" give "Price
        // ₹99", and the span covers its last 3 characters.
        val priceSpannable = SpannableString(requireContext().getResources().getString(R.string.card_price) + " " + rupee)
        // The span's click does nothing; it only supplies the accent colour without an underline.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.colorAccent)
                ds.isUnderlineText = false
            }
        }
        priceSpannable.setSpan(
            clickableSpan,
            priceSpannable.length - rupee.length,
            priceSpannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        card_price!!.text = priceSpannable
        card_price!!.movementMethod = LinkMovementMethod.getInstance()
        card_price!!.highlightColor = Color.TRANSPARENT
    }

    private fun expandBottomSheet(dialog: DialogInterface) {
        val sheetDialog: BottomSheetDialog = dialog as BottomSheetDialog
        // design_bottom_sheet is the container view that BottomSheetDialog wraps the content in,
        // and the behavior is read from it.
        val bottomSheet = sheetDialog.findViewById<View>(R.id.design_bottom_sheet)!!
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    // Stops the shimmer and dismisses the sheet before notifying the listener, passing the fixed
    // tag "buy_now" and the card id.
    private fun onBuyClicked(view: View) {
        Log.d("payment->", "clicked on buy video card")
        shimmerLayout.stopShimmer()
        dismiss()
        listener!!.onBuy("buy_now",
            cardDetails!!.getCardId()
        )
    }

}
