/*
 * Runs a two-step checkout screen that ends in a Stripe PaymentIntent confirmation, using the
 * currency symbol and InitiatePaymentResponse that newInstance packs into the arguments. onCreate
 * reads those arguments, and onViewCreated then builds the preferences store, the progress dialog
 * and the error-clearing watchers before setupPaymentView lays out the first step. A single button
 * drives the flow by its label. "Proceed" validates the contact fields and sends them through
 * CustomerDetailPresenter, whose "Success" message in showMessage switches to the card step. "Pay
 * now" validates the card and address, saves them, and calls confirmStripePayment; the result then
 * arrives in onActivityResult and is reported to the host listener. The stripe field is assigned
 * only inside confirmStripePayment, and paymentStatus is the state the host reads back through
 * getPaymentStatus.
 */
package com.bellavia.shaadicardmaker.ui.stipe

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.common.AppState
import com.bellavia.shaadicardmaker.common.enums.CardType2
import com.bellavia.shaadicardmaker.prefs.PreferenceStore
import com.bellavia.shaadicardmaker.span.ViewUtils
import com.bellavia.shaadicardmaker.ui.payment.initiate.model.InitiatePaymentResponse
import com.bellavia.shaadicardmaker.ui.stipe.cancelpayment.presenter.CancelPaymentPresenter
import com.bellavia.shaadicardmaker.ui.stipe.cancelpayment.provider.CancelStripePaymentApi
import com.bellavia.shaadicardmaker.ui.stipe.customerdetail.presenter.CustomerDetailPresenter
import com.bellavia.shaadicardmaker.ui.stipe.customerdetail.presenter.CustomerDetailPresenterImpl
import com.bellavia.shaadicardmaker.ui.stipe.customerdetail.provider.CustomerDetailsApi
import com.bellavia.shaadicardmaker.ui.stipe.customerdetail.view.CustomerDetailView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentIntentResult
import com.stripe.android.Stripe
import com.stripe.android.model.Address
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.StripeIntent
import com.stripe.android.view.CardMultilineWidget

import org.json.JSONObject

/**
 * Implements CustomerDetailView so the customer-detail and cancel presenters can report back
 * through showMessage and showProgress(Boolean); the hosting activity must implement
 * OnFragmentInteractionListener.
 */
class PaymentFragment : Fragment(), CustomerDetailView {

    /**
     * Assigned in onAttach and cleared in onDetach, and every use is a safe call, so a callback
     * that arrives after detach reaches no host.
     */
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Set only in onCreate from the arguments; setupPaymentView checks isInitialized, but the
     * payment, cancel and result paths read it directly.
     */
    private lateinit var initiatePaymentResponse: InitiatePaymentResponse
    private lateinit var customerDetailsPresenter: CustomerDetailPresenter
    private lateinit var cancelStripePaymentPresenter: CancelPaymentPresenter
    private lateinit var sharedPrefs: PreferenceStore
    private lateinit var stripe: Stripe
    private lateinit var progressDialog: ProgressDialog
    /**
     * Currency symbol shown before the price and passed to the host on success, where it is forced
     * non-null.
     */
    private var symbol: String? = null
    /**
     * Starts as "cancel" and is replaced by "success", "error" or "Payment Cancelled" as results
     * arrive; the host reads it through getPaymentStatus.
     */
    private var paymentStatus: String = "cancel"

