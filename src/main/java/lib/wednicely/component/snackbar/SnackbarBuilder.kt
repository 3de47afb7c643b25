/*
 * Shows a long snackbar whose text has an icon at its start, optionally moved by gravity and a top
 * margin or anchored above another view. show does all the work and returns the snackbar after
 * showing it. The five wrappers that follow pass their arguments positionally, in order.
 * showActionMessage builds on show and then adds an action button.
 */
package lib.wednicely.component.snackbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar
import lib.wednicely.component.listener.InputListener

/**
 * Shows a message with an icon at its start in a snackbar on targetView, above anchorView when one is given.
 */
class SnackbarBuilder {
    fun show(
        context: Context, message: String, icon: Drawable, marginTop: Int, backgroundColor: Int,
        gravity: Int, targetView: View, anchorView: View?
    ): Snackbar {
        // LENGTH_LONG is fixed here, and Snackbar.make picks the parent it attaches to by walking
        // up from targetView.
        val snackbar = Snackbar.make(targetView, message, Snackbar.LENGTH_LONG)
        // The text view is found through the Material library's own snackbar_text id, so the icon
        // sits inside the standard message view.
        val textView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
        // setCompoundDrawablesRelative uses the drawable's current bounds, so without this the
        // icon could have zero size and not appear.
        icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
        textView.setCompoundDrawablesRelative(icon, null, null, null)
        // This value is in raw pixels, not dp, so the gap looks smaller on dense screens.
        textView.compoundDrawablePadding = 16
        // The argument called backgroundColor sets the text colour. Passing 0 keeps the default,
        // so a colour int of 0 cannot be applied.
        if (backgroundColor != 0) textView.setTextColor(backgroundColor)
        (snackbar.view.layoutParams as? FrameLayout.LayoutParams)?.let {
            it.gravity = gravity
            it.topMargin = marginTop
            // The params are assigned back so the view lays out again with the new gravity and
            // margin.
            snackbar.view.layoutParams = it
        }
        // When an anchor is set, the snackbar shows above that view instead of at the bottom edge.
        if (anchorView != null) snackbar.anchorView = anchorView
        snackbar.show()
        return snackbar
    }

    /**
     * Because the arguments are positional, rootContainerLayoutBg becomes the icon, errorCode the
     * top margin, textColor the text colour, postPosition the gravity and actionBtnMessage the
     * anchor.
     */
    fun showSnackbar(
        context: Context, msg: String, rootContainerLayoutBg: Drawable, errorCode: Int, textColor: Int,
        postPosition: Int, currentView: View, actionBtnMessage: View?
    ) = show(context, msg, rootContainerLayoutBg, errorCode, textColor, postPosition, currentView, actionBtnMessage)

    fun showSnackBar(
        context: Context, message: String, icon: Drawable, marginTop: Int, backgroundColor: Int,
        gravity: Int, targetView: View, anchorView: View?
    ) = show(context, message, icon, marginTop, backgroundColor, gravity, targetView, anchorView)

    fun showMessage(
        context: Context, message: String, icon: Drawable, marginTop: Int, backgroundColor: Int,
        gravity: Int, targetView: View, anchorView: View?
    ) = show(context, message, icon, marginTop, backgroundColor, gravity, targetView, anchorView)

    fun showError(
        context: Context, message: String, icon: Drawable, marginTop: Int, backgroundColor: Int,
        gravity: Int, targetView: View, anchorView: View?
    ) = show(context, message, icon, marginTop, backgroundColor, gravity, targetView, anchorView)

    fun showSuccess(
        context: Context, message: String, icon: Drawable, marginTop: Int, backgroundColor: Int,
        gravity: Int, targetView: View, anchorView: View?
    ) = show(context, message, icon, marginTop, backgroundColor, gravity, targetView, anchorView)

    /** Title and message with an action button; a tap on it reports actionText to listener. */
    fun showActionMessage(
        context: Context, title: String, message: String, icon: Drawable, actionText: String,
        marginTop: Int, backgroundColor: Int, gravity: Int, parent: FrameLayout, shadowView: View?,
        listener: InputListener
    ): Snackbar {
        // Title and message share one text view, separated by a newline. The parent is the target,
        // and no anchor is set.
        val snackbar = show(context, "$title\n$message", icon, marginTop, backgroundColor, gravity, parent, null)
        // The action is added after show has already shown the snackbar. A tap reports actionText
        // itself to the listener, so one listener can tell several actions apart.
        snackbar.setAction(actionText) { listener.onInputChanged(actionText) }
        return snackbar
    }
}
