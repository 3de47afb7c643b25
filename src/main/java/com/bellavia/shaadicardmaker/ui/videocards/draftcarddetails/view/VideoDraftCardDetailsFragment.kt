/*
 * Shows one video card draft, picked by a table id in the fragment arguments, in one of two
 * layouts: a processing layout with a circular percentage, or a ready layout with video playback,
 * share, edit and a pay button. Presenters built in onViewCreated report back through the view
 * interfaces this class implements, and sticky EventBus progress events move the percentage. When
 * rendering reports 100 percent, the card state is queried again. Payment responses reaching
 * onTemplateSelected go to Play Billing, Razorpay or a Stripe hand-off to the host. The host must
 * implement ActivityInteractionListener and be a HomeActivity, which supplies the shared player
 * and billing client.
 */
package com.bellavia.shaadicardmaker.ui.videocards.draftcarddetails.view

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import at.grabner.circleprogress.CircleProgressView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.application.BaseApplication
import com.bellavia.shaadicardmaker.common.AppState
import com.bellavia.shaadicardmaker.common.enums.CardType2
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.span.view.ErrorView
import com.bellavia.shaadicardmaker.ui.home.HomeActivity
import com.bellavia.shaadicardmaker.ui.home.mycards.model.VideoCardDetails
import com.bellavia.shaadicardmaker.ui.payment.initiate.model.InitiatePaymentResponse
import com.bellavia.shaadicardmaker.ui.payment.buycard.presenter.BuyCardPresenter
import com.bellavia.shaadicardmaker.ui.payment.buycard.presenter.BuyCardPresenterImpl
import com.bellavia.shaadicardmaker.ui.payment.buycard.interactor.BuyCardInteractor
import com.bellavia.shaadicardmaker.ui.callback.TemplateSelectionListener
import com.bellavia.shaadicardmaker.ui.purchase.freecard.presenter.FreeCardPurchaser
import com.bellavia.shaadicardmaker.ui.purchase.freecard.presenter.FreeCardPurchaserImpl
import com.bellavia.shaadicardmaker.ui.purchase.freecard.provider.FreeCardServiceImpl
import com.bellavia.shaadicardmaker.ui.purchase.freecard.view.FreeCardView
import com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_post.view.CardShareBottomSheetFragment
import com.bellavia.shaadicardmaker.ui.login.PurchaseVideoSheet
import com.bellavia.shaadicardmaker.ui.video.progress.model.CardProgressEvent
import com.bellavia.shaadicardmaker.ui.video.progress.presenter.CardActionPresenter
import com.bellavia.shaadicardmaker.ui.video.progress.presenter.CardActionPresenterImpl
import com.bellavia.shaadicardmaker.ui.video.progress.provider.CardActionRepository
import com.bellavia.shaadicardmaker.ui.video.share.presenter.ShareLinkPresenter
import com.bellavia.shaadicardmaker.ui.video.share.presenter.ShareLinkPresenterImpl
import com.bellavia.shaadicardmaker.ui.video.share.provider.ShareLinkInteractor
import com.bellavia.shaadicardmaker.ui.video.share.view.ShareLinkView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.DynamicLink
import com.razorpay.Checkout
import java.io.IOException
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the callbacks of several presenters and two bottom sheets. Most fields stay null
 * until onViewCreated, so the `!!` uses below depend on the view having been created first.
 */
