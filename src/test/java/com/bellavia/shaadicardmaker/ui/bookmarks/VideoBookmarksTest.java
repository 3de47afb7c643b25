/*
 * Tests the video bookmarks page. Templates are bookmarked through the VIDEO tab helper from
 * VideoTemplateListTest. The page is then opened by logging the "bookmarked_videos_view_all" event
 * on Home, and the tests check its rows, the preview it opens and a bookmark being removed. The
 * backend records each request as "METHOD path" in calls; the tests count or look up entries there
 * to know when the server has been reached.
 */
package com.bellavia.shaadicardmaker.ui.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.video.templates.model.VideoTemplate;
import com.bellavia.shaadicardmaker.ui.videocards.VideoScreens;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatedetails.VideoTemplateDetailsListFragment;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.VideoTemplateListTest;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.view.VideoTemplatesRecyclerViewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** Video bookmarks: templates bookmarked on the VIDEO tab are listed; a tap previews them; removed there, they are gone. */
@RunWith(RobolectricTestRunner.class)
public class VideoBookmarksTest {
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
    public void bookmarkedVideosAreListedAndPreviewed() {
        // A one-element array lets openVideoTab hand back the HomeActivity it opened along with
        // the returned template list.
        HomeActivity[] home = {null};
        RecyclerView templates = VideoTemplateListTest.openVideoTab(backend, home);
        // The third template is kept so its id can be matched against the video request made when
        // its bookmark is previewed.
        VideoTemplate third = ((VideoTemplatesRecyclerViewAdapter) templates.getAdapter()).getTemplate(2);
        templates.getChildAt(0).findViewById(R.id.bookmark_button).performClick();
        templates.getChildAt(2).findViewById(R.id.bookmark_button).performClick();
        // Waits for both bookmark POSTs, one for row 0 and one for row 2, before opening the page,
        // so the page lists both.
        assertTrue(Screens.waitFor(() -> backend.calls.stream().filter("POST video_card/bookmark/"::equals).count() == 2));

        home[0].logEvent("bookmarked_videos_view_all", null);
        BookmarkFragment bookmarks = VideoScreens.shown(home[0], BookmarkFragment.class);
        // VideoScreens.rows waits for the list to hold the given number of rows, 2 here.
        RecyclerView rows = VideoScreens.rows(bookmarks.requireView().findViewById(R.id.bookmark_list), 2);
        // The prices of the two bookmarked templates, in the order they were bookmarked.
        assertEquals("[₹ 799, ₹ 599]", Screens.texts(rows).toString());

        rows.getChildAt(1).findViewById(R.id.iv_template).performClick();
        VideoTemplateDetailsListFragment preview = VideoScreens.shown(home[0], VideoTemplateDetailsListFragment.class);
        ViewPager pager = preview.requireView().findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The preview pager holds both bookmarks and starts at index 1, the row that was tapped.
        assertEquals(1, pager.getCurrentItem());
        // The second bookmark is the third template, so the preview fetches that template's mp4.
        assertTrue(Screens.waitFor(() -> backend.calls.contains("GET template/" + third.getId() + ".mp4")));
    }

    @Test
    public void bookmarkRemovedOnFavouriteVideosIsGoneWhenReopened() {
        HomeActivity[] home = {null};
        RecyclerView templates = VideoTemplateListTest.openVideoTab(backend, home);
        templates.getChildAt(0).findViewById(R.id.bookmark_button).performClick();
        assertTrue(Screens.waitFor(() -> backend.calls.contains("POST video_card/bookmark/")));
        home[0].logEvent("bookmarked_videos_view_all", null);
        BookmarkFragment bookmarks = VideoScreens.shown(home[0], BookmarkFragment.class);
        RecyclerView rows = VideoScreens.rows(bookmarks.requireView().findViewById(R.id.bookmark_list), 1);

        // Tapping the bookmark button on the bookmarks page removes the bookmark.
        rows.getChildAt(0).findViewById(R.id.bookmark_button).performClick();
        assertTrue(Screens.waitFor(() -> "Bookmark removed".equals(ShadowToast.getTextOfLatestToast())));
        home[0].onBackPressed();
        // The fragment's view is null once back navigation has torn it down.
        assertTrue(Screens.waitFor(() -> bookmarks.getView() == null));

        // Reopened, the page lists what the stand-in holds: nothing.
        home[0].logEvent("bookmarked_videos_view_all", null);
        BookmarkFragment reopened = VideoScreens.shown(home[0], BookmarkFragment.class);
        // The reopened page shows its empty-state view.
        assertTrue(Screens.waitFor(() -> reopened.requireView().findViewById(R.id.no_bookmark).getVisibility() == View.VISIBLE));
        // Two bookmark POSTs in all: the add from the VIDEO tab and the removal from this page,
        // which use the same endpoint.
        assertEquals(2, backend.calls.stream().filter("POST video_card/bookmark/"::equals).count());
    }
}
