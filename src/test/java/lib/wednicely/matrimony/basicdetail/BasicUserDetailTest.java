package lib.wednicely.matrimony.basicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bellavia.shaadicardmaker.Screens;
import com.google.gson.JsonObject;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.biodetails.MatchesFragment;
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** The second onboarding page: six choices from the master lists, saved, then the status opens Matches. */
// The wheel pickers (height, income) select by scroll-settling: the row that settles at the centre is taken (the middle row as they open, or a tapped row, which scrolls there).
@RunWith(RobolectricTestRunner.class)
public class BasicUserDetailTest {
    private static final String MOBILE = "9876543280";
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        MatrimonySession.use(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    private static void choose(View field, String option) {
        assertTrue(option, Screens.waitFor(() -> MatrimonySession.tap(field, option)));
        Screens.settle(1000);
    }

    /** A wheel picker: the row at its centre once it settles is taken with its button. */
    private static void pick(View wheel) {
        Screens.settle(300);
        wheel.findViewById(R.id.actionButton).performClick();
    }

    @Test
    public void choicesAreSavedAndMatchesOpen() {
        backend.matrimony.setStatus(MatrimonySession.signIn(backend, MOBILE), "second_registration_page");
        MasterActivity activity = MatrimonySession.open(null);
        View page = MatrimonySession.shows(activity, BasicUserDetailFragment.class).requireView();

        choose(page.findViewById(R.id.religionLayout), "Hindu");
        choose(page.findViewById(R.id.communityLayout), "Brahmin");
        // A tapped row scrolls to the centre; income stays on the middle row it opened on.
        choose(page.findViewById(R.id.heightCustomSlider), "6 ft 0 in");
        pick(page.findViewById(R.id.heightCustomSlider));
        choose(page.findViewById(R.id.currentCityLayout), "Jaipur");
        choose(page.findViewById(R.id.occupationLayout), "Engineer");
        pick(page.findViewById(R.id.incomeRangeCustomSlider));
        // Next starts hidden and shows once all six choices are valid.
        assertTrue(Screens.waitFor(() -> page.findViewById(R.id.nextButton).getVisibility() == View.VISIBLE));
        page.findViewById(R.id.nextButton).performClick();

        assertNotNull(MatrimonySession.shows(activity, MatchesFragment.class));
        JsonObject user = backend.profiles.user(MOBILE);
        assertEquals(1, user.get("religion").getAsInt());
        assertEquals(2, user.get("community").getAsInt());
        assertEquals(4, user.get("height").getAsInt());
        assertEquals("Jaipur", user.get("current_city").getAsString());
        assertEquals(1, user.get("occupation").getAsInt());
        assertEquals(2, user.get("income_range").getAsInt());
    }
}