class VideoDraftCardDetailsFragment : Fragment(), ErrorView, FreeCardView,
    TemplateSelectionListener, DraftCardDetailsView, ShareLinkView,
    CardShareBottomSheetFragment.ShareSheetParentListener, PurchaseVideoSheet.PurchaseListener {

    /**
     * Built and configured in onViewCreated, so setProgressDialogVisible throws if it is called
     * before then.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Each presenter is created in onViewCreated with this fragment as its view and a new provider
     * instance, and is null before that.
     */
    private var freeCardPresenter: FreeCardPurchaser? = null
    private var videoPercentagePresenter: CardActionPresenter? = null
    private var buyCardPresenter: BuyCardPresenter? = null
    private var shareLinkPresenter: ShareLinkPresenter? = null
    private var analytics: FirebaseAnalytics? = null

    /**
     * Set in onAttach and cleared in onDetach, so every `listener!!` call is only valid while the
     * fragment is attached.
     */
    private var listener: ActivityInteractionListener? = null
    /**
     * Stored by showDraftCard and read later by createMediaSource, showPaymentSheet and the Stripe
     * branch of onTemplateSelected.
     */
    private var cardDetails: VideoCardDetails? = null


    /**
     * Borrowed from HomeActivity rather than created here, so onDestroyView only detaches and
     * pauses it and never releases it.
     */
    private var player: SimpleExoPlayer? = null
    private var blinkAnimation: Animation? = null
    /**
     * Read from the arguments in onCreate, falling back to -1 when the key is absent. It is the id
     * for every presenter call, for progress-event matching and for AppState.
     */
    private var cardTableId: Int = 0

    //  RAZORPAY PAYMENT
    private var userSession: PreferenceStore? = null

    /**
     * AppState receives the card type and table id before checkout opens, so that state is already
     * in place when the payment completes. Any exception while building the options or opening
     * checkout is only logged, and the user sees nothing.
     */
    private fun startRazorpayCheckout(amount: Float, transactionId: Int, currency: String) {
        AppState.cardType = CardType2.VIDEO_CARD
        AppState.cardTableId = cardTableId

        val co = Checkout()

        try {
            val options = JSONObject()
            options.put("name", "Card Studio")
            options.put("description", "Video Charges")
            options.put("currency", currency)
            // The amount is converted to the smallest currency unit and sent as a string, for
            // example 250.5 becomes "25050.0".
            options.put("amount", (amount * 100).toString())

            val note = JSONObject().put("transaction_id", transactionId)
            options.put("notes", note)

            co.open(activity, options)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("Payment Error", e.toString() + "")
        }

    }

    //  IN APP SKU DETAILS
    private lateinit var skuDetails: SkuDetails
    /**
     * Assigned only in showDraftCard, and only when HomeActivity returns a ready client.
     * skuDetails is set only when a queried SKU matches the template's product id.
     * onTemplateSelected checks both with isInitialized and does nothing when either is missing.
     */
    private lateinit var billingClient: BillingClient

    //  DEEP LINKING
    private fun createShareLink() {
        // Wraps the long share link in a short dynamic link whose social preview carries the app
        // name, tagline and an icon. On success it stores the short link and opens the share
        // sheet. A new short link is requested on every call, including when the long link is
        // reused.
        val builder = FirebaseDynamicLinks.getInstance()
            .createDynamicLink()

        // This runs only after onShareLinkReady has stored a non-null link.
        builder.setLink(Uri.parse(shareLink))
        builder.setDomainUriPrefix("https://invites.example")

        // The no-argument builder targets this app's own package on Android.
        val androidParams = DynamicLink.AndroidParameters.Builder()
            .build()
        builder.setAndroidParameters(androidParams)

        val iosParams = DynamicLink.IosParameters.Builder("com.example.cardapp")
            .build()
        builder.setIosParameters(iosParams)

        val socialParams = DynamicLink.SocialMetaTagParameters.Builder()
        socialParams.setTitle(BaseApplication.instance!!.getString(R.string.app_name))
        socialParams.setDescription(BaseApplication.instance!!.getString(R.string.app_tag_line))
        socialParams.setImageUrl(
            Uri.parse(
                "https://media.example/" +
                        "media/manual/favicon.png"
            )
        )
        builder.setSocialMetaTagParameters(socialParams.build())

        // The success callback may arrive after the fragment has been removed. isAdded guards the
        // show call so the sheet is only attached while childFragmentManager is usable.
        builder
            .buildShortDynamicLink()
            .addOnSuccessListener { shortDynamicLink ->
                shortLink = shortDynamicLink.shortLink!!
                    .toString()
                val shareBottomSheetFragment = CardShareBottomSheetFragment.newInstance(
                    shortLink
                )
                if (isAdded) {
                    shareBottomSheetFragment.show(
                        childFragmentManager,
                        CardShareBottomSheetFragment::class.java.name
                    )
                }
            }
    }

    // Media Player
    private fun createMediaSource(): MediaSource {

        // Requires cardDetails to be set. setupPlayer is only called from showDraftCard after
        // the video URL is found non-empty.
        val cache = BaseApplication.getCache()

        // Reads go through the application's shared cache before the HTTP upstream, so a video
        // played once can be served again from the cache.
        val dataSourceFactory =
            CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(DefaultHttpDataSourceFactory("ExoplayerDemo"))
        val videoUri = Uri.parse(
            cardDetails!!.videoUrl
        )

        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(videoUri))
    }

    /**
     * Binds the activity's player to this layout's PlayerView, hides the controls, then prepares a
     * fresh source and autoplays it. Each call re-prepares the player, so a second READY delivery
     * restarts playback from the start.
     */
    private fun setupPlayer() {
        player = (activity as HomeActivity).player
        requireView().findViewById<PlayerView>(R.id.player_view).player = player
        requireView().findViewById<PlayerView>(R.id.player_view).hideController()

        player!!.prepare(createMediaSource())

        player!!.setPlayWhenReady(true)
    }

    fun onLoadError(error: IOException) {
        ViewUtils.showToast(context, "Unable to load the video.")
    }

    /**
     * Tells the host that the free purchase went through, passing the table id.
     */
    override fun showSuccess() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = VISIBLE
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = GONE
        listener!!.onAction(
            ActionType.FREE_PURCHASED_CARD,
            cardTableId
        )
    }

    //  BUY NOW FUNCTIONALITY
    fun startBuyNowPayment(
        cardId: Int
    ) {
        // The cardId here is the value onBuy received from the purchase sheet, not cardTableId.
        // The presenter's reply arrives through this fragment's view callbacks.
        analytics!!.logEvent("click_payment_buy_now", null)

        buyCardPresenter!!.buyCard(
            userSession!!.accessToken,
            CardType2.VIDEO_CARD,
            cardId
        )
    }


    /**
     * Any message text from a presenter is shown as a toast.
     */
    override fun onTextChanged(message: String) {
        ViewUtils.showToast(context, message)
    }




    /**
     * Both flags are set so that taps are ignored, not just drawn as disabled, while a link is
     * being generated.
     */
    override fun setShareEnabled(enabled: Boolean) {
        requireView().findViewById<TextView>(R.id.tvShare)
            .isEnabled = enabled
        requireView().findViewById<TextView>(R.id.tvShare)
            .isClickable = enabled
    }

    override fun onFlagChanged(loading: Boolean) {
        // The view may already be gone when the presenter reports back
        if (view?.findViewById<ProgressBar>(R.id.progressBar) != null) {
            // While loading, the spinner takes the player's place. When loading ends, the player
            // view is shown again even if no video has been prepared yet.
            if (loading) {
                requireView().findViewById<PlayerView>(R.id.player_view).visibility = GONE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = VISIBLE
            } else {
                requireView().findViewById<PlayerView>(R.id.player_view).visibility = VISIBLE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = GONE
            }
        }
    }

    /**
     * The long link is cached after the first generation, so later Share taps skip the presenter.
     * shortLink is rebuilt on each share.
     */
    private var shareLink: String? = null
    private var shortLink: String? = null

    /**
     * Reached either from the presenter or directly from the Share tap when a cached link exists.
     */
    override fun onShareLinkReady(shareLink: String) {
        this.shareLink = shareLink
        createShareLink()
    }

    /**
     * Fails fast when the host does not implement the listener, rather than failing later at the
     * first `listener!!` call.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is ActivityInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(
                "$context must implement OnActivityDetailInteractionListener"
            )
        }
    }

    /**
     * requireArguments throws if the fragment was created without newInstance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cardTableId = requireArguments().getInt(
            KEY_CARD_TABLE_ID, -1
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_video_draft_card_details,
            container,
            false
        )
    }

    /**
     * The player is detached from the view before the reference is dropped, so the activity-owned
     * player no longer draws into a destroyed surface. It is paused but left alive for the
     * activity.
     */
    override fun onDestroyView() {
        view?.findViewById<PlayerView>(R.id.player_view)?.player = null
        player?.setPlayWhenReady(false)
        player = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }


    /**
     * Registration is tied to onStart and onStop. Because the subscriber is sticky, each restart
     * immediately delivers the last posted progress event again.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault()
            .register(this)
    }

    override fun onStop() {
        EventBus.getDefault()
            .unregister(this)
        super.onStop()
    }


    /**
     * Sticky delivery on the main thread means a fragment shown after rendering began still gets
     * the latest percentage as soon as it registers. requireView is safe here because onStart
     * follows onViewCreated.
     */
    @Subscribe(
        threadMode = (ThreadMode.MAIN),
        sticky = true
    )
    fun onVideoPercentageChangeEvent(
        videoPercentageChangeEvent: CardProgressEvent
    ) {
        Log.d(
            "VideoDraftCardDetailsFr", "cardTableId: $cardTableId"
        )
        Log.d(
            "VideoDraftCardDetailsFr", "videoPercentageChangeEvent.getCardId(): " + "" +
                    videoPercentageChangeEvent
        )
        requireView().findViewById<CircleProgressView>(R.id.progressBarPercentage)
            .setShowTextWhileSpinning(true)
        // Events for other cards only toggle the spinning-text flag. For example, with cardTableId
        // 12, an event for card 7 changes no value.
        if (cardTableId == videoPercentageChangeEvent.cardId) {
            requireView().findViewById<CircleProgressView>(R.id.progressBarPercentage).setUnit("%")
            requireView().findViewById<CircleProgressView>(R.id.progressBarPercentage)
                .setValueAnimated(videoPercentageChangeEvent.percentage)
            Log.d(
                "VideoDraftCardDetailsFr", "unit set: " +
                        videoPercentageChangeEvent
            )
            // Only an exact 100f triggers the re-query; 99.5 does not. The presenter then reports
            // the card's current state through this fragment's view callbacks.
            if (videoPercentageChangeEvent.percentage == 100f) {
                videoPercentagePresenter!!.checkCardProgress(
                    userSession!!
                        .accessToken,
                    cardTableId
                )
            }
        }
    }


    // Lifecycle Methods
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The remaining setup must run here, because userSession, analytics and the presenters are
        // first created in this method, and many methods rely on them with `!!`.
        super.onViewCreated(view, savedInstanceState)
        userSession = PreferenceStore(context)
        analytics = FirebaseAnalytics.getInstance(requireContext())
        progressDialog = ProgressDialog(context)
        progressDialog!!.isIndeterminate = false
        progressDialog!!.setCancelable(false)
        progressDialog!!.setTitle("Loading . .")
        progressDialog!!.setMessage("Please wait . .")

        ViewUtils.setupView(view)

        // Tells the host that the view is ready, before the presenters exist.
        listener!!.onReady()

        assert(
            arguments != null
        )
        freeCardPresenter = FreeCardPurchaserImpl(
            this, FreeCardServiceImpl()
        )
        videoPercentagePresenter = CardActionPresenterImpl(
            this, CardActionRepository()
        )
        buyCardPresenter = BuyCardPresenterImpl(
            this, BuyCardInteractor()
        )
        shareLinkPresenter = ShareLinkPresenterImpl(
            this, ShareLinkInteractor()
        )
        Log.d(
            "VideoDraftCardDetailsFr", "onViewCreated: cardTableId = " +
                    cardTableId
        )
        // Requests the card's state each time the view is created. The result comes back through
        // the DraftCardDetailsView callbacks, such as showDraftCard.
        if (videoPercentagePresenter != null) {
            videoPercentagePresenter!!
                .checkCardProgress(
                    userSession!!.accessToken,
                    cardTableId
                )
        }

        analytics!!.logEvent("view_preview_video_card", null)

        // The bottom bar is hidden in both the ready and the processing layouts.
        if (requireView().findViewById<LinearLayout>(R.id.bottom_bar) != null) {
            requireView().findViewById<LinearLayout>(R.id.bottom_bar).visibility = GONE
        }

        // Starts the blink on the waiting title. The attached listener reacts to nothing.
        blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blink)
        blinkAnimation?.setAnimationListener(BlinkAnimationListener())
        requireView().findViewById<TextView>(R.id.tvWaitingTitle)
            .startAnimation(blinkAnimation)

        requireView().findViewById<TextView>(R.id.tvEdit)
            .setOnClickListener({
                listener!!.onAction(
                    ActionType.EDIT_CARD,
                    cardTableId
                )
            })
        // On the first tap the presenter generates a link, which returns through onShareLinkReady.
        // Later taps reuse the cached link directly.
        requireView().findViewById<TextView>(R.id.tvShare)
            .setOnClickListener({
                if (shareLink == null) {
                    if (shareLinkPresenter != null) {
                        shareLinkPresenter!!
                            .generateShareLink(userSession!!.accessToken, cardTableId)
                    }
                } else {
                    onShareLinkReady(shareLink!!)
                }
            })

        // Back navigation is delegated to the host, which this cast assumes is a HomeActivity.
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener(
                {
                    (context as HomeActivity).onBackPressed()
                }
            )
    }


    /**
     * Three payment routes: Play Billing when the session prefers in-app purchase, otherwise
     * Razorpay for any gateway other than "stripe", or a hand-off to the host for Stripe.
     */
    override fun onTemplateSelected(initiatePaymentResponse: InitiatePaymentResponse) {
        if (userSession!!.isUseInAppPurchase) {
            // If the billing client or the SKU has not arrived yet, the response is silently
            // dropped.
            if (this::skuDetails.isInitialized && this::billingClient.isInitialized) {
                val transactionId = initiatePaymentResponse.transactionId
                try {
                    val `object` = JSONObject()
                    `object`.put("transaction_id", transactionId)
                    // The amount stored here is the SKU's formatted price string, not a number.
                    `object`.put("amount", skuDetails.price)
                    AppState.cardType = CardType2.VIDEO_CARD
                    AppState.cardTableId = cardTableId
                    // The transaction id and price travel as JSON in the billing flow's account id
                    // field.
                    val flowParams = BillingFlowParams
                        .newBuilder()
                        .setSkuDetails(skuDetails)
                        .setObfuscatedAccountId(`object`.toString())
                        .build()
                    billingClient.launchBillingFlow(context as Activity, flowParams)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        } else {
            // For non-Stripe gateways, checkout opens only when the response marks payment as
            // enabled; otherwise nothing happens.
            if (initiatePaymentResponse.gateway != "stripe") {
                val transactionId = initiatePaymentResponse.transactionId
                if (initiatePaymentResponse.isPaymentEnabled) {
                    startRazorpayCheckout(
                        initiatePaymentResponse.amount, transactionId,
                        initiatePaymentResponse.currencyCode
                    )
                }
            } else {
                // The host receives a map holding the whole response and the template's currency
                // symbol, with an empty string when the symbol is null.
                AppState.cardType = CardType2.VIDEO_CARD
                AppState.cardTableId = cardTableId
                val bundle = HashMap<String, Any>()
                bundle["response"] = initiatePaymentResponse
                bundle["symbol"] = if (cardDetails!!.templateDetails
                        .currencySymbol == null
                ) "" else cardDetails!!.templateDetails.currencySymbol
                listener!!.onAction(
                    ActionType.STRIP_PAYMENT,
                    bundle
                )
            }
        }
    }

    /**
     * Callers must wait until onViewCreated has built the dialog.
     */
    fun setProgressDialogVisible(visible: Boolean) {
        if (visible) {
            progressDialog!!.show()
        } else {
            progressDialog!!.dismiss()
        }
    }

    /**
     * A status of "READY", in any letter case, selects the playable layout. Any other status,
     * including null, selects the processing layout.
     */
    override fun showDraftCard(cardDetails: VideoCardDetails) {
        Log.d(
            "VideoDraftCardDetailsFr", "setCardDetails() called with: cardDetails = [" +
                    cardDetails + "]"
        )
        this.cardDetails = cardDetails


        // The billing callback below captures and reassigns this, so the button text can be set
        // after the asynchronous SKU query returns.
        var price = ""

        if ("READY".equals(
                cardDetails.status,
                ignoreCase = true
            )
        ) {

            //            Show all the UI elements (buttons with DownloadIcons)
            requireView().findViewById<RelativeLayout>(R.id.llWaitingStatus)
                .visibility = GONE
            requireView().findViewById<PlayerView>(R.id.player_view).visibility = VISIBLE
            requireView().findViewById<Button>(R.id.get_this_card)
                .visibility = VISIBLE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility =
                VISIBLE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).startShimmer()

            requireView().findViewById<TextView>(R.id.tvShare)
                .visibility = VISIBLE
            requireView().findViewById<TextView>(R.id.tvEdit)
                .visibility = VISIBLE
            // With in-app purchase, the label comes from the Play SKU price. If HomeActivity has
            // no ready client yet, the button keeps its existing text and no SKU is stored.
            if (userSession!!.isUseInAppPurchase) {
                val readyClient = (context as HomeActivity).getBillingClientIfReady()
                if (readyClient != null) {
                    billingClient = readyClient
                    val price1 = cardDetails.templateDetails
                        .priceAndroidDiscounted

                    // Retrieve a value for "skuDetails" by calling querySkuDetailsAsync().
                    val params = SkuDetailsParams.newBuilder()
                        .setSkusList(
                            listOf(
                                cardDetails.templateDetails
                                    .androidProductId
                            )
                        )
                        .setType(BillingClient.SkuType.INAPP)
                        .build()
                    // The callback acts only on response code 0 with a non-empty list. Otherwise
                    // the label and skuDetails stay unchanged.
                    billingClient.querySkuDetailsAsync(
                        params
                    ) { billingResult, skuDetailsList ->
                        if (billingResult.responseCode == 0) {
                            if (!skuDetailsList!!.isEmpty()) {
                                for (`object` in skuDetailsList) {
                                    // Only the entry whose sku equals the template productId sets
                                    // the price and skuDetails. If several match, the last one
                                    // wins.
                                    if (`object`.sku == cardDetails.templateDetails
                                            .androidProductId
                                    ) {
                                        price = `object`.price
                                        price =
                                            requireContext().getString(R.string.PAY) + " " + price + " " + requireContext().getString(
                                                R.string.AND_DOWNLOAD
                                            )
                                        skuDetails = `object`
                                    }
                                }
                                // If no SKU matched, this sets the button to an empty label.
                                requireView().findViewById<Button>(R.id.get_this_card)
                                    .text = price
                            }
                        }
                    }
                }
            } else {
                // Without in-app purchase, the label is the template's currency symbol, a space
                // and ViewUtils.formatPrice of the discounted price, wrapped in the PAY and
                // AND_DOWNLOAD strings.
                price = cardDetails.templateDetails
                    .currencySymbol + " " + ViewUtils.formatPrice(
                    cardDetails.templateDetails
                        .priceAndroidDiscounted
                )

                price = requireContext().getString(R.string.PAY) + " " + price + " " + requireContext().getString(
                    R.string.AND_DOWNLOAD
                )

                requireView().findViewById<Button>(R.id.get_this_card)
                    .text = price
            }

            // Playback starts only when a non-empty URL exists, which is what createMediaSource
            // relies on.
            if (!cardDetails.videoUrl.isNullOrEmpty()) {
                setupPlayer()
            }
        } else {
            //            Show the progressbar with processing message
            requireView().findViewById<CircleProgressView>(R.id.progressBarPercentage)
                .setValueAnimated(cardDetails.progress)
            requireView().findViewById<CircleProgressView>(R.id.progressBarPercentage).setUnit("%")
            requireView().findViewById<RelativeLayout>(R.id.llWaitingStatus)
                .visibility = VISIBLE

            //            Hide all the UI elements (buttons with DownloadIcons)
            requireView().findViewById<Button>(R.id.get_this_card)
                .visibility = GONE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).stopShimmer()
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility =
                GONE

            requireView().findViewById<PlayerView>(R.id.player_view).visibility = GONE
            requireView().findViewById<TextView>(R.id.tvShare)
                .visibility = GONE
            requireView().findViewById<TextView>(R.id.tvEdit)
                .visibility = GONE
        }

        // The click handler is bound in both branches, though the button is only visible in the
        // READY layout.
        requireView().findViewById<Button>(R.id.get_this_card)
            .setOnClickListener(
                {
                    onClickThisCard(cardDetails)
                }
            )
    }

    /**
     * Any non-zero discounted price goes through the payment sheet, and exactly 0f takes the free
     * path. For example, 0.0 is free and 0.01 opens the sheet.
     */
    private fun onClickThisCard(cardDetails: VideoCardDetails) {
        analytics!!.logEvent("click_payment_get_this_card", null)
        if (cardDetails.templateDetails
                .priceAndroidDiscounted != 0f
        ) {
            showPaymentSheet()
        } else {
            analytics!!.logEvent("click_payment_get_this_free_card", null)
            freeCardPresenter!!
                .purchase(userSession!!.accessToken, CardType2.VIDEO_CARD, cardTableId)
        }
    }

    /**
     * The host is asked to release the media player before the purchase sheet opens. The sheet is
     * only shown while the fragment is added.
     */
    private fun showPaymentSheet() {
        listener!!.onAction(
            ActionType.RELEASE_MEDIA_PLAYER,
            null
        )
        val paymentSheet =
            PurchaseVideoSheet.newInstance(
                cardDetails,
                CardType2.VIDEO_CARD
            )
        if (isAdded) {
            paymentSheet.show(
                childFragmentManager,
                PurchaseVideoSheet::class.java.name
            )
        }
    }

    /**
     * Starts the buy flow with the card type id that the sheet passes in. The coupon code is not
     * passed on.
     */
    override fun onBuy(
        couponCode: String,
        cardTypeId: Int
    ) {
        startBuyNowPayment(cardTypeId)
    }


    /**
     * onReady fires once per view creation. The onAction payload depends on the type: an Int table
     * id for EDIT_CARD and FREE_PURCHASED_CARD, null for RELEASE_MEDIA_PLAYER, and a HashMap for
     * STRIP_PAYMENT.
     */
    interface ActivityInteractionListener {
        fun onReady()

        fun onAction(
            actionType: ActionType,
            data: Any?
        )
    }

    enum class ActionType {
        EDIT_CARD,
        FREE_PURCHASED_CARD,
        RELEASE_MEDIA_PLAYER,
        STRIP_PAYMENT
    }

    /**
     * Every callback is empty, so the blink runs exactly as the animation resource defines it.
     */
    private class BlinkAnimationListener :
        Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {}

        override fun onAnimationRepeat(animation: Animation) {}
    }

    companion object Factory {

        private const val KEY_CARD_TABLE_ID = "card_table_id"

        /**
         * This is the way to supply the table id, because onCreate reads it with requireArguments.
         */
        @JvmStatic
        fun newInstance(cardTableId: Int): VideoDraftCardDetailsFragment {
            val bundle = Bundle()
            bundle.putInt(KEY_CARD_TABLE_ID, cardTableId)
            val fragment = VideoDraftCardDetailsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
