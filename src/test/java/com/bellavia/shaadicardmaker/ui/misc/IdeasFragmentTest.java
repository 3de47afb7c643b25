/*
 * Checks the Ideas tab of Home. After the tab is tapped, its WebView must load the backend's
 * "blogs/" page. A link inside the page is then passed to the WebView's client by hand, and the
 * test checks what happens: the client must take over the load and start WebviewActivity with the
 * link in its "link" extra, and that activity must load the same URL.
 */
package com.bellavia.shaadicardmaker.ui.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.home.WebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** The Ideas tab: the server's blog page; an article link opens full screen in WebviewActivity. */
@RunWith(RobolectricTestRunner.class)
public class IdeasFragmentTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Home's screens talk to this backend, and blog URLs are built from backend.url(), so the
        // address differs from run to run.
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void ideasTabShowsTheBlogAndOpensAnArticle() {
        HomeActivity home = HomeSession.open(backend);
        home.findViewById(R.id.nav_ideas).performClick();
        // MoreMenuTest.top reads whatever fragment is in Home's main container, so this waits
        // until the tab switch has committed.
        assertTrue(Screens.waitFor(() -> MoreMenuTest.top(home) instanceof IdeasFragment));
        WebView blog = home.findViewById(R.id.webView);
        assertEquals(backend.url() + "blogs/", shadowOf(blog).getLastLoadedUrl());

        String article = backend.url() + "blogs/?article=1";
        // Drops activities started while Home was opening, so the peek below sees only the one
        // started by the link.
        shadowOf(home).clearNextStartedActivities();
        // Calls the client as the WebView would for a tapped link; true means the app handles the
        // link and the blog WebView does not navigate.
        assertTrue(shadowOf(blog).getWebViewClient().shouldOverrideUrlLoading(blog, article));
        // Peek leaves the intent queued, so Screens.next can still find the started activity
        // afterwards.
        Intent opened = shadowOf(home).peekNextStartedActivity();
        assertEquals(article, opened.getStringExtra("link"));
        Activity page = Screens.next(home);
        assertTrue(page instanceof WebviewActivity);
        assertEquals(article, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
