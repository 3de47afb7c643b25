/*
 * Covers a template's single photo slot. pickPhoto walks through the add-image click, the source
 * dialog and a faked picker result, then waits for the upload. The test then removes the photo and
 * waits for the delete call and for the slot to empty. pickPhoto is static and package-visible, so
 * EditCardTest reuses it with its own form's list. Each test runs against a fresh stub Backend,
 * which is stopped with Koin afterwards.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.create.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.ImagePickerActivity;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.pdfcards.Cards;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

/** A template's photo slot: a picked photo is uploaded into it, and removing it deletes it on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ImageSlotTest {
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
    public void aPickedPhotoFillsTheSlotAndRemovingItDeletesIt() throws Exception {
        HomeActivity home = HomeSession.open(backend);
        CreateFragment form = Cards.openForm(home, 0);
        RecyclerView images = form.requireView().findViewById(R.id.rv_images);
        assertTrue(Screens.waitFor(() -> images.getChildCount() == 1));
        assertTrue(Screens.texts(images).contains("Couple photo"));
        pickPhoto(home, backend, images);

        images.getChildAt(0).findViewById(R.id.delete_image).performClick();
        // Removal counts as done once the server has received the delete and the slot's button
        // layout is hidden again.
        assertTrue(Screens.waitFor(() -> backend.calls.contains("POST card/delete_image/")
                && images.getChildAt(0).findViewById(R.id.button_layout).getVisibility() == View.GONE));
    }

    /** Takes a photo for the form's first slot from the camera option, as a user does; returns once it is uploaded there. */
    static void pickPhoto(HomeActivity home, Backend backend, RecyclerView images) throws Exception {
        // Granting these up front keeps permission requests out of the way, so the add click leads
        // straight to the source dialog.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        images.getChildAt(0).findViewById(R.id.addImage).performClick();
        Screens.next(home);
        // After settling, the latest dialog's item at position 1 is clicked. The picker intent
        // checked below must then carry option 1.
        Screens.settle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);

        // Robolectric records the started activity instead of launching it, so the test reads the
        // intent and supplies the result itself.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1, pick.intent.getIntExtra("image_picker_option", -1));
        // The result carries a file Uri under the "path" extra. The slot flow then uploads from
        // that Uri.
        File photo = new File(home.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", Uri.fromFile(photo)));

        View buttons = images.getChildAt(0).findViewById(R.id.button_layout);
        // Waiting for both the upload call and the visible button layout means callers continue
        // only after the slot shows as filled.
        assertTrue(Screens.waitFor(() -> backend.calls.contains("POST card/upload_image/") && buttons.getVisibility() == View.VISIBLE));
    }
}
