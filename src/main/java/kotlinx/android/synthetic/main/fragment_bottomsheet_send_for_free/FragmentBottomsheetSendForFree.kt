/*
 * Finds the views of the send-for-free bottom sheet by id through requireView. Several names match
 * the purchase sheet's properties, but they live in their own package, so the import decides which
 * set a fragment uses.
 */
package kotlinx.android.synthetic.main.fragment_bottomsheet_send_for_free

import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bellavia.shaadicardmaker.R
import com.facebook.shimmer.ShimmerFrameLayout

val Fragment.close_sheet: View get() = requireView().findViewById(R.id.close_sheet)
/**
 * A WebView beside tvNoInternet lets the sheet swap web content for a no-connection message.
 */
val Fragment.webView: WebView get() = requireView().findViewById(R.id.webView)
val Fragment.tvNoInternet: TextView get() = requireView().findViewById(R.id.tvNoInternet)
val Fragment.pay_and_download: View get() = requireView().findViewById(R.id.pay_and_download)
val Fragment.sendForFree: View get() = requireView().findViewById(R.id.sendForFree)
val Fragment.card_price: TextView get() = requireView().findViewById(R.id.card_price)
val Fragment.shimmerLayout: ShimmerFrameLayout get() = requireView().findViewById(R.id.shimmerLayout)
/**
 * This is the only lookup here typed as a LinearLayout, so the layout must use that class for this
 * id.
 */
val Fragment.llPoint3: LinearLayout get() = requireView().findViewById(R.id.llPoint3)
val Fragment.bottom_sheet_title: TextView get() = requireView().findViewById(R.id.bottom_sheet_title)
val Fragment.tvBenefitDescription1: TextView get() = requireView().findViewById(R.id.tvBenefitDescription1)
val Fragment.tvBenefitDescription2: TextView get() = requireView().findViewById(R.id.tvBenefitDescription2)
val Fragment.need_help: TextView get() = requireView().findViewById(R.id.need_help)
