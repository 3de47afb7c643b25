/*
 * Checks that share links open the right video screen in a new HomeActivity started with a
 * dynamic-link extra. The card test renders a draft, taps Share, and reads the link the draft
 * keeps. Opening Home with that link must show SharedVideoCardFragment playing the card's mp4. The
 * template test takes the second template's id from the VIDEO tab and builds a link whose id has
 * "T" before it. The template details must play that template's mp4, share it, and lead to the
 * VIDEO-card form for it.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videocardshare_get;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.pdfcards.create.VideoCardFormTest;
import com.bellavia.shaadicardmaker.ui.pdfcards.create.view.CreateFragment;
import com.bellavia.shaadicardmaker.ui.templatedetails.view.TemplateDetailsFragment2;
import com.bellavia.shaadicardmaker.ui.videocards.VideoScreens;
import com.bellavia.shaadicardmaker.ui.videocards.draftcarddetails.view.VideoDraftCardDetailsFragment;
import com.bellavia.shaadicardmaker.ui.videocards.videocardshare_get.view.SharedVideoCardFragment;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.VideoTemplateListTest;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.view.VideoTemplatesRecyclerViewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.Backend;

/** Shared video links: a shared card link plays the card's video; a shared template link plays it and leads to the form. */
@RunWith(RobolectricTestRunner.class)
public class SharedVideoLinksTest {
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
    public void sharedCardLinkPlaysTheCardsVideo() {
        HomeActivity[] home = {null};
        VideoDraftCardDetailsFragment draft = VideoCardFormTest.createDraft(backend, home);
        int id = VideoCardFormTest.cardId(draft);
        backend.videos.render(id, 100f);
        // The render-done push is what makes Share visible on the draft.
        VideoScreens.push("notification_type", "2", "video_card_id", String.valueOf(id));
        View tvShare = draft.requireView().findViewById(R.id.tvShare);
        assertTrue(Screens.waitFor(() -> tvShare.getVisibility() == View.VISIBLE));
        tvShare.performClick();
        // The link appears in the draft's private shareLink only after the share call returns.
        assertTrue(Screens.waitFor(() -> ReflectionHelpers.getField(draft, "shareLink") != null));

        // Opens a second HomeActivity from the link, as a recipient would; the first one plays no
        // part after this.
        HomeActivity opened = VideoScreens.openLink(ReflectionHelpers.getField(draft, "shareLink"));
        VideoScreens.shown(opened, SharedVideoCardFragment.class);
        assertTrue(VideoScreens.plays(opened, backend.url() + "card/" + id + ".mp4"));
    }

    @Test
    public void sharedTemplateLinkPlaysAndLeadsToTheVideoForm() {
        HomeActivity[] home = {null};
        // Index 1 of the adapter, that is the second template.
        int templateId = ((VideoTemplatesRecyclerViewAdapter) VideoTemplateListTest.openVideoTab(backend, home).getAdapter())
                .getTemplate(1).getId();

        // The id parameter is "T" followed by the number, so template 12 gives "id=T12".
        HomeActivity opened = VideoScreens.openLink(backend.url() + "video_card/share_template/x?id=T" + templateId);
        View screen = VideoScreens.shown(opened, TemplateDetailsFragment2.class).requireView();
        assertTrue(VideoScreens.plays(opened, backend.url() + "template/" + templateId + ".mp4"));
        screen.findViewById(R.id.tvShare).performClick();
        // Waits until the share call has gone out and Share is enabled, before the next tap.
        assertTrue(Screens.waitFor(() -> backend.calls.contains("POST video_card/share_template/") && screen.findViewById(R.id.tvShare).isEnabled()));

        screen.findViewById(R.id.get_this_card).performClick();
        CreateFragment form = VideoScreens.shown(opened, CreateFragment.class);
        // The form opens as a VIDEO card for the linked template's id.
        assertEquals(CardType2.VIDEO_CARD, form.requireArguments().getSerializable("card_type"));
        assertEquals(templateId, form.requireArguments().getInt("template_id"));
    }
}
