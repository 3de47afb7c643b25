/*
 * Finds the OTP screen fragment's views by id through requireView. Ids resolve through a different
 * R class than the card screens use, so the layout must come from that module.
 */
package kotlinx.android.synthetic.main.fragment_otp_verification

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.alimuzaffar.lib.pin.PinEntryEditText
import lib.wednicely.matrimony.R

/**
 * A PinEntryEditText from the imported pin library, so the layout must use that class for this id.
 */
val Fragment.editTextOtp: PinEntryEditText get() = requireView().findViewById(R.id.editTextOtp)
val Fragment.imageBack: ImageView get() = requireView().findViewById(R.id.imageBack)
val Fragment.tryOtherMethodButton: TextView get() = requireView().findViewById(R.id.tryOtherMethodButton)
val Fragment.otpVerificationLayout: ConstraintLayout get() = requireView().findViewById(R.id.otpVerificationLayout)
/**
 * There are two layouts for the resend button, one for the active state and one for the disabled
 * state, and the screen can show either one.
 */
val Fragment.buttonResendLayout: View get() = requireView().findViewById(R.id.buttonResendLayout)
val Fragment.buttonDisableLayout: View get() = requireView().findViewById(R.id.buttonDisableLayout)
val Fragment.sentOtpVerificationLine: TextView get() = requireView().findViewById(R.id.sentOtpVerificationLine)
val Fragment.verificationNumber: TextView get() = requireView().findViewById(R.id.verificationNumber)
