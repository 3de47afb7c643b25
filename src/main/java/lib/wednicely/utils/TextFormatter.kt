/*
 * Renders strings that may be null and may contain HTML into Spanned or SpannableString through
 * Html.fromHtml in legacy mode, treating null as empty text. Several public methods are aliases
 * that all funnel into formatHtml. The others capitalize words, convert dp to pixels, and paint a
 * horizontal gradient over a TextView's text.
 */
package lib.wednicely.utils

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.util.TypedValue
import android.widget.TextView

/**
 * Text helpers: labels and messages may hold simple HTML (underline, bold), which is rendered.
 */
object TextFormatter {
    @JvmField
    val htmlFormatter = HtmlFormatter()

    class HtmlFormatter {
        fun formatContent(content: String?): Spanned = formatHtml(content)
        fun formatLinkTitle(title: String?): Spanned = formatHtml(title)
    }

    fun formatHtml(text: String?): Spanned = Html.fromHtml(text.orEmpty(), Html.FROM_HTML_MODE_LEGACY)

    /**
     * SpannableString copies the rendered spans into a string that callers can add further spans
     * to.
     */
    fun toSpannable(text: String?): SpannableString = SpannableString(formatHtml(text))

    fun format(text: String?): SpannableString = toSpannable(text)

    fun formatLabel(text: String?): SpannableString = toSpannable(text)

    fun formatText(text: String?): Spanned = formatHtml(text)

    fun formatError(text: String?): Spanned = formatHtml(text)

    /** "rAHUL kumar" -> "Rahul Kumar". */
    fun capitalize(text: String?): String =
        text.orEmpty().split(" ").joinToString(" ") { w -> w.lowercase().replaceFirstChar { it.uppercase() } }

    /**
     * Example: 16 dp at density 2.0 gives 32.0, which becomes 32; any fraction is truncated.
     */
    fun dpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    fun setGradientText(textView: TextView, startColor: Int, endColor: Int) {
        // The gradient is sized to the text measured now, so if the text changes afterwards, the
        // gradient stays fitted to the old width.
        val width = textView.paint.measureText(textView.text.toString())
        textView.paint.shader = LinearGradient(0f, 0f, width, textView.textSize, startColor, endColor, Shader.TileMode.CLAMP)
        textView.invalidate()
    }

    fun applyGradient(textView: TextView, startColor: Int, endColor: Int) = setGradientText(textView, startColor, endColor)
}
