/*
 * Checks the FAQ screen reached from Home's More menu. The list shows the backend's FAQ entries in
 * order, a tapped question expands its answer, and Up returns to More. A second test leaves the
 * screen first and then hands answers to the detached fragment, which must not throw. Each test
 * gets its own backend and stops Koin afterwards.
 */
package com.bellavia.shaadicardmaker.ui.support.faq.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.misc.MoreFragment;
import com.bellavia.shaadicardmaker.ui.misc.MoreMenuTest;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** More -> FAQs: the server's questions, an answer opened by a tap, back to More. */
@RunWith(RobolectricTestRunner.class)
public class FaqFragmentTest {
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
    public void listsTheQuestionsAndOpensAnAnswer() {
        // Adds a third entry after the two the backend already serves, so the list must show three
        // rows with this one last.
        backend.more.faqs.add(Backend.map("question", "Can I add guests?", "answer", "Yes, from a purchased card."));
        HomeActivity home = MoreMenuTest.openMore(backend);
        MoreMenuTest.tap(home, "FAQs");
        // Waits for both conditions together, since the fragment can be on top before its three
        // rows are laid out.
        assertTrue(Screens.waitFor(() -> MoreMenuTest.top(home) instanceof FaqFragment
                && ((RecyclerView) home.findViewById(R.id.recyclerView)).getChildCount() == 3));
        RecyclerView list = home.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("How do I make a card?", "Can I edit a draft?", "Can I add guests?"), Screens.texts(list));

        // Index 2 is the entry added above.
        View row = list.getChildAt(2);
        row.findViewById(R.id.questionLayout).performClick();
        // The tapped question's answer view turns visible and carries the server's answer text.
        assertEquals(View.VISIBLE, row.findViewById(R.id.answer).getVisibility());
        assertTrue(Screens.texts(list).contains("Yes, from a purchased card."));

        MoreMenuTest.up(home);
        assertTrue(Screens.waitFor(() -> MoreMenuTest.top(home) instanceof MoreFragment));
    }

    @Test
    public void leavingBeforeTheAnswersArriveDoesNotCrash() {
        HomeActivity home = MoreMenuTest.openMore(backend);
        MoreMenuTest.tap(home, "FAQs");
        assertTrue(Screens.waitFor(() -> MoreMenuTest.top(home) instanceof FaqFragment));
        // The reference is kept so the fragment can still be called after its screen is left.
        FaqFragment faq = (FaqFragment) MoreMenuTest.top(home);
        MoreMenuTest.up(home);
        assertTrue(Screens.waitFor(() -> MoreMenuTest.top(home) instanceof MoreFragment));
        // What the presenter does when the answers land after the screen is gone.
        faq.showFaqs(Collections.emptyList());
        // Lets posted UI work run; the test passes as long as nothing throws.
        Screens.settle(200);
    }
}
