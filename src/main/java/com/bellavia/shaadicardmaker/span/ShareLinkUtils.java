package com.bellavia.shaadicardmaker.span;

import android.net.Uri;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

/**
 * Turns a share link from the server into a short Firebase dynamic link.
 */
public class ShareLinkUtils {

    public interface ShortLinkCallback {
        void onShortLinkReady(ShortDynamicLink shortLink);
    }

    /** The callback runs only when the short link was built; a failure is dropped. */
    public static void createShortLink(String link, ShortLinkCallback callback) {
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(link))
                .setDomainUriPrefix("https://cardlinks.example")
                .buildShortDynamicLink()
                .addOnSuccessListener(callback::onShortLinkReady);
    }
}
