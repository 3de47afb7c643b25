/*
 * Most methods here are one-line aliases that forward to a single real helper. The message and
 * error calls end in a short Toast, and the keyboard setup calls end in hideKeyboard(View) or
 * showKeyboard. The call helpers end in openDialer, the float formatters in formatAmount, and the
 * language getters in the default locale. Changing one of those helpers changes every alias that
 * reaches it. Nothing keeps state; each call works only on the Context or View it is given.
 */
package com.bellavia.shaadicardmaker.span;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

/**
 * Static UI helpers shared by the screens: messages, dialogs, keyboard, sizes, prices, phone and
 * WhatsApp intents, device language.
 */
public class ViewUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same short Toast as showToast; messages and errors get no separate styling.
     */
    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showError(Context context, String message) {
        showToast(context, message);
    }

    /** A dialog with one action button and a Cancel button that only closes it. */
    public static void showAlertDialog(Context context, String title, String message, String action,
                                       DialogInterface.OnClickListener listener, boolean cancelable) {
        // With cancelable false, the dialog closes only through its buttons, not through back
        // press or an outside touch.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(action, listener)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setCancelable(cancelable)
                .show();
    }

    public static void showDialog(Context context, String title, String message, String action,
                                  DialogInterface.OnClickListener listener, boolean cancelable) {
        showAlertDialog(context, title, message, action, listener, cancelable);
    }

    public static void showConfirmDialog(Context context, String title, String message, String positive,
                                         String negative, DialogInterface.OnClickListener onPositive,
                                         DialogInterface.OnClickListener onNegative, boolean cancelable) {
        // Both buttons take the caller's listeners; an AlertDialog button closes the dialog when
        // tapped, even when its listener is null.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative)
                .setCancelable(cancelable)
                .show();
    }

    public static void hideKeyboard(View view) {
        // Uses the view's own context and window token, so any view in the focused window works,
        // not only the text field.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Hides the keyboard of the focused view when the context is an Activity. */
    public static void hideKeyboard(Context context) {
        // A non-Activity context, or an Activity with nothing focused, does nothing.
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            hideKeyboard(((Activity) context).getCurrentFocus());
        }
    }

    /**
     * Like setupView and setUpView, this only hides the keyboard for the given view.
     */
    public static void collapse(View view) {
        hideKeyboard(view);
    }

    public static void setupView(View view) {
        hideKeyboard(view);
    }

    public static void setUpView(View view) {
        hideKeyboard(view);
    }

    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example through
        // hideKeyboard.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /** Bottom sheets with a text field open the keyboard when they are created. */
    public static void initKeyboard(Context context) {
        showKeyboard(context);
    }

    /**
     * Like initKeyboard and setupDialog, this only opens the keyboard.
     */
    public static void initialize(Context context) {
        showKeyboard(context);
    }

    public static void setupDialog(Context context) {
        showKeyboard(context);
    }

    public static int dpToPx(int dp, Context context) {
        // The cast rounds down: 10 dp at density 2.75 gives 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int pxToDp(int px, Context context) {
        // Divides by density and truncates: 100 px at density 2.75 gives 36.36, returned as 36;
        // calculateWidth returns this same dp value.
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }

    public static int calculateWidth(int px, Context context) {
        return pxToDp(px, context);
    }

    /** 250.0 gives "250", 99.5 gives "99.5". */
    public static String formatAmount(float amount) {
        // The long cast detects whole values. Fractional values use Float's own text, which
        // switches to exponent form below 0.001, so 0.0005 gives "5.0E-4".
        return amount == (long) amount ? String.valueOf((long) amount) : String.valueOf(amount);
    }

    public static String formatPrice(float price) {
        return formatAmount(price);
    }

    public static String formatPrice(int price) {
        // Whole-number prices skip the float check and print as they are.
        return String.valueOf(price);
    }

    public static String floatToString(float value) {
        return formatAmount(value);
    }

    public static void openDialer(String phone, Context context) {
        // ACTION_DIAL only fills in the dialer, so the user still presses call, and no call
        // permission is involved.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void makeCall(String phone, Context context) {
        openDialer(phone, context);
    }

    public static void callNumber(String phone, Context context) {
        openDialer(phone, context);
    }

    public static void dialPhone(String phone, Context context) {
        openDialer(phone, context);
    }

    public static void openWhatsApp(String phone, Context context) {
        // Strips every "+" and space before the number goes into the WhatsApp web link; dashes,
        // brackets and any other characters pass through unchanged.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + phone.replace("+", "").replace(" ", ""))));
    }

    /** The device language code, e.g. "en", "hi", "pt". */
    public static String getLanguageCode() {
        // Reads the default locale on each call, so a locale change shows up at once; the other
        // language getters return this same code.
        return Locale.getDefault().getLanguage();
    }

    public static String languageCode() {
        return getLanguageCode();
    }

    public static String getSystemLanguage() {
        return getLanguageCode();
    }

    public static String getAppLanguage() {
        return getLanguageCode();
    }

    /** The language name used until the user picks one. */
    public static String getDefaultLanguageName() {
        // A fixed string that does not depend on getLanguageCode.
        return "English";
    }

    public static void noop() {
    }
}
