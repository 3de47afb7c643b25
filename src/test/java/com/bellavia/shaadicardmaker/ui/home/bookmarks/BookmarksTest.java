/*
 * Drives bookmarks end to end: two templates are bookmarked from Home's template list, then My
 * cards' third page lists them and one is removed, either directly or through the view-all screen.
 * Server effects are checked by counting "POST card/bookmark/" entries in backend.calls: two after
 * bookmarking and three after one removal, so adding and removing use the same endpoint. The
 * bookmarks helper waits for the card rows and also for a fresh video-list response logged by
 * BookMarkListFragment, so assertions never run against a half-loaded page.
 */
package com.bellavia.shaadicardmaker.ui.home.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.home.mycards.view.MyCardsFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.Cards;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.view.TemplateListFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.backend.Backend;

/** My cards' bookmarks page: templates bookmarked on Home are listed; removing one, there or in its view-all list, leaves the list and the server. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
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

    /** Opens the bookmarks page once both its lists, cards and videos, have arrived. */
    private static RecyclerView bookmarks(HomeActivity home, int count) {
        // The log count is taken before switching tabs, so only a video-list response that arrives
        // after this call satisfies the last wait.
        long videoLists = videoListsReceived();
        ((BottomNavigationView) home.findViewById(R.id.bottomNavView)).setSelectedItemId(R.id.nav_my_cards);
        // settle gives the tab switch time to attach MyCardsFragment before it is looked up and
        // its pager is moved.
        Screens.settle(500);
        ((ViewPager) Cards.shown(home, MyCardsFragment.class).requireView().findViewById(R.id.viewPager)).setCurrentItem(2);
        // Pager index 2, set just above, is the bookmarks page; its card list can be found only
        // once that page is shown.
        RecyclerView list = Cards.shown(home, BookmarkListFragment.class).requireView().findViewById(R.id.ecard_list);
        // Both conditions are needed: the adapter count can match before RecyclerView has laid out
        // any child, and callers then read getChildAt(0).
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0));
        assertTrue(Screens.waitFor(() -> videoListsReceived() > videoLists));
        return list;
    }

    private static long videoListsReceived() {
        // Counts ShadowLog entries under the fragment's tag whose message starts with the
        // video-list callback name; this is the test's only sign that the second request finished.
        return ShadowLog.getLogsForTag("BookMarkListFragment").stream()
                .filter(log -> log.msg.startsWith("onVideoBookmarkListResponseReceived")).count();
    }

    /** Home, with its first two templates bookmarked from the list. */
    private HomeActivity homeWithTwoBookmarks() {
        HomeActivity home = HomeSession.open(backend);
        TemplateListFragment templates = Cards.shown(home, TemplateListFragment.class);
        // Cards.rows is called before the children are read, so the template list has rows to
        // click.
        Cards.rows(templates);
        RecyclerView rows = templates.requireView().findViewById(R.id.templates_list);
        // Rows 0 and 1 are bookmarked in that order, so those two templates are what the bookmarks
        // page must list.
        rows.getChildAt(0).findViewById(R.id.bookmark_button).performClick();
        rows.getChildAt(1).findViewById(R.id.bookmark_button).performClick();
        // Clicks return before the requests finish, so the test polls until both bookmark posts
        // are recorded.
        assertTrue(Screens.waitFor(() -> backend.calls.stream().filter("POST card/bookmark/"::equals).count() == 2));
        return home;
    }

    /** Taps the first template's bookmark in the list: one is left, the server is told, and Home's Cards tab lists one. */
    private void removeFirst(HomeActivity home, RecyclerView list) {
        // The adapter count drops to one at once and is checked without waiting, while the server
        // call is polled for just after.
        list.getChildAt(0).findViewById(R.id.bookmark_button).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        // A third post to the same endpoint, after the two from homeWithTwoBookmarks, is how the
        // removal shows on the server.
        assertTrue(Screens.waitFor(() -> backend.calls.stream().filter("POST card/bookmark/"::equals).count() == 3));

        ((BottomNavigationView) home.findViewById(R.id.bottomNavView)).setSelectedItemId(R.id.nav_cards);
        // Leaving for the Cards tab and coming back makes the bookmarks page load again, so a
        // count of one there shows the server list shrank and not only the adapter.
        Screens.settle(500);
        bookmarks(home, 1);
    }

    @Test
    public void bookmarkedTemplatesAreListedAndRemoved() {
        HomeActivity home = homeWithTwoBookmarks();

        RecyclerView list = bookmarks(home, 2);
        // The list request must have been made for the page to be filled from the server.
        assertTrue(backend.calls.contains("POST card/bookmark/list/"));
        removeFirst(home, list);
    }

    @Test
    public void templateRemovedInViewAllLeavesTheServer() {
        HomeActivity home = homeWithTwoBookmarks();

        bookmarks(home, 2);
        // This button is on My cards' bookmarks page and opens a different BookmarkListFragment,
        // from the bookmarklist package, whose list has the id bookmark_list.
        Cards.shown(home, BookmarkListFragment.class).requireView().findViewById(R.id.viewAllCards).performClick();
        RecyclerView all = Cards.shown(home, com.bellavia.shaadicardmaker.ui.bookmarklist.BookmarkListFragment.class)
                .requireView().findViewById(R.id.bookmark_list);
        // The adapter is checked for null first, because the view-all list may not have one yet
        // when polling starts.
        assertTrue(Screens.waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 2 && all.getChildCount() > 0));
        // removeFirst ends on My cards' own page again, so a removal made in view-all must also
        // reach that page.
        removeFirst(home, all);
    }
}