    private fun isValidEmail(target: CharSequence): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    /**
     * Chooses the first step from the card type, shows the price and wires the close and
     * proceed/pay buttons; it reads sharedPrefs, so it must run after onViewCreated assigns it.
     */
    private fun setupPaymentView() {
        // With postalCodeRequired on, validateAllFields in the pay step also needs a postal code
        // before the card counts as complete.
        requireView().findViewById<CardMultilineWidget>(R.id.cardMultilineWidget).apply {
            postalCodeRequired = true
        }

        // Without an initiate response in the arguments, none of the price, step layout or click
        // listeners below is set up.
        if (::initiatePaymentResponse.isInitialized) {
            Log.d("response", initiatePaymentResponse.amount.toString())
            // Video cards show videoAmount and all other types show amount; the card types are
            // compared by enum name, and the text is the symbol, a space, then the
            // ViewUtils.formatPrice result.
            val price =
                if (AppState.cardType.name != CardType2.VIDEO_CARD.name) {
                    "$symbol ${ViewUtils.formatPrice(initiatePaymentResponse.amount)}"
                } else {
                    "$symbol ${ViewUtils.formatPrice(initiatePaymentResponse.videoAmount)}"
                }
            requireView().findViewById<TextView>(R.id.tvPrice).text = price
            // Custom cards ask for contact details first; other cards go straight to the card form
            if (AppState.cardType.name != CardType2.CUSTOM_CARD.name) {
                // Skips the contact step: the same view switch that showMessage performs when
                // customer details are saved.
                with(requireView()) {
                    findViewById<View>(R.id.contactDetail).visibility = View.GONE
                    findViewById<View>(R.id.cardDetail).visibility = View.VISIBLE
                    prefillSavedDetails()
                    findViewById<Button>(R.id.btnProceedOrPayNow).text = context?.getString(R.string.pay_now)
                    findViewById<CardMultilineWidget>(R.id.cardMultilineWidget).requestFocus()
                }
            } else {
                // Custom cards start on the contact form, focused on the phone field and prefilled
                // from the response and preferences.
                with(requireView()) {
                    findViewById<TextInputEditText>(R.id.et_phoneNumber).requestFocus()
                    prefillContactDetails()
                }
            }
            ViewUtils.showKeyboard(context)
            requireView().findViewById<ImageView>(R.id.imageClose)
                .setOnClickListener { v ->
                    ViewUtils.hideKeyboard(v)
                    listener?.onBackPressed()
                }
            // The button's text is the step state: the click compares it with the "proceed" and
            // "pay now" strings, and a label that matches neither does nothing.
            requireView().findViewById<Button>(R.id.btnProceedOrPayNow)
                .setOnClickListener { v ->
                    val btnProceed = requireView().findViewById<Button>(R.id.btnProceedOrPayNow)
                    when (btnProceed.text) {
                        context?.getString(R.string.proceed) -> {
                            validateContactAndSubmit()
                        }
                        context?.getString(R.string.pay_now) -> {
                            ViewUtils.hideKeyboard(v)
                            val cardNumber = requireView().findViewById<CardMultilineWidget>(R.id.cardMultilineWidget)
                            // Only when every card field passes the widget's own checks does
                            // address validation, and then payment confirmation, run.
                            if (cardNumber.validateAllFields()) {
                                validateAndSaveAddress()
                            }
                        }
                    }
                }
        }
    }

    /**
     * Host callbacks: onPaymentFragmentInteraction carries the symbol, amount and Stripe intent id
     * after a successful payment, and onBackPressed closes the screen on close, cancel, failure or
     * error.
     */
    interface OnFragmentInteractionListener {
        fun onPaymentFragmentInteraction(symbol: String, amount: Float, paymentId: String)
        fun onBackPressed()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a context that does not implement the listener throws, so a host without it
        // fails as soon as the fragment attaches.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnActivityDetailInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ADJUST_RESIZE shrinks the layout above the soft keyboard, and STATE_VISIBLE asks for the
        // keyboard to be shown when the window gets focus.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // The keys match those written by newInstance; a value under "initialResponse" that is not
        // an InitiatePaymentResponse makes the cast throw.
        arguments?.let {
            symbol = it.getString("symbol")
            initiatePaymentResponse = it.getSerializable("initialResponse") as InitiatePaymentResponse
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_payment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * The order matters: sharedPrefs and progressDialog must exist before setupPaymentView
     * prefills fields and before any presenter calls show or hide progress.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedPrefs = PreferenceStore(requireContext())
        progressDialog = ProgressDialog(context).apply {
            setMessage("Loading...")
        }
        addErrorClearingWatchers()
        setupPaymentView()
    }

    /**
     * Fills the name, country and address fields from values saved by validateAndSaveAddress; the
     * address entry is a JSON object with "address", "city" and "state" keys, and each key must be
     * present for the asString calls.
     */
    private fun prefillSavedDetails() {
        with(requireView()) {
            if (sharedPrefs.name != null)
                findViewById<TextInputEditText>(R.id.etName).setText(sharedPrefs.name)
            if (sharedPrefs.country != null)
                findViewById<TextInputEditText>(R.id.etCountry).setText(sharedPrefs.country)
            if (sharedPrefs.address != null) {
                val address = sharedPrefs.address
                val json = JsonParser().parse(address) as JsonObject
                findViewById<TextInputEditText>(R.id.etAddress).setText(json.get("address").asString)
                findViewById<TextInputEditText>(R.id.etCity).setText(json.get("city").asString)
                findViewById<TextInputEditText>(R.id.etState).setText(json.get("state").asString)
            }
        }
    }

