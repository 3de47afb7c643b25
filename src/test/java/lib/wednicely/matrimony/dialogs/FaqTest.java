/*
 * Drives the FAQ screen under Robolectric, with a fresh backend per test that MatrimonySession is
 * bound to and that tearDown stops together with the Koin context. The single test goes from the
 * Profile tab to Settings and then to FAQ. It checks the title, waits for the first page of
 * questions to be shown, then scrolls so the list asks for the next page and counts the rows of
 * both pages.
 */
package lib.wednicely.matrimony.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.Screens;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.adapters.ProfileTabTest;
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** FAQ from Settings: the questions come page by page from master/faq/. */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        MatrimonySession.use(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
        // Clears the global Koin context, so objects resolved in this test, such as the preference
        // store, do not carry over into the next test's setUp.
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void faqListsBothPagesOfQuestions() {
        // A one-element array lets openProfileTab hand back the activity it created, because the
        // method itself returns the profile fragment.
        MasterActivity[] host = {null};
        View profile = ProfileTabTest.openProfileTab(backend, host).requireView();
        profile.findViewById(R.id.settingLayout).performClick();
        MatrimonySession.shows(host[0], SettingsFragment.class).requireView().findViewById(R.id.faqContainer).performClick();

        QueAnsFragment faq = MatrimonySession.shows(host[0], QueAnsFragment.class);
        assertEquals("FAQs", ((TextView) faq.requireView().findViewById(R.id.title)).getText().toString());
        RecyclerView list = faq.requireView().findViewById(R.id.listOfQuesAns);
        // The first page loads asynchronously, so the test waits for one of its question texts to
        // appear on screen.
        assertTrue(Screens.waitFor(() -> MatrimonySession.texts(host[0]).contains("General question 1")));
        // Scrolling to row 9 brings the end of the first page into view, which makes the list
        // request the next page; 12 is the row count once both pages have been added.
        list.scrollToPosition(9);
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 12));
    }
}
