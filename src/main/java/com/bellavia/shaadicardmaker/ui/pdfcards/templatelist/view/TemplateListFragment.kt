/*
 * Shows one tab's content: either a paged two-column grid of templates or a single custom-card
 * offer with a buy button. Which one is shown depends on the is-template-list argument, checked in
 * onViewCreated. Arguments are read in onCreate, and the presenters are built in onViewCreated, so
 * their callbacks (showTemplates, showCustomCard, onPaymentInitiated) run after both. Paging state
 * (currentPage, totalPages, loadingMore, reachedEnd, loadedTemplates) is shared by the scroll
 * listener, loadTemplates and showTemplates. Template clicks and one payment path go to the host
 * activity through OnTemplateActionListener. The other payment path opens Razorpay Checkout here.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.common.AppState
import com.bellavia.shaadicardmaker.common.enums.CardType
import com.bellavia.shaadicardmaker.common.enums.CardType2
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.ui.pagination.PaginationScrollListener
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.model.BookmarkResponse
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.presenter.ImageTemplatePresenter
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.provider.BookmarkPresenter
import com.bellavia.shaadicardmaker.ui.bookmarklist.BookmarkListCallback
import com.bellavia.shaadicardmaker.ui.cards.customcard.model.CustomCardResponse
import com.bellavia.shaadicardmaker.ui.cards.customcard.presenter.CustomCardPresenter
import com.bellavia.shaadicardmaker.ui.cards.customcard.presenter.CustomCardPresenterImpl
import com.bellavia.shaadicardmaker.ui.cards.customcard.repository.CustomCardRepositoryImpl
import com.bellavia.shaadicardmaker.ui.cards.customcard.view.CustomCardView
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.model.ImageTemplatesResponse
import com.bellavia.shaadicardmaker.ui.model.TemplateDetails
import com.bellavia.shaadicardmaker.ui.templates.details.presenter.TemplateDetailsPresenter
import com.bellavia.shaadicardmaker.ui.templates.details.presenter.TemplateDetailsPresenterImpl
import com.bellavia.shaadicardmaker.ui.templates.details.provider.TemplateDetailsInteractor
import com.bellavia.shaadicardmaker.ui.payment.initiate.model.InitiatePaymentResponse
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.childfragment.TemplatesRecyclerViewAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.GsonBuilder
import com.razorpay.Checkout

import org.json.JSONException
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The presenters created in onViewCreated and the Koin-injected ImageTemplatePresenter report back
 * through the view and callback interfaces implemented here. The host must implement
 * OnTemplateActionListener, or onAttach throws.
 */
class TemplateListFragment : Fragment() , TemplateListView , BookmarkListCallback , CustomCardView , TemplatesRecyclerViewAdapter.TemplatesListener{

    private final val TAG = "TemplateListFragment"
    private lateinit var templatesPresenter: TemplateDetailsPresenter
    private val bookmarkPresenter by inject<BookmarkPresenter>()
    /**
     * Resolved lazily by Koin with this fragment and bookmarkPresenter as parameters, so it is
     * first built when onBookmarkChanged runs.
     */
    private val bookmarkInteractor: ImageTemplatePresenter by inject { parametersOf(this@TemplateListFragment, bookmarkPresenter) }
    private val sharedPrefs by inject<PreferenceStore>()
    private lateinit var customCardPresenter: CustomCardPresenter
    private lateinit var analytics: FirebaseAnalytics
    private var adapter: TemplatesRecyclerViewAdapter? = null
    private var cardType: CardType? = null
    private var parentCardType: CardType2? = null

    /**
     * Used only to turn sharedPrefs.templateTypes into a JSON string for the template request.
     */
    private val encoder = GsonBuilder().create()


    private var mListener: OnTemplateActionListener? = null
    /**
     * Raised by loadMoreItems and cleared in showTemplates; the scroll listener reads it through
     * isLoading.
     */
    private var loadingMore = false
    /**
     * Set once currentPage reaches totalPages; stops further page requests and gives the last grid
     * position a single-column span.
     */
    private var reachedEnd = false
    /**
     * Advanced before each next-page request, so inside showTemplates it is the number of the page
     * that just arrived.
     */
    private var currentPage = 1
    private var totalPages = 1
    /**
     * Running sum of items from non-empty pages; reset to 0 in setupRecyclerView.
     */
    private var totalTemplatesCount = 0
    private var currencySymbol: String? = null
    /**
     * Every template received so far, in page order; handed whole to the host on each template
     * click.
     */
    private val loadedTemplates= ArrayList<TemplateDetails>()