    /**
     * The country code always comes from the server response, while mobile and email are filled
     * only when the preferences hold a non-empty value.
     */
    private fun prefillContactDetails() {
        with(requireView()) {
            findViewById<TextInputEditText>(R.id.et_countryCode).setText(initiatePaymentResponse.countryCode)
            if (!sharedPrefs.mobile.isNullOrEmpty())
                findViewById<TextInputEditText>(R.id.et_phoneNumber).setText(sharedPrefs.mobile)
            if (!sharedPrefs.email.isNullOrEmpty())
                findViewById<TextInputEditText>(R.id.et_email).setText(sharedPrefs.email)
        }
    }

    /**
     * Does nothing unless the response carries a client secret; it builds shipping details from
     * the entered address and asks Stripe to confirm the intent with the card the widget produced.
     */
    private fun confirmStripePayment(
            name: String,
            address: String,
            city: String,
            state: String,
            country: String
    ) {
        val clientSecret = initiatePaymentResponse.paymentGatewayClientSecret
        if (clientSecret != null) {
            showProgress()
            // Builds the shipping address with line1 and a null line2, and Address.fromJson turns
            // it into the library model that Shipping needs.
            val jsonObject = JSONObject().apply {
                put("line2", null)
                put("line1", address)
                put("city", city)
                put("state", state)
                put("country", country)
            }
            val newAddress = Address.fromJson(jsonObject)
            val shippingDetails = ConfirmPaymentIntentParams.Shipping(
                    newAddress!!,
                    name,
                    null,
                    null,
                    null
            )
            val billingDetails = requireView()
                    .findViewById<CardMultilineWidget>(R.id.cardMultilineWidget)
                    .cardParams.let {
                        it?.address
                    }
            // paymentMethodCreateParams is null when the widget cannot produce a card, in which
            // case no confirmation is started.
            requireView().findViewById<CardMultilineWidget>(R.id.cardMultilineWidget)
                    .paymentMethodCreateParams?.let {
                        val confirmParams = ConfirmPaymentIntentParams
                                .createWithPaymentMethodCreateParams(
                                        it,
                                        clientSecret,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        shippingDetails
                                )
                        // A new Stripe instance is kept in the field because onActivityResult must
                        // call onPaymentResult on it once confirmation returns to this fragment.
                        stripe = StripeFactory(requireContext()).createStripe()
                        stripe.confirmPayment(this@PaymentFragment, confirmParams)
                    }
        }
    }


