/*
 * Checks the template preview pager. Tapping Home's second template opens
 * TemplateDetailsListFragment on that template's page, and a swipe shows another template. "Get
 * this card" then opens CreateFragment for the template on screen. The expected id comes from the
 * URL that the current page's WebView last loaded, so the check ties the form's argument to the
 * rendered page rather than to a list index. Each test gets a fresh stub Backend, and Koin is
 * stopped afterwards.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.pdfcards.Cards;
import com.bellavia.shaadicardmaker.ui.pdfcards.create.view.CreateFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.view.TemplateListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** Previewing templates: a tapped template opens the pager of its list's templates; "get this card" opens the form. */
@RunWith(RobolectricTestRunner.class)
public class TemplatePreviewTest {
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
    public void swipesThroughTheTemplatesAndOpensTheFormOfTheShownOne() throws Exception {
        HomeActivity home = HomeSession.open(backend);
        RecyclerView rows = Cards.shown(home, TemplateListFragment.class).requireView().findViewById(R.id.templates_list);
        // Reading the rows first leaves the list populated before child 1 is tapped.
        Cards.rows(Cards.shown(home, TemplateListFragment.class));
        rows.getChildAt(1).findViewById(R.id.template_image).performClick();

        TemplateDetailsListFragment preview = Cards.shown(home, TemplateDetailsListFragment.class);
        View pager = preview.requireView().findViewById(R.id.viewPager);
        // The pager opens on the tapped template's page, and swipe then moves to pager index 2.
        assertTrue(Cards.loaded(Cards.current(pager).findViewById(R.id.webView)).contains("<h1>Marigold</h1>"));
        Cards.swipe(pager, 2);
        WebView shown = Cards.current(pager).findViewById(R.id.webView);
        assertTrue(Cards.loaded(shown).contains("<h1>Peacock Blue</h1>"));

        preview.requireView().findViewById(R.id.getThisCard).performClick();
        CreateFragment form = Cards.shown(home, CreateFragment.class);
        String url = org.robolectric.Shadows.shadowOf(shown).getLastLoadedUrl();
        // The regex keeps only the digits between "/template/" and ".html". For example, a URL
        // ending in "/template/7.html" gives "7", which must equal the form's template_id
        // argument.
        assertEquals(url.replaceAll(".*/template/(\\d+)\\.html", "$1"), String.valueOf(form.requireArguments().getInt("template_id")));
        // Opening the form triggers a suggestion request to the server.
        assertTrue(Screens.waitFor(() -> backend.calls.contains("GET card/suggest/")));
    }
}
