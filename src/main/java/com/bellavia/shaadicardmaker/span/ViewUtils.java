package com.bellavia.shaadicardmaker.span;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import java.text.DecimalFormat;

/**
 * Small static helpers for views, messages and app settings.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** The language name used until the user picks one. */
    public static String getDefaultLanguageName() {
        return "English";
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /** Makes touches outside text fields hide the keyboard, through the whole view tree. */
    public static void setupView(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> {
                hideKeyboard(v);
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupView(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public static void setUpView(View view) {
        setupView(view);
    }

    public static int dpToPx(int dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** The width in pixels for a width given in dp. */
    public static int calculateWidth(int dp, Context context) {
        return dpToPx(dp, context);
    }

    /** An amount with thousands separators and no needless decimals. */
    public static String formatPrice(double amount) {
        return new DecimalFormat("#,##0.##").format(amount);
    }

    public static String formatPrice(String amount) {
        try {
            return formatPrice(Double.parseDouble(amount));
        } catch (NumberFormatException | NullPointerException e) {
            return amount;
        }
    }

    public static String formatAmount(double amount) {
        return formatPrice(amount);
    }

    public static void callNumber(String number, Context context) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void makeCall(String number, Context context) {
        callNumber(number, context);
    }

    public static void openDialer(String number, Context context) {
        callNumber(number, context);
    }

    public static void openWhatsApp(String number, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + number)));
    }

    public static void showAlertDialog(Context context, String title, String message, String positive,
                                       DialogInterface.OnClickListener listener, boolean cancelable) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, listener).setCancelable(cancelable).show();
    }

    public static void showDialog(Context context, String title, String message, String positive,
                                  DialogInterface.OnClickListener listener, boolean cancelable) {
        showAlertDialog(context, title, message, positive, listener, cancelable);
    }
}