    /**
     * Each of the eight input fields clears the error on its own TextInputLayout on any text
     * change, so a message set by the validators goes away as soon as the user edits that field.
     */
    private fun addErrorClearingWatchers() {
        with(requireView()) {
            findViewById<TextInputEditText>(R.id.et_countryCode).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    findViewById<TextInputLayout>(R.id.textInput_countryCode).error = null
                }
            })
            findViewById<TextInputEditText>(R.id.et_phoneNumber).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    findViewById<TextInputLayout>(R.id.textInput_phoneNumber).error = null
                }
            })
            findViewById<TextInputEditText>(R.id.et_email).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    findViewById<TextInputLayout>(R.id.textInput_email).error = null
                }
            })
            findViewById<TextInputEditText>(R.id.etName).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    findViewById<TextInputLayout>(R.id.textInputName).error = null
                }
            })
            findViewById<TextInputEditText>(R.id.etAddress).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    findViewById<TextInputLayout>(R.id.textInputAddress).error = null
                }
            })
            findViewById<TextInputEditText>(R.id.etCity).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    findViewById<TextInputLayout>(R.id.textInputCity).error = null
                }
            })
            findViewById<TextInputEditText>(R.id.etState).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    findViewById<TextInputLayout>(R.id.textInputState).error = null
                }
            })
            findViewById<TextInputEditText>(R.id.etCountry).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    findViewById<TextInputLayout>(R.id.textInputCountry).error = null
                }
            })
        }
    }

    /**
     * A new presenter is built on every submit; its outcome returns through showMessage and
     * showProgress, and the payment gateway id from the response links the details to this
     * payment.
     */
    private fun saveCustomerDetails(mobile: String, email: String) {
        customerDetailsPresenter = CustomerDetailPresenterImpl(this, CustomerDetailsApi())
        customerDetailsPresenter.submitCustomerDetails(
                sharedPrefs.accessToken,
                mobile,
                email,
                initiatePaymentResponse.paymentGatewayPaymentId
        )
    }

    /**
     * Checks the address fields in a fixed order (name, address, city, state, country) and flags
     * only the first empty one; for example, with both address and city empty only the address
     * error shows until it is filled.
     */
    private fun validateAndSaveAddress() {
        with(requireView()) {
            val country = findViewById<TextInputEditText>(R.id.etCountry).text.toString()
            val city = findViewById<TextInputEditText>(R.id.etCity).text.toString()
            val state = findViewById<TextInputEditText>(R.id.etState).text.toString()
            val address = findViewById<TextInputEditText>(R.id.etAddress).text.toString()
            val name = findViewById<TextInputEditText>(R.id.etName).text.toString()
            when {
                // isEmpty only rejects zero-length text, so a field holding just spaces passes.
                name.isEmpty() -> findViewById<TextInputLayout>(R.id.textInputName).error =
                        context?.getString(R.string.ENTER_NAME)
                address.isEmpty() -> findViewById<TextInputLayout>(R.id.textInputAddress).error =
                        context?.getString(R.string.ENTER_ADDRESS)
                city.isEmpty() -> findViewById<TextInputLayout>(R.id.textInputCity).error =
                        context?.getString(R.string.ENTER_CITY)
                state.isEmpty() -> findViewById<TextInputLayout>(R.id.textInputState).error =
                        context?.getString(R.string.ENTER_STATE)
                country.isEmpty()
                -> findViewById<TextInputLayout>(R.id.textInputCountry).error =
                        context?.getString(R.string.ENTER_COUNTRY)
                else -> {
                    // The details are saved before confirmation starts, so they are kept for
                    // prefillSavedDetails next time whether or not the payment goes through.
                    sharedPrefs.name = name
                    sharedPrefs.country = country
                    // Stores the address, city and state as one JSON string in the shape
                    // prefillSavedDetails parses; the country is stored separately.
                    JSONObject().apply {
                        put("address", address)
                        put("city", city)
                        put("state", state)
                        sharedPrefs.address = toString()
                    }
                    confirmStripePayment(name, address, city, state, country)
                }
            }
        }
    }

    /**
     * Validates the country code, phone and email in that order, with email checked first for
     * emptiness and then against the pattern, and sets one error at a time.
     */
    private fun validateContactAndSubmit() {
        with(requireView()) {
            val countryCode = findViewById<TextInputEditText>(R.id.et_countryCode).text.toString()
            val phoneNumber = findViewById<TextInputEditText>(R.id.et_phoneNumber).text.toString()
            val email = findViewById<TextInputEditText>(R.id.et_email).text.toString()
            when {
                countryCode.isEmpty()
                -> findViewById<TextInputLayout>(R.id.textInput_countryCode).error =
                        context?.getString(R.string.EMPTY_COUNTRY_CODE)
                phoneNumber.isEmpty()
                -> findViewById<TextInputLayout>(R.id.textInput_phoneNumber).error =
                        context?.getString(R.string.please_enter_your_mobile_number)
                email.isEmpty()
                -> findViewById<TextInputLayout>(R.id.textInput_email).error =
                        context?.getString(R.string.EMPTY_EMAIL)
                !isValidEmail(email)
                -> findViewById<TextInputLayout>(R.id.textInput_email).error =
                        context?.getString(R.string.INVALID_EMAIL)
                else -> {
                    // Only the local number is saved, but the country code and number are sent
                    // joined with no separator, so "91" and "5550100" become "915550100".
                    sharedPrefs.mobile = phoneNumber
                    saveCustomerDetails("$countryCode$phoneNumber", email)
                }
            }
        }
    }

    /**
     * Public entry for the host to cancel the pending payment by the response's transaction id;
     * the presenter's "Payment Cancelled" message then closes the screen through showMessage.
     */
    fun cancelStripePayment() {
        cancelStripePaymentPresenter = CancelPaymentPresenter(
                this,
                CancelStripePaymentApi()
        )
        cancelStripePaymentPresenter.cancelPayment(sharedPrefs.accessToken, initiatePaymentResponse.transactionId)
    }

    fun hideProgress() {
        if (progressDialog.isShowing)
            progressDialog.dismiss()
    }

    /**
     * The isInitialized guard makes a call before onViewCreated do nothing rather than throw.
     */
    fun showProgress() {
        if (::progressDialog.isInitialized)
            progressDialog.show()
    }

    /**
     * Lets the host learn how the screen ended, using the values paymentStatus takes above.
     */
    fun getPaymentStatus(): String {
        return paymentStatus
    }

    /**
     * Dispatches on the exact strings the presenters send: "Success" moves from the contact step
     * to the card step, "Payment Cancelled" records the status and closes, "error" and "Failed"
     * ask the user to retry, and any other text is ignored.
     */
    override fun showMessage(message: String) {
        when (message) {
            "Success" -> {
                with(requireView()) {
                    findViewById<View>(R.id.contactDetail).visibility = View.GONE
                    findViewById<View>(R.id.cardDetail).visibility = View.VISIBLE
                    prefillSavedDetails()
                    findViewById<Button>(R.id.btnProceedOrPayNow).text = context?.getString(R.string.pay_now)
                    findViewById<CardMultilineWidget>(R.id.cardMultilineWidget).requestFocus()
                }
            }
            "Payment Cancelled" -> {
                ViewUtils.showToast(context, context?.getString(R.string.payment_cancelled))
                paymentStatus = "Payment Cancelled"
                listener?.onBackPressed()
            }
            "error", "Failed" -> {
                ViewUtils.showToast(context, context?.getString(R.string.please_try_again))
            }
        }
    }

    /**
     * Maps the presenters' loading flag to the dialog, so submits and cancels show the same
     * spinner as payment confirmation.
     */
    override fun showProgress(isLoading: Boolean) {
        if (isLoading)
            showProgress()
        else
            hideProgress()
    }

    /**
     * Every result is passed to stripe.onPaymentResult, which relies on confirmStripePayment
     * having already assigned the stripe field.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handle the result of stripe.confirmPayment
        stripe.onPaymentResult(requestCode, data, object : ApiResultCallback<PaymentIntentResult> {
            // onSuccess means the confirmation call completed, not that money moved, so
            // paymentStatus becomes "success" here before the intent's own status is checked.
            override fun onSuccess(result: PaymentIntentResult) {
                hideProgress()
                paymentStatus = "success"
                result.intent.let {
                    when (it.status) {
                        // Reports the symbol, the response's amount and the intent id to the host,
                        // which takes over from there.
                        StripeIntent.Status.Succeeded -> {
                            Log.d("Payment", "Payment Success")
                            listener?.onPaymentFragmentInteraction(
                                    symbol!!,
                                    initiatePaymentResponse.amount,
                                    it.id!!
                            )
                        }
                        // The intent needs a new payment method, for example after the card is
                        // declined, so the user is told and the screen closes with the Stripe
                        // error text only logged.
                        StripeIntent.Status.RequiresPaymentMethod -> {
                            Toast.makeText(context, "Payment Failed", Toast.LENGTH_LONG).show()
                            Log.d("Payment", "Payment Failed" + (it.lastPaymentError?.message ?: ""))
                            listener?.onBackPressed()
                        }
                        else -> {
                        }
                    }
                }
            }

            // A failed confirmation hides the dialog, records "error", shows a toast and closes
            // the screen.
            override fun onError(e: Exception) {
                hideProgress()
                paymentStatus = "error"
                Toast.makeText(context, "Payment Error", Toast.LENGTH_LONG).show()
                Log.d("Payment", "Payment Error" + e.localizedMessage)
                listener?.onBackPressed()
            }
        })
    }

    /**
     * newInstance expects the map to hold a String under "symbol" and an InitiatePaymentResponse
     * under "response"; a missing or wrong-typed entry makes its cast throw, and the response is
     * stored under the "initialResponse" key that onCreate reads.
     */
    companion object Factory {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param hashMap holds the currency "symbol" and the initiate payment "response"
         * @return A new instance of fragment PaymentFragment.
         */
        @JvmStatic
        fun newInstance(hashMap: HashMap<String, Any>): PaymentFragment {
            return PaymentFragment().apply {
                val props = Bundle()
                props.putString("symbol", hashMap["symbol"] as String)
                props.putSerializable(
                        "initialResponse",
                        hashMap["response"] as InitiatePaymentResponse
                )
                arguments = props
            }
        }
    }
}