    /**
     * Hides the list and empty message, builds the Checkout options and opens Checkout on the host
     * activity. Email and contact prefill are added only when the stored values are non-blank. A
     * JSONException is printed and Checkout is not opened.
     */
    private fun startPayment(price: Float, transactionId: Int , currencyCode : String) {


        requireView().findViewById<RecyclerView>(R.id.templates_list).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.no_templates).visibility = View.GONE
        val checkout = Checkout()
        try {
            val options = JSONObject()
            options.put("name", "Invite Studio") //You can consider your Application name as title.
            options.put("description", "Template Charges") //You can provide payment description.
            options.put("currency", currencyCode)

            val email = sharedPrefs.email
            if (!email.isNullOrBlank()) {
                options.put("prefill.email", sharedPrefs.email) //provide customer's email-id.
            }
            val mobile = sharedPrefs.mobile
            if (!mobile.isNullOrBlank()) {
                options.put("prefill.contact", sharedPrefs.mobile) // Provide customer's mobile number.
            }

            // The amount goes in hundredths of the price, as text: 12.5f becomes 1250.0 and then
            // "1250.0".
            options.put("amount", (price * 100).toString())
            val preFill = JSONObject()
            preFill.put("transaction_id", transactionId)
            // The transaction id travels inside a nested notes object, not as a top-level option.
            options.put("notes", preFill)
            checkout.open(activity, options)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * category, categoryId and isTemplateList are filled from arguments in onCreate.
     * isTemplateList stays null without arguments, and onViewCreated then throws on its !!.
     */
    private var category: String? = null
    private var categoryId = 0
    private var isTemplateList: Boolean? = null
    /**
     * Requests page currentPage (sent as a string) for the category title, the stored language,
     * the template types as JSON and the sort key; the reply arrives in showTemplates.
     */
    private fun loadTemplates() {
        templatesPresenter.fetchTemplates(
            sharedPrefs.accessToken,
            sharedPrefs.language,
            "" + currentPage,
            category,
            encoder.toJson(sharedPrefs.templateTypes),
            sharedPrefs.sortKey
        )
    }

    /**
     * Builds a fresh adapter, resets all paging state and requests page 1 before attaching the
     * scroll listener. Each call adds another scroll listener to the same RecyclerView.
     */
    private fun setupRecyclerView() {

        requireView().findViewById<RecyclerView>(R.id.templates_list).setHasFixedSize(true)
        val gridLayoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.templates_list).layoutManager = gridLayoutManager
        adapter = TemplatesRecyclerViewAdapter(context, this@TemplateListFragment)
        requireView().findViewById<RecyclerView>(R.id.templates_list).adapter = adapter
        // These resets make the next showTemplates treat its response as the first page: the
        // empty-message check applies and hideLoading is skipped.
        currentPage = 1
        loadedTemplates.clear()
        totalTemplatesCount = 0
        reachedEnd = false
        loadingMore = false
        loadTemplates()

        //to load more images
        requireView().findViewById<RecyclerView>(R.id.templates_list).addOnScrollListener(object : PaginationScrollListener(gridLayoutManager) {

            override fun isLastPage(): Boolean = reachedEnd

            override fun isLoading(): Boolean = loadingMore

            // loadingMore is raised before the request so the scroll listener won't ask for the
            // same page twice. showTemplates resets it when a later page or a non-empty page arrives.
            override fun loadMoreItems() {
                loadingMore = true
                ++currentPage
                loadTemplates()
            }
        })

        // The loading item at the end spans the full row while more items are loading
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // On the two-column grid, the trailing loading item takes the whole row until the
                // last page has arrived.
                return if (position == adapter!!.getItemCount() - 1 && !reachedEnd) {
                    2
                } else {
                    1
                }
            }
        })
    }

    // region  TemplateListView Methods
    override fun showTemplates(templatesResponseData: ImageTemplatesResponse) {
        Log.d(TAG, "showTemplates: ")
        // A page can arrive after the host has replaced this tab (its view is gone then).
        if (view == null) return
        // Logged on every page arrival, not only the first.
        analytics.logEvent("open_template_list", null)
        // This makes the list visible; the empty-page branch below may hide it again.
        showProgress(false)
        totalPages = templatesResponseData.totalPages

        // An empty first page hides the list behind the empty message.
        if (templatesResponseData.templateList.size == 0 && currentPage == 1) {
            requireView().findViewById<TextView>(R.id.no_templates).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.templates_list).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.no_templates).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.templates_list).visibility = View.VISIBLE
            totalTemplatesCount += templatesResponseData.templateList.size
            if (currentPage != 1)
                // A loading row exists only after a page that left more pages pending (see below),
                // so page 1 never has one to remove.
                adapter!!.hideLoading()
            loadedTemplates.addAll(templatesResponseData.templateList)
            adapter?.addItems(templatesResponseData.templateList)

            // Example: page 2 of 3 appends the loading row; page 3 of 3 marks the end instead.
            if (currentPage < totalPages) {
                adapter!!.showLoading()
            } else {
                reachedEnd = true
            }

            loadingMore = false
        }
    }
    // endregion

    // region  CustomCardView Methods
    override fun showCustomCard(customCardResponse: CustomCardResponse) {
        Log.d("inside->","templateList_success_call")

        requireView().findViewById<RelativeLayout>(R.id.custom_card_layout).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.templates_list).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.no_templates).visibility = View.GONE

        if (sharedPrefs.isWithinDayHours) {
            requireView().findViewById<TextView>(R.id.contact_number).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.contact_number).visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.card_title).text = customCardResponse.title
        requireView().findViewById<TextView>(R.id.card_sub_title).text = customCardResponse.subTitle
        // Bullets are joined with no separator before HTML parsing, so any spacing or line breaks
        // must come from the bullet strings themselves.
        requireView().findViewById<TextView>(R.id.title_bullets).text = Html.fromHtml(customCardResponse.titleBullets.joinToString(""))
        requireView().findViewById<TextView>(R.id.sub_title_bullets).text = Html.fromHtml(customCardResponse.subTitleBullets.joinToString(""))
        // Shows the discounted Android price, formatted by ViewUtils.formatPrice, after the
        // response's currency symbol.
        requireView().findViewById<Button>(R.id.get_this_card).text = "Buy Now at  " + customCardResponse.currencySymbol +
                ViewUtils.formatPrice(customCardResponse.priceAndroidDiscounted)


        //region Call Us Text
        val spanTxt = SpannableString("Call Us : " + customCardResponse.contact)
        // The span covers the whole text, including the "Call Us : " prefix, so a tap anywhere on
        // it dials the contact through ViewUtils.callNumber.
        spanTxt.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ViewUtils.callNumber(customCardResponse.contact, context)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.colorAccent)
                ds.isUnderlineText = true
            }
        }, 0, spanTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        requireView().findViewById<TextView>(R.id.contact_number).text = spanTxt
        // Without LinkMovementMethod the ClickableSpan gets no clicks. The transparent highlight
        // removes the coloured box drawn while the span is pressed.
        requireView().findViewById<TextView>(R.id.contact_number).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.contact_number).highlightColor = Color.TRANSPARENT
        //endregion

        requireView().findViewById<Button>(R.id.get_this_card).setOnClickListener {
            analytics.logEvent("click_payment_for_custom_card", null)
            startCustomCardPayment(customCardResponse)
        }
    }

    /**
     * Records the card type in AppState and the card id in preferences before requesting payment.
     * It also keeps the currency symbol so onPaymentInitiated can pass it on for the stripe path.
     */
    fun startCustomCardPayment(customCardResponse: CustomCardResponse) {
        AppState.cardType = CardType2.CUSTOM_CARD
        sharedPrefs.customCardTableId = customCardResponse.id
        currencySymbol = customCardResponse.currencySymbol
        customCardPresenter.initiatePayment(sharedPrefs.accessToken, customCardResponse.id)
    }

    /**
     * Bookmark list replies need no handling on this screen.
     */
    override fun onBookmarkListResponseReceived(templatesResponseData: ImageTemplatesResponse) {

    }
    // endregion

    // region Bookmark Methods
    override fun onBookmarkChanged(templateId: Int, isBookmarked: Boolean) {

        // The reply arrives in onBookmarkCardResponse, which shows a toast only when it reports
        // success.
        bookmarkInteractor.updateBookmark(sharedPrefs.accessToken, templateId, sharedPrefs.language, isBookmarked)
    }

    override fun showMessage(message: String) {
        ViewUtils.showToast(context, message)
    }
    // endregion

    override fun onTemplateClick(templateData: TemplateDetails) {
        Log.d("sizes==>",loadedTemplates.size.toString()+"==currentPage"+currentPage)

        val preFill=HashMap<String, Any?>()
        preFill.put("category_id",categoryId)
        preFill.put("parent_card_type",parentCardType)
        preFill.put("card_type",cardType)
        preFill.put("List_template",loadedTemplates)
        preFill.put("current_page",currentPage)

        mListener!!.navigate("", templateData,preFill)
    }

    /**
     * View lookups here are null-checked, so a call after the view is destroyed changes nothing.
     */
    override fun showProgress(show: Boolean) {
        if (show) {
            view?.findViewById<RecyclerView>(R.id.templates_list)?.visibility = View.GONE
            view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<RecyclerView>(R.id.templates_list)?.visibility = View.VISIBLE
            view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
        }
    }

    override fun onBookmarkCardResponse(templateBookmarkCardResponse: BookmarkResponse, templateId: Int) {
        if (templateBookmarkCardResponse.isSuccess) {
            showMessage(templateBookmarkCardResponse.message)
        }
    }

    /**
     * Fails fast with a RuntimeException when the host activity does not implement
     * OnTemplateActionListener; onDetach clears the reference again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnTemplateActionListener) {
            mListener = context
        } else {
            throw RuntimeException("$context must implement OnActivityDetailInteractionListener")
        }
    }

    /**
     * The casts need both card-type extras to be present, which newInstance always supplies.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            category = requireArguments().getString(ARG_TITLE)
            isTemplateList = requireArguments().getBoolean(ARG_PARAM_IS_TEMPLATE_LIST)
            categoryId = requireArguments().getInt(ARG_PARAM_CATEGORY_ID)

            cardType = requireArguments().getSerializable(ARG_PARAM_CARD_TYPE) as CardType
            parentCardType = requireArguments().getSerializable(ARG_PARAM_PARENT_CARD_TYPE) as CardType2
        }
    }

    /**
     * The inflated layout holds the grid, progress bar, empty message and custom-card views that
     * the other methods look up.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_view_pager, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Presenters are built only once the view exists, and their callbacks look views up with
     * requireView. The argument decides between loading the template grid and loading the custom
     * card.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this,view)

        analytics = FirebaseAnalytics.getInstance(requireContext())
        templatesPresenter = TemplateDetailsPresenterImpl(this, TemplateDetailsInteractor())
        customCardPresenter = CustomCardPresenterImpl(this, CustomCardRepositoryImpl())

        //Load templates according to the user's sort option and language, otherwise load the custom card
        if (isTemplateList!!) {
            setupRecyclerView()
        } else {
            customCardPresenter.loadCustomCard(sharedPrefs.accessToken, categoryId)
        }
    }

    /**
     * Any gateway other than "stripe" opens Checkout here, but only when the response reports
     * success; otherwise nothing happens. For "stripe" the host gets "start Payment" and a map
     * with the response and the saved symbol ("" when none), with null as preFill.
     */
    override fun onPaymentInitiated(templatePaymentInitiateResponse: InitiatePaymentResponse) {
        if (templatePaymentInitiateResponse.paymentGateway != "stripe") {
            val transactionId = templatePaymentInitiateResponse.transactionId
            if (templatePaymentInitiateResponse.isSuccess) {
                val amount = templatePaymentInitiateResponse.amount
                val currencyCode = templatePaymentInitiateResponse.currencyCode
                startPayment(amount, transactionId, currencyCode)
            }
        } else {
            val preFill=HashMap<String, Any?>()
            preFill.put("response",templatePaymentInitiateResponse)
            preFill.put("symbol",currencySymbol?:"")
            mListener?.navigate("start Payment",preFill,null)
        }
    }

    /**
     * Destination and payloads are untyped. Template clicks send "" with the template and a map;
     * the stripe path sends "start Payment" with a map and null.
     */
    interface OnTemplateActionListener {
        fun navigate(destination:String,data: Any?,preFill: Any?)
    }

    companion object {
        private const val ARG_TITLE = "category"
        private const val ARG_PARAM_IS_TEMPLATE_LIST = "flag_is_template_list"
        private const val ARG_PARAM_CATEGORY_ID = "category_id"
        private const val ARG_PARAM_PARENT_CARD_TYPE = "parent_card_type"
        private const val ARG_PARAM_CARD_TYPE = "card_type"

        /**
         * Builds a fragment whose argument keys match those read in onCreate. A null
         * isTemplateListPage throws here on its !!.
         */
        @JvmStatic
        fun newInstance(
            title: String?,
            isTemplateListPage: Boolean?,
            categoryId: Int,
            parentCardType: CardType2,
            cardType: CardType
        ): TemplateListFragment {
            val fragment = TemplateListFragment()
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putBoolean(ARG_PARAM_IS_TEMPLATE_LIST, isTemplateListPage!!)
            args.putInt(ARG_PARAM_CATEGORY_ID, categoryId)
            args.putSerializable(ARG_PARAM_PARENT_CARD_TYPE, parentCardType)
            args.putSerializable(ARG_PARAM_CARD_TYPE, cardType)
            fragment.arguments = args
            return fragment
        }
    }
}
