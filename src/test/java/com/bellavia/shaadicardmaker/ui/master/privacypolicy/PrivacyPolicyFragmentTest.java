/*
 * Opens Privacy policy from the More menu through MoreMenuTest helpers and checks the web view's
 * last loaded URL through Robolectric's WebView shadow. Online, the URL is the backend's
 * privacy_policy/ path, and fetching it over a real connection returns the page with its heading.
 * Offline is simulated by setting the shadow ConnectivityManager's active network to null. The
 * fragment then shows an AlertDialog with the no-internet text and loads nothing; once the saved
 * network info is put back, the dialog's positive button loads the same URL.
 */
package com.bellavia.shaadicardmaker.ui.master.privacypolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.misc.MoreMenuTest;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

/** More -> Privacy policy: the server's page in the web view; offline, the retry dialog. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyFragmentTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void loadsThePolicyPageFromTheServer() throws Exception {
        HomeActivity home = MoreMenuTest.openMore(backend);
        MoreMenuTest.tap(home, "Privacy policy");
        // The fragment is added after the tap, so the top of the stack is polled.
        assertTrue(Screens.waitFor(() -> MoreMenuTest.top(home) instanceof PrivacyPolicyFragment));

        String url = shadowOf((WebView) home.findViewById(R.id.privacyPolicyWebView)).getLastLoadedUrl();
        assertEquals(backend.url() + "privacy_policy/", url);
        // The shadow only records the URL, so the page is fetched directly to check what the
        // backend serves there.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Privacy policy</h1>"));
        }
    }

    @Test
    public void offlineShowsRetryThatLoadsOnceBackOnline() {
        HomeActivity home = MoreMenuTest.openMore(backend);
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored before the retry.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network is what makes the app treat the device as offline here.
        shadowOf(network).setActiveNetworkInfo(null);
        MoreMenuTest.tap(home, "Privacy policy");
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        WebView web = home.findViewById(R.id.privacyPolicyWebView);
        // Nothing may have been loaded while offline.
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(home.getString(R.string.NO_INTERNET)));

        // Connectivity must be back before the retry button is pressed, since the retry is
        // expected to load the page.
        shadowOf(network).setActiveNetworkInfo(online);
        Dialog retry = ShadowDialog.getLatestDialog();
        ((AlertDialog) retry).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short settle lets the retry's load run before the URL is checked.
        Screens.settle(200);
        assertEquals(backend.url() + "privacy_policy/", shadowOf(web).getLastLoadedUrl());
    }
}
