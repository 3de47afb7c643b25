/*
 * Handles the SMS Retriever broadcast and passes either the consent intent or a failure to a
 * single listener held in the companion object. The listener has to be set before the broadcast
 * arrives; until then, results are dropped.
 */
package lib.wednicely.matrimony.otpverification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/** SMS User Consent receiver: hands the consent intent to the listener, or reports a timeout. */
class SmsBroadcastReceiver : BroadcastReceiver() {

    interface SmsBroadcastReceiverListener {
        fun onFailure()
        fun onSuccess(intent: Intent)
    }

    companion object {
        /**
         * It is kept in the companion, so it outlives any one receiver instance and holds
         * whichever listener was set last.
         */
        private var listener: SmsBroadcastReceiverListener? = null

        @JvmStatic
        fun setListener(listener: SmsBroadcastReceiverListener) {
            this.listener = listener
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val extras = intent.extras ?: return
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status
        // A missing status counts as failure, as does any code other than SUCCESS, timeouts
        // included.
        if (status?.statusCode == CommonStatusCodes.SUCCESS) {
            @Suppress("DEPRECATION")
            val consentIntent = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
            // A success that carries no consent intent calls neither callback.
            if (consentIntent != null) listener?.onSuccess(consentIntent)
        } else {
            listener?.onFailure()
        }
    }
}
