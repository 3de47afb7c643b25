/*
 * Builds a dynamic link pointing at the given URL with default Android parameters, asks Firebase
 * to shorten it, and reports the outcome later through a ShortLinkListener.
 */
package com.bellavia.shaadicardmaker.span;

import android.net.Uri;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

/**
 * Wraps a share URL in a short Firebase dynamic link, built the same way as the card share link.
 */
public class ShareLinkUtils {

    public interface ShortLinkListener {
        void onShortLink(ShortDynamicLink shortLink);

        /**
         * Empty by default, so a failed shortening is dropped silently unless the listener
         * overrides it.
         */
        default void onShortLinkFailed(Exception e) {
        }
    }

    /**
     * Returns at once; the listener is called later from the task's success or failure callback.
     */
    public static void createShortLink(String link, ShortLinkListener listener) {
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(link))
                .setDomainUriPrefix("https://cardlinks.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .buildShortDynamicLink()
                .addOnSuccessListener(listener::onShortLink)
                .addOnFailureListener(listener::onShortLinkFailed);
    }
}
