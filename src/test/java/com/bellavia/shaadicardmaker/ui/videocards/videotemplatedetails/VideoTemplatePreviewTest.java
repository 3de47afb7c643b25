/*
 * Opens the VIDEO tab and taps the first row, which opens the paged template details and requests
 * the first template's mp4. Next moves the pager to page 1, and "get this card" then opens
 * CreateFragment as a VIDEO card for the second template. The form follows the page shown, not the
 * row that was tapped.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videotemplatedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.pdfcards.create.view.CreateFragment;
import com.bellavia.shaadicardmaker.ui.video.templates.model.VideoTemplate;
import com.bellavia.shaadicardmaker.ui.videocards.VideoScreens;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.VideoTemplateListTest;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.view.VideoTemplatesRecyclerViewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** Preview: a tapped video template opens the pager on its video; "get this card" opens the VIDEO form of the page shown. */
@RunWith(RobolectricTestRunner.class)
public class VideoTemplatePreviewTest {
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
    public void previewPagesThroughVideosAndOpensTheVideoForm() {
        HomeActivity[] home = {null};
        RecyclerView rows = VideoTemplateListTest.openVideoTab(backend, home);
        VideoTemplatesRecyclerViewAdapter adapter = (VideoTemplatesRecyclerViewAdapter) rows.getAdapter();
        // Both templates are kept for their ids: the first for the video the pager requests, the
        // second for the form after paging.
        VideoTemplate first = adapter.getTemplate(0);
        VideoTemplate second = adapter.getTemplate(1);

        rows.getChildAt(0).findViewById(R.id.template_image).performClick();
        View details = VideoScreens.shown(home[0], VideoTemplateDetailsListFragment.class).requireView();
        // Opening the pager on the tapped row requests that template's video.
        assertTrue(Screens.waitFor(() -> backend.calls.contains("GET template/" + first.getId() + ".mp4")));

        details.findViewById(R.id.imageNext).performClick();
        // Lets the page change finish before the current item is read.
        Screens.settle(500);
        assertEquals(1, ((ViewPager) details.findViewById(R.id.viewPager)).getCurrentItem());
        details.findViewById(R.id.get_this_card).performClick();

        CreateFragment form = VideoScreens.shown(home[0], CreateFragment.class);
        assertEquals(CardType2.VIDEO_CARD, form.requireArguments().getSerializable("card_type"));
        // The form takes its template id from page 1, not from row 0 that opened the pager.
        assertEquals(second.getId(), form.requireArguments().getInt("template_id"));
    }
}
