/*
 * Builds a purchased video card by creating a draft, marking it rendered and purchased on the
 * backend, and opening it from the purchased list in My videos. The first test checks that the
 * shared player loads the card's mp4 and that Download queues one DownloadManager request for that
 * URL. It also checks that a failed completion broadcast shows a toast and leaves Download usable.
 * The second test holds the details request, leaves the screen while its loader shows, then
 * releases the reply and expects the loader hidden with no crash. Fragment state is read from
 * private fields by reflection.
 */
package com.bellavia.shaadicardmaker.ui.videocards.purchasedcarddetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.myvideos.MyVideosTest;
import com.bellavia.shaadicardmaker.ui.pdfcards.CardDetailsTest;
import com.bellavia.shaadicardmaker.ui.pdfcards.create.VideoCardFormTest;
import com.bellavia.shaadicardmaker.ui.videocards.VideoScreens;
import com.bellavia.shaadicardmaker.ui.videocards.purchasedcarddetails.view.VideoPurchasedCardDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;

import stubs.backend.Backend;

/** Purchased video: listed under purchased in My videos, it plays the rendered video and downloads the mp4. */
@RunWith(RobolectricTestRunner.class)
public class PurchasedVideoTest {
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
    public void purchasedVideoPlaysAndDownloads() {
        HomeActivity[] home = {null};
        int id = VideoCardFormTest.cardId(VideoCardFormTest.createDraft(backend, home));
        backend.videos.render(id, 100f);
        backend.videos.markPurchased(id);
        // Backend base URL plus "card/<id>.mp4", so id 7 gives ".../card/7.mp4"; both the player
        // and the download must use it.
        String video = backend.url() + "card/" + id + ".mp4";

        // Opens the purchased list and waits for its one row.
        RecyclerView rows = MyVideosTest.open(home[0], "purchased", 1);
        rows.getChildAt(0).findViewById(R.id.template_image).performClick();
        VideoPurchasedCardDetailsFragment purchased = VideoScreens.shown(home[0], VideoPurchasedCardDetailsFragment.class);
        View screen = purchased.requireView();
        assertTrue(VideoScreens.plays(home[0], video));

        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.download_layout).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request is queued by the tap.
        assertTrue(Screens.waitFor(() -> downloads.getRequestCount() == 1));
        // The fragment keeps the id DownloadManager returned; it finds the request here and
        // addresses the completion broadcast below.
        long downloadId = ReflectionHelpers.getField(purchased, "downloadId");
        assertEquals(video, shadowOf(downloads.getRequest(downloadId)).getUri().toString());

        // The download fails: it is reported as failed, and the video is not taken as downloaded.
        shadowOf(downloads.getRequest(downloadId)).setStatus(DownloadManager.STATUS_FAILED);
        // The broadcast DownloadManager sends when a download ends, carrying this request's id.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        // Runs the receiver's work queued on the main looper before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
        // A failed download leaves downloadStatus null and Download enabled, so it can be tried
        // again.
        assertNull(ReflectionHelpers.getField(purchased, "downloadStatus"));
        assertTrue(screen.findViewById(R.id.download_layout).isEnabled());
    }

    @Test
    public void purchasedVideoLeftBeforeItsDetailsArriveIgnoresThem() {
        HomeActivity[] home = {null};
        int id = VideoCardFormTest.cardId(VideoCardFormTest.createDraft(backend, home));
        backend.videos.render(id, 100f);
        backend.videos.markPurchased(id);
        // The latch returned for the held details call; counting it down at the end lets that
        // reply go through.
        CountDownLatch details = CardDetailsTest.hold(backend, "GET video_card/get/");

        RecyclerView rows = MyVideosTest.open(home[0], "purchased", 1);
        rows.getChildAt(0).findViewById(R.id.template_image).performClick();
        VideoPurchasedCardDetailsFragment purchased = VideoScreens.shown(home[0], VideoPurchasedCardDetailsFragment.class);
        // The loader is kept by reference so it can still be checked after the fragment's view is
        // gone.
        View loading = ReflectionHelpers.getField(purchased, "progressBar");
        assertEquals(View.VISIBLE, loading.getVisibility());

        home[0].onBackPressed();
        // Back has destroyed the fragment's view while the details call is still pending.
        assertTrue(Screens.waitFor(() -> purchased.getView() == null));
        // Releases the held reply only now, after the screen is gone.
        details.countDown();

        // The reply hides the loader first, then hands over the details: the left screen ignores them.
        assertTrue(Screens.waitFor(() -> loading.getVisibility() == View.GONE));
    }
}
