/*
 * Finds the video purchase bottom sheet's views by id through requireView, on every access.
 */
package kotlinx.android.synthetic.main.fragment_bottomsheet_purchase_video

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bellavia.shaadicardmaker.R
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * A shimmer layout from the imported shimmer library, which can stand in while the sheet's content
 * loads.
 */
val Fragment.shimmerLayout: ShimmerFrameLayout get() = requireView().findViewById(R.id.shimmerLayout)
val Fragment.bottom_sheet_title: TextView get() = requireView().findViewById(R.id.bottom_sheet_title)
val Fragment.tvBenefitDescription1: TextView get() = requireView().findViewById(R.id.tvBenefitDescription1)
val Fragment.tvBenefitDescription2: TextView get() = requireView().findViewById(R.id.tvBenefitDescription2)
val Fragment.close_sheet: View get() = requireView().findViewById(R.id.close_sheet)
val Fragment.template_image: ImageView get() = requireView().findViewById(R.id.template_image)
val Fragment.pay_and_download: View get() = requireView().findViewById(R.id.pay_and_download)
val Fragment.need_help: TextView get() = requireView().findViewById(R.id.need_help)
val Fragment.card_price: TextView get() = requireView().findViewById(R.id.card_price)
