/*
 * Tests how HomeActivity opens shared links, each started through VideoScreens.openLink with a
 * path under the backend's URL. The first test clears the access token, so the link must register
 * the device (a splash request) before the shared template loads. The second test maps each link
 * kind and page to its screen, and checks that other combinations leave Home's first tab in place.
 * The third test checks that a card link without an id still opens its screen, which then shows
 * the error toast.
 */
package com.bellavia.shaadicardmaker.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.home.fragments.HomeFragment2;
import com.bellavia.shaadicardmaker.ui.pdfcards.Cards;
import com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_get.view.SharedCardDetailsFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatedetails.ShareTemplateTest;
import com.bellavia.shaadicardmaker.ui.pdfcards.templateshare_get.view.SharedTemplateDetailsFragment;
import com.bellavia.shaadicardmaker.ui.templatedetails.view.TemplateDetailsFragment2;
import com.bellavia.shaadicardmaker.ui.videocards.VideoScreens;
import com.bellavia.shaadicardmaker.ui.videocards.videocardshare_get.view.SharedVideoCardFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** Opening shared links (HomeActivity.handleDeepLink): registering first, and which screen a link's parts choose. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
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
    public void withoutATokenTheDeviceRegistersThenTheLinkOpens() throws Exception {
        HomeActivity home = HomeSession.open(backend);
        // ShareTemplateTest.share shares a template and returns its id, used in the link below.
        int id = ShareTemplateTest.share(home, backend);
        PreferenceStore prefs = new PreferenceStore(home);
        // An empty token is what makes the link go through registration first.
        prefs.setAccessToken("");
        // The number of splash requests so far, the baseline for counting the registration this
        // link triggers.
        long registered = backend.calls.stream().filter("GET master/splash/"::equals).count();

        HomeActivity opened = VideoScreens.openLink(backend.url() + "card/share_template/x?id=T" + id);
        WebView page = VideoScreens.shown(opened, SharedTemplateDetailsFragment.class).requireView().findViewById(R.id.webView);
        // Waits until the web view has loaded the shared template's HTML page from the backend.
        assertTrue(Screens.waitFor(() -> (backend.url() + "template/" + id + ".html").equals(org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl())));
        assertTrue(Cards.loaded(page).contains("<h1>Marigold</h1>"));
        // Exactly one extra splash request: the link registered the device once before opening.
        assertEquals(registered + 1, backend.calls.stream().filter("GET master/splash/"::equals).count());
        assertFalse(prefs.getAccessToken().isEmpty());
    }

    @Test
    public void theLinksKindAndPageChooseTheScreen() {
        HomeSession.open(backend);
        // Each of the four kind/page pairs opens its own screen; the "S" and "T" id prefixes match
        // the page.
        VideoScreens.shown(VideoScreens.openLink(backend.url() + "card/share_card/x?id=S0"), SharedCardDetailsFragment.class);
        VideoScreens.shown(VideoScreens.openLink(backend.url() + "card/share_template/x?id=T0"), SharedTemplateDetailsFragment.class);
        VideoScreens.shown(VideoScreens.openLink(backend.url() + "video_card/share_card/x?id=S0"), SharedVideoCardFragment.class);
        VideoScreens.shown(VideoScreens.openLink(backend.url() + "video_card/share_template/x?id=T0"), TemplateDetailsFragment2.class);
        // Another page or kind opens nothing: Home's first tab stays.
        for (String other : new String[] {"card/bookmark/x?id=1", "pdf_card/share_card/x?id=1"}) {
            HomeActivity home = VideoScreens.openLink(backend.url() + other);
            // Nothing new appears to wait for, so the test settles for a fixed time before
            // checking the container.
            Screens.settle(1000);
            assertTrue(other, home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment2);
        }
    }

    @Test
    public void aCardLinkWithoutAnIdOpensTheScreenWhichReportsTheError() {
        HomeSession.open(backend);
        VideoScreens.shown(VideoScreens.openLink(backend.url() + "card/share_card/x"), SharedCardDetailsFragment.class);
        // The toast comes from the opened screen failing to load a card with no id.
        assertTrue(Screens.waitFor(() -> "Please try again".equals(ShadowToast.getTextOfLatestToast())));
    }
}
