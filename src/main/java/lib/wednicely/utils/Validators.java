/*
 * Stateless helpers that format a height in inches as feet and inches, check email, Indian mobile
 * number and PAN formats, and shorten long strings.
 */
package lib.wednicely.utils;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class Validators {

    public static final Validators INSTANCE = new Validators();

    private Validators() {
    }

    public static String formatFeetFromFloat(float inches) {
        // Inches are split into whole feet and remaining inches, for example 66 inches gives 5'6".
        Object[] args = new Object[]{Math.round(inches) / 12, Math.round(inches) % 12};
        // Locale.US keeps '.' as the separator whatever the device locale is.
        String formatted = String.format(Locale.US, "%d.%d", Arrays.copyOf(args, 2));
        return formatted.replace(".", "'") + "\"";
    }

    public static String formatFeetFromInt(int inches) {
        Object[] args = new Object[]{inches / 12, inches % 12};
        String formatted = String.format(Locale.US, "%d.%d", Arrays.copyOf(args, 2));
        return formatted.replace(".", "'") + "\"";
    }

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean isValidPhone(CharSequence text) {
        // Accepts ten digits starting with 6 to 9, optionally preceded by 91, +91, 091 or 0091
        // with an optional dash, or by a single 0; "+91-9876543210" and "09876543210" both pass.
        Pattern pattern = Pattern.compile("^(?:(?:\\+|0{0,2})91(\\s*[\\-]\\s*)?|[0]?)?[6789]\\d{9}$");
        return text.length() > 0 && pattern.matcher(text).matches();
    }

    public static boolean isValidPan(String string) {
        // Ten characters: three letters, one from the listed set, a letter, four digits and a
        // final letter, as in "ABCPD1234E".
        Regex pattern = new Regex("^[A-Z]{3}[ABCFGHLJPT][A-Z][0-9]{4}[A-Z]$");
        return pattern.matches(string);
    }

    public static String abbreviateString(String string) {
        // Strings over ten characters shrink to their first three, so "Photography" becomes "Pho";
        // exactly ten stays whole.
        if (string.length() > 10) {
            return StringsKt.take(string, 3);
        }
        return string;
    }
}
