/*
 * Tests cards opened from the My cards tab. open switches to the tab, taps the first row of the
 * drafts (page 0) or purchased (page 1) list, and returns the newest fragment. A draft shows its
 * preview URL and price, and its edit control opens the create form. A purchased card downloads
 * from the backend's download URL and shares the saved file. hold swaps a backend route for one
 * that waits on a latch, so a test can leave the screen before the reply arrives.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.pdfcards.create.view.CreateFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.backend.Backend;

/** A card opened from My cards: draft details (preview, price, edit) and purchased details (download, share file). */
@RunWith(RobolectricTestRunner.class)
public class CardDetailsTest {
    private Backend backend;
    private HomeActivity home;
    private String token;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        home = HomeSession.open(backend);
        token = new PreferenceStore(home).getAccessToken();
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    /** Opens the card's row on the My cards tab (page 0 drafts, 1 purchased) and returns the screen it opens. */
    public static Fragment open(HomeActivity home, int page) {
        ((BottomNavigationView) home.findViewById(R.id.bottomNavView)).setSelectedItemId(R.id.nav_my_cards);
        // Lets the tab switch commit and the tab's child pages attach before they are read.
        Screens.settle(500);
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Pages are taken by their index among the tab's child fragments, so index 0 and 1 rely on
        // drafts being added first.
        RecyclerView list = tabs.getChildFragmentManager().getFragments().get(page).requireView().findViewById(R.id.ecard_list);
        assertTrue(Screens.waitFor(() -> list.getChildCount() > 0));
        list.getChildAt(0).findViewById(R.id.template_image).performClick();
        Screens.settle(1000);
        List<Fragment> all = home.getSupportFragmentManager().getFragments();
        // The fragment added last is the card screen the tap opened.
        return all.get(all.size() - 1);
    }

    /** Holds the stand-in's answers on the route ("GET card/get/") until the returned latch opens, as a slow network would. */
    public static CountDownLatch hold(Backend backend, String route) {
        // Reads the backend's private routes map to keep the current handler, so the held route
        // still gives the normal answer once released.
        Backend.Route answer = ReflectionHelpers.<Map<String, Backend.Route>>getField(backend, "routes").get(route);
        CountDownLatch latch = new CountDownLatch(1);
        // "GET card/get/" splits on its space into method and path, the two parts on() registers.
        backend.on(route.split(" ")[0], route.split(" ")[1], request -> {
            latch.await(60, TimeUnit.SECONDS); // a failing test never opens it; the server must still stop
            return answer.handle(request);
        });
        return latch;
    }

    @Test
    public void draftShowsPreviewAndPriceAndEditOpensTheForm() throws Exception {
        int id = backend.myCards.addCard(token, "Royal Red", "Asha", "draft");
        Fragment draft = open(home, 0);
        // The preview URL is built from the backend address and the card id, so it shows the right
        // card was loaded.
        assertEquals(backend.url() + "card/" + id + ".html", shadowOf((WebView) draft.requireView().findViewById(R.id.webView)).getLastLoadedUrl());
        Button pay = draft.requireView().findViewById(R.id.getThisCard);
        // 499 is the price this draft's template has on the backend; it fills the pay button once
        // card/get replies.
        assertTrue(Screens.waitFor(() -> pay.getText().toString().contains("499")));
        assertTrue(backend.calls.contains("GET card/get/"));
        draft.requireView().findViewById(R.id.tv_edit).performClick();
        Screens.settle(500);
        // The create form is looked up by a tag equal to its class name.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(CreateFragment.class.getName()) != null);
    }

    @Test
    public void purchasedCardDownloadsFromTheServerAndSharesTheFile() throws Exception {
        int id = backend.myCards.addCard(token, "Marigold", "Meera", "purchased");
        Fragment purchased = open(home, 1);
        purchased.requireView().findViewById(R.id.download_layout).performClick();
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        long n = 0;
        // Request ids are not known ahead of time, so ids from 0 to 99 are tried until the
        // recorded request is found.
        while (n < 100 && shadowOf(downloads).getRequest(n) == null) {
            n++;
        }
        String url = shadowOf(shadowOf(downloads).getRequest(n)).getUri().toString();
        // The download URL carries the access token, this card's id and a guest id of -1.
        assertEquals(backend.url() + "card/download/?access_token=" + token + "&card_table_id=" + id + "&card_guest_table_id=-1", url);

        purchased.requireView().findViewById(R.id.share_layout).performClick();
        File dir = home.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
        // The first share tap only saves the file into the app's external Downloads folder, so the
        // test waits for exactly one file there.
        assertTrue(Screens.waitFor(() -> dir.list() != null && dir.list().length == 1));
        // With the file present, a second tap opens a chooser around an ACTION_SEND intent for it.
        purchased.requireView().findViewById(R.id.share_layout).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/*", send.getType());
    }

    @Test
    public void purchasedCardLeftBeforeItsDetailsArriveIgnoresThem() throws Exception {
        backend.myCards.addCard(token, "Marigold", "Meera", "purchased");
        CountDownLatch details = hold(backend, "GET card/get/");
        Fragment purchased = open(home, 1);
        // Read by reflection from the fragment's private field, so the same view object can be
        // checked after the screen has gone.
        View loading = ReflectionHelpers.getField(purchased, "progressBar");
        assertEquals(View.VISIBLE, loading.getVisibility());

        // Back is pressed while the card/get reply is still held, so the screen's view is
        // destroyed before the reply comes.
        home.onBackPressed();
        assertTrue(Screens.waitFor(() -> purchased.getView() == null));
        // Opens the latch, so the held request returns the normal answer after the screen has
        // left.
        details.countDown();

        // The reply hides the loader first, then hands over the details: the left screen ignores them.
        assertTrue(Screens.waitFor(() -> loading.getVisibility() == View.GONE));
        // The reply did arrive; the test ends without a crash, and the loader was hidden first.
        assertTrue(backend.calls.contains("GET card/get/"));
    }
}
