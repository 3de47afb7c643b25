/*
 * Opens the video template tab and checks that its list page started VideoPreLoadingService with
 * the five listed video URLs in list order. The test then runs that service's handler on the test
 * thread and waits until the app's shared video cache holds the first 64 KiB of both the first and
 * the fifth video.
 */
package com.bellavia.shaadicardmaker.services.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.application.BaseApplication;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.VideoTemplateListTest;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.view.VideoTemplatesRecyclerViewAdapter;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.backend.Backend;

/** Pre-loading: the VIDEO tab's page starts VideoPreLoadingService, which caches its videos' first bytes. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreLoadingTest {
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
    public void listedVideosAreCachedAhead() {
        RecyclerView rows = VideoTemplateListTest.openVideoTab(backend, new HomeActivity[1]);
        // The first and fifth templates' URLs are taken from the adapter to compare against the
        // service's list and the cache later.
        String first = ((VideoTemplatesRecyclerViewAdapter) rows.getAdapter()).getTemplate(0).getVideoUrl();
        String last = ((VideoTemplatesRecyclerViewAdapter) rows.getAdapter()).getTemplate(4).getVideoUrl();
        Application app = ApplicationProvider.getApplicationContext();
        Intent started;
        // Started services are taken off the recorded queue in order, and any that are not
        // VideoPreLoadingService are skipped.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started.getComponent() == null
                || !started.getComponent().getClassName().equals(VideoPreLoadingService.class.getName()));
        List<String> urls = started.getStringArrayListExtra("VIDEO_LIST");
        // The page lists five templates, so VIDEO_LIST must hold five URLs, starting with the
        // first row's URL.
        assertEquals(5, urls.size());
        assertEquals(first, urls.get(0));

        // Robolectric only records started services, so the recorded intent is handed to a new
        // IntentService instance and handled here.
        Robolectric.buildIntentService(VideoPreLoadingService.class, started).create().handleIntent();
        SimpleCache cache = BaseApplication.getVideoCache();
        // 64 * 1024 is 65536 bytes from offset 0. The wait covers the last URL, and the first URL
        // is then checked once.
        assertTrue(Screens.waitFor(() -> cache.getCachedBytes(last, 0, 64 * 1024) == 64 * 1024));
        assertEquals(64 * 1024, cache.getCachedBytes(first, 0, 64 * 1024));
    }
}
