/*
 * Shows, hides and checks the soft keyboard through the InputMethodManager looked up from the
 * given context or view context.
 */
package lib.wednicely.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    private fun imm(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    fun showKeyboard(view: View) {
        // The view must have focus for showSoftInput to act on it.
        view.requestFocus()
        imm(view.context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(view: View) {
        imm(view.context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun isKeyboardVisible(context: Context): Boolean = imm(context).isAcceptingText
}
