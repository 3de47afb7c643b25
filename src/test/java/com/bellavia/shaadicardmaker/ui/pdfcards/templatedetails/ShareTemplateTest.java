package com.bellavia.shaadicardmaker.ui.pdfcards.templatedetails;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.pdfcards.Cards;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.view.TemplateListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.Backend;

/** Sharing a template from its preview: the server's link, then the short link (Firebase, out of reach here). */
@RunWith(RobolectricTestRunner.class)
public class ShareTemplateTest {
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

    /** Previews Home's second template and taps Share; returns the shared template's id once the server answered. */
    public static int share(HomeActivity home, Backend backend) {
        TemplateListFragment list = Cards.shown(home, TemplateListFragment.class);
        Cards.rows(list);
        ((RecyclerView) list.requireView().findViewById(R.id.templates_list)).getChildAt(1).findViewById(R.id.template_image).performClick();
        TemplateDetailsListFragment preview = Cards.shown(home, TemplateDetailsListFragment.class);
        View share = preview.requireView().findViewById(R.id.tvShare);
        share.performClick();
        assertTrue(Screens.waitFor(() -> backend.calls.contains("POST card/share_template/") && share.isEnabled()));
        return ReflectionHelpers.getField(preview, "templateId");
    }

    @Test
    public void shareAsksTheServerForTheLinkThenFirebaseForTheShortLink() {
        HomeActivity home = HomeSession.open(backend);
        share(home, backend);
        // ACTION_SEND follows only the short link's success, which Firebase's server (through Play services) gives.
        Screens.settle(1000);
        assertNull(shadowOf(home.getApplication()).getNextStartedActivity());
    }
}
