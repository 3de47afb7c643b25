/*
 * Drives Home's VIDEO tab against a new backend. openVideoTab is the entry point other video tests
 * reuse: it saves an email to preferences, opens Home, selects tab 1, and waits for the list
 * fragment and at least four laid-out rows. The test checks the prices in row order and that one
 * row's bookmark toggles with a toast each way.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.videocards.VideoScreens;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.view.VideoTemplateListFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** Home's VIDEO tab lists the video templates with their prices; a row's bookmark toggles on the server. */
@RunWith(RobolectricTestRunner.class)
public class VideoTemplateListTest {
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

    /** Opens Home, selects its VIDEO tab and returns the video template list it shows. */
    public static RecyclerView openVideoTab(Backend backend, HomeActivity[] home) {
        // Saved before Home opens, so the session starts with an email already stored.
        new PreferenceStore(ApplicationProvider.getApplicationContext()).setEmail("asha@example.com");
        // Written into the caller's array so the caller can reach the activity after this returns.
        home[0] = HomeSession.open(backend);
        ((TabLayout) home[0].findViewById(R.id.tabLayout)).getTabAt(1).select();
        VideoTemplateListFragment list = VideoScreens.shown(home[0], VideoTemplateListFragment.class);
        // Waits for at least four rows, the number of templates the tests below expect.
        return VideoScreens.rows(list.requireView().findViewById(R.id.templates_list), 4);
    }

    @Test
    public void videoTabListsTemplatesAndTogglesBookmark() {
        HomeActivity[] home = {null};
        RecyclerView rows = openVideoTab(backend, home);

        // One price per row, in row order: 799, 699, 599, 899.
        assertEquals("[₹ 799, ₹ 699, ₹ 599, ₹ 899]", Screens.texts(rows).toString());
        assertTrue(backend.calls.contains("GET video_card/templates/"));

        // The same row is tapped twice: the first tap bookmarks and the second removes it, each
        // confirmed by its own toast.
        rows.getChildAt(0).findViewById(R.id.bookmark_button).performClick();
        assertTrue(Screens.waitFor(() -> "Bookmarked".equals(ShadowToast.getTextOfLatestToast())));
        rows.getChildAt(0).findViewById(R.id.bookmark_button).performClick();
        assertTrue(Screens.waitFor(() -> "Bookmark removed".equals(ShadowToast.getTextOfLatestToast())));
    }
}
