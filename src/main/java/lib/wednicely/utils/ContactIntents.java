/*
 * Static helpers that hand a phone number or email address to other apps: the dialer, an email
 * chooser, or a WhatsApp conversation. Each builds an Intent and starts it from the given context,
 * and only openWhatsApp catches a failed launch.
 */
package lib.wednicely.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

public final class ContactIntents {
    public static final ContactIntents INSTANCE = new ContactIntents();

    private ContactIntents() {
    }

    public static void dialNumber(String number, Context context) {
        Intent dialIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number));
        // NEW_TASK lets the dialer start from a context that is not an Activity.
        dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dialIntent);
    }

    public static void sendEmail(String keySupportingEmail, Context context) {
        Intent emailIntent = new Intent("android.intent.action.SEND");
        String[] recipients = new String[]{keySupportingEmail};
        emailIntent.putExtra("android.intent.extra.EMAIL", recipients);
        emailIntent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.EMAIL_TITLE));
        emailIntent.setType("message/rfc822");
        // The chooser lets the user pick which mail app handles the rfc822 message.
        context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.CHOOSE)));
    }

    public static void openWhatsApp(String number, Context context) {
        // Spaces and the plus sign are removed, so "+91 98765 43210" becomes "919876543210", which
        // forms the user part of the jid.
        String phoneNumberWithCountryCode = number.replace(" ", "").replace("+", "");
        Intent sendIntent = new Intent("android.intent.action.MAIN");

        // WhatsApp Business first, then regular WhatsApp
        try {
            sendIntent.setComponent(new ComponentName("com.whatsapp.w4b", "com.whatsapp.Conversation"));
            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(phoneNumberWithCountryCode) + "@s.whatsapp.net");
            context.startActivity(sendIntent);
        } catch (Exception error) {
            Log.e("openWhatsApp", "ERROR_OPEN_MESSANGER" + error);
        }

        // This attempt runs whatever the outcome of the first, reusing the same Intent with only
        // the component and jid replaced.
        try {
            sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(phoneNumberWithCountryCode) + "@s.whatsapp.net");
            context.startActivity(sendIntent);
        } catch (Exception error) {
            Log.e("openWhatsApp", "ERROR_OPEN_MESSANGER" + error);
        }
    }
}
