/*
 * Opens More, then Blogs, through MoreMenuTest's helpers. Online, PrivacyPolicyFragment2 ends up
 * on top with a "Blogs" toolbar title, and its WebView has loaded an https URL. With no active
 * network, an AlertDialog offering retry appears instead and the WebView has loaded nothing. Each
 * test has a fresh stub Backend, which is stopped with Koin afterwards.
 */
package com.bellavia.shaadicardmaker.ui.privacy;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.misc.MoreMenuTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

/** More -> Blogs: the blog page the code names (an outside host: the job runs to the load); offline, the retry dialog. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyFragment2Test {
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
    public void blogsLoadsTheBlogPage() {
        HomeActivity home = MoreMenuTest.openMore(backend);
        MoreMenuTest.tap(home, "Blogs");
        assertTrue(Screens.waitFor(() -> MoreMenuTest.top(home) instanceof PrivacyPolicyFragment2));
        assertTrue(((Toolbar) home.findViewById(R.id.privacyPolicyToolbar)).getTitle().toString().equals("Blogs"));
        // Only the scheme is checked, not the host.
        assertTrue(shadowOf((WebView) home.findViewById(R.id.privacyPolicyWebView)).getLastLoadedUrl().startsWith("https://"));
    }

    @Test
    public void offlineShowsRetryDialog() {
        HomeActivity home = MoreMenuTest.openMore(backend);
        // Clearing the active network info makes the connectivity manager report no connection.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MoreMenuTest.tap(home, "Blogs");
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(home.getString(R.string.ACTION_RETRY)));
        // A null last URL means the page was never requested.
        assertNull(shadowOf((WebView) home.findViewById(R.id.privacyPolicyWebView)).getLastLoadedUrl());
    }
}
