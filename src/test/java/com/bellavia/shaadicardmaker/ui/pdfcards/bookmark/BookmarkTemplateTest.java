/*
 * Bookmarks the second template of Home's list against a stub backend, leaves the cards tab and
 * comes back, and expects the toggle to still be on. It then turns the bookmark off. firstRows
 * waits for the list to load before each read. tearDown stops both the backend and Koin so the
 * next test can start its own.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.pdfcards.Cards;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.view.TemplateListFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** Bookmarking a template from Home's list: the toggle is kept by the server and shows when the list comes back. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTemplateTest {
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
    public void aBookmarkedTemplateShowsBookmarkedWhenTheListIsOpenedAgain() {
        HomeActivity home = HomeSession.open(backend);
        RecyclerView rows = firstRows(home);
        // Row 1 is used rather than row 0 so that row 0 staying off later shows the state belongs
        // to one template, not to the whole list.
        assertFalse(rows.getChildAt(1).findViewById(R.id.bookmark_button).isActivated());
        rows.getChildAt(1).findViewById(R.id.bookmark_button).performClick();
        assertTrue(Screens.waitFor(() -> "Bookmarked".equals(ShadowToast.getTextOfLatestToast())));

        BottomNavigationView nav = home.findViewById(R.id.bottomNavView);
        // Going to More and back means the rows read next come from the list shown again, not from
        // the views clicked above.
        nav.setSelectedItemId(R.id.nav_more);
        Screens.settle(500);
        nav.setSelectedItemId(R.id.nav_cards);
        rows = firstRows(home);
        assertTrue(rows.getChildAt(1).findViewById(R.id.bookmark_button).isActivated());
        assertFalse(rows.getChildAt(0).findViewById(R.id.bookmark_button).isActivated());

        rows.getChildAt(1).findViewById(R.id.bookmark_button).performClick();
        assertTrue(Screens.waitFor(() -> "Bookmark removed".equals(ShadowToast.getTextOfLatestToast())));
        // Bookmarking and unbookmarking post to the same endpoint, so the count is two, one per
        // toggle.
        assertEquals(2, backend.calls.stream().filter("POST card/bookmark/"::equals).count());
    }

    /**
     * Looks the list up afresh on each call, since the fragment shown after the tab switch can
     * differ from the first.
     */
    private static RecyclerView firstRows(HomeActivity home) {
        TemplateListFragment list = Cards.shown(home, TemplateListFragment.class);
        Cards.rows(list);
        return list.requireView().findViewById(R.id.templates_list);
    }
}
