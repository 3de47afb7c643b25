package lib.wednicely.matrimony.photoUpload2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bellavia.shaadicardmaker.Screens;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity;
import lib.wednicely.matrimony.matrimonyRoot.web.CommonWebFragment;
import lib.wednicely.matrimony.uploadPhoto.adapter.PhotoUploadAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.fakes.BaseCursor;

import stubs.backend.Backend;

/** Photos page: a picked photo is uploaded and listed, a tap on its delete removes it; the guidelines link. */
@RunWith(RobolectricTestRunner.class)
public class UploadPhotosTest {
    private static final String MOBILE = "9876543260";
    private Backend backend;
    private MasterActivity activity;
    private UploadPhotosFragment page;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        MatrimonySession.use(backend);
        backend.matrimony.setStatus(MatrimonySession.signIn(backend, MOBILE), "upload_user_photo_page");
        activity = MatrimonySession.open(null);
        page = MatrimonySession.shows(activity, UploadPhotosFragment.class);
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    private PhotoUploadAdapter.PhotoViewHolder slot(int position) {
        RecyclerView grid = page.requireView().findViewById(R.id.uploadImageRecyclerView);
        return (PhotoUploadAdapter.PhotoViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    /** Taps the slot and picks a picture from the gallery, which the page crops and uploads. */
    private void pickPhotoInto(int position) throws Exception {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.settle(300);
        slot(position).getImageLayout().performClick();
        // The permission check runs in its own screen (Dexter); the gallery is outside the host: it answers with a picture.
        Screens.next(activity);
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // The gallery's picture, as its content provider serves it (name and bytes).
        Uri picture = Uri.parse("content://com.example.gallery/images/7");
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3}));
        shadowOf(activity.getContentResolver()).setCursor(picture, new BaseCursor() {
            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return "IMG_0007.jpg";
            }

            @Override
            public void close() {
            }
        });
        // The cropper writes its result to a file in the cache (a file: URI the host's resolver leaves unwritten).
        File cropped = new File(activity.getCacheDir(), "IMG_0007.jpg");
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.fromFile(cropped), new FileOutputStream(cropped));
        page.onActivityResult(200, Activity.RESULT_OK, new Intent().setData(picture));
    }

    @Test
    public void pickedPhotoIsUploadedListedAndDeleted() throws Exception {
        pickPhotoInto(0);

        assertTrue(Screens.waitFor(() -> backend.profiles.user(MOBILE).getAsJsonArray("images") != null
                && backend.profiles.user(MOBILE).getAsJsonArray("images").size() == 1));
        assertTrue(Screens.waitFor(() -> slot(0).getDeleteLayout().getVisibility() == android.view.View.VISIBLE));

        slot(0).getDeleteLayout().performClick();

        assertTrue(Screens.waitFor(() -> backend.profiles.user(MOBILE).getAsJsonArray("images").size() == 0));
        assertTrue(Screens.waitFor(() -> slot(0).getPlaceholderLayout().getVisibility() == android.view.View.VISIBLE));
    }

    /**
     * On a phone the photo tiles fill the screen and the grid scrolls, so slots that scroll in reuse the holders of slots that
     * scrolled out: here the grid is one row tall and dragged down to its end. An empty slot shows the placeholder, not a photo
     * with a delete button from an earlier slot.
     */
    @Test
    public void emptySlotsScrolledIntoViewShowThePlaceholder() throws Exception {
        for (int photo = 0; photo < 3; photo++) {
            int uploaded = photo + 1;
            pickPhotoInto(photo);
            assertTrue(Screens.waitFor(() -> backend.profiles.user(MOBILE).getAsJsonArray("images") != null
                    && backend.profiles.user(MOBILE).getAsJsonArray("images").size() == uploaded));
            assertTrue(Screens.waitFor(() -> slot(uploaded - 1).getDeleteLayout().getVisibility() == android.view.View.VISIBLE));
        }
        RecyclerView grid = page.requireView().findViewById(R.id.uploadImageRecyclerView);
        // The third photo leaves one free slot of four, so the grid grows to six.
        assertTrue(Screens.waitFor(() -> grid.getAdapter().getItemCount() == 6));
        grid.getLayoutParams().height = grid.getChildAt(0).getHeight();
        grid.requestLayout();
        Screens.settle(300);

        while (grid.canScrollVertically(1)) {
            grid.scrollBy(0, 20);
            Screens.settle(50);
            for (int position = 3; position < 6; position++) {
                PhotoUploadAdapter.PhotoViewHolder empty = slot(position);
                assertTrue("slot " + position, empty == null || empty.getPlaceholderLayout().getVisibility() == android.view.View.VISIBLE
                        && empty.getDeleteLayout().getVisibility() != android.view.View.VISIBLE);
            }
        }
    }

    @Test
    public void guidelinesLinkOpensTheGuidelinePage() {
        // The link answers once the support info has given the guideline page.
        assertTrue(Screens.waitFor(() -> ReflectionHelpers.getField(page, "guidelineUrl") != null));
        page.requireView().findViewById(R.id.guideLine).performClick();

        CommonWebFragment web = MatrimonySession.shows(activity, CommonWebFragment.class);
        assertNotNull(web);
        assertEquals(backend.url() + "pages/photo-guidelines/",
                shadowOf((WebView) web.requireView().findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
