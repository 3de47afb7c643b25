/*
 * Tests the My videos list. A video draft is created through VideoCardFormTest, and the list is
 * opened for the "draft" status the way My cards' "view all" opens it. The test then checks the
 * row's texts and follows the row's image to the draft details screen, which must hold the same
 * card id. open is public and static because the payment tests reach a video draft through it.
 */
package com.bellavia.shaadicardmaker.ui.myvideos;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.pdfcards.create.VideoCardFormTest;
import com.bellavia.shaadicardmaker.ui.videocards.VideoScreens;
import com.bellavia.shaadicardmaker.ui.videocards.draftcarddetails.view.VideoDraftCardDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** My videos: the user's video cards of a status are listed; a row opens its details. */
@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {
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

    /** Opens My videos for the status as the My cards tab's "view all" does; returns its rows. */
    public static RecyclerView open(HomeActivity home, String status, int rows) {
        // The key and status are passed to Home's detail navigation just as the My cards tab would
        // pass them, so the list filters on that status.
        home.openDetail("my_videos_view_all", status);
        MyVideosFragment list = VideoScreens.shown(home, MyVideosFragment.class);
        // VideoScreens.rows waits for the list to hold the given number of rows, so callers can
        // use getChildAt at once.
        return VideoScreens.rows(list.requireView().findViewById(R.id.recyclerView), rows);
    }

    @Test
    public void draftVideoIsListedAndOpensItsDraft() {
        // A one-slot array that createDraft fills with the Home it opened, since the helper must
        // return the card as well as the activity.
        HomeActivity[] home = {null};
        int id = VideoCardFormTest.cardId(VideoCardFormTest.createDraft(backend, home));

        RecyclerView rows = open(home[0], "draft", 1);
        // The row's texts in view order: the status label first, then the card's name.
        assertEquals("[Draft, Asha's Video]", Screens.texts(rows).toString());
        // The tap target is the row's template image, the view that opens the card.
        rows.getChildAt(0).findViewById(R.id.template_image).performClick();

        // Reading the card id from the opened screen shows the row opened this draft and not some
        // other card.
        assertEquals(id, VideoCardFormTest.cardId(VideoScreens.shown(home[0], VideoDraftCardDetailsFragment.class)));
    }
}
