/*
 * Tests the received-requests tab using two incoming requests that setUp creates. Their connection
 * ids are kept so each request's status can be read from the backend afterwards. open signs the
 * user in on the received tab and checks that the first request is the one shown. Each test then
 * accepts, rejects or blocks it, and checks both the screen and the status the backend stored.
 */
package lib.wednicely.matrimony.received;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bellavia.shaadicardmaker.Screens;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.MatrimonyTabs;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.callbacks.ChatFragment;
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** Received: one incoming request at a time; accept (then "Chat Now"), reject and block. */
@RunWith(RobolectricTestRunner.class)
public class ReceivedFragmentTest {
    private static final String MOBILE = "9876543240";
    private Backend backend;
    private int asha;
    private int priya;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        MatrimonySession.use(backend);
        // Created in this order, so the first request is shown first and the second appears after
        // the first is answered.
        asha = backend.matches.requestFrom(MatrimonySession.member(backend, "Asha", "Rao"), MOBILE);
        priya = backend.matches.requestFrom(MatrimonySession.member(backend, "Priya", "Shah"), MOBILE);
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    private MasterActivity open() {
        MasterActivity activity = MatrimonyTabs.open(backend, MOBILE, R.id.received);
        assertNotNull(MatrimonyTabs.shown(activity, ReceivedFragment.class));
        assertTrue(MatrimonyTabs.showsText(activity, "Asha Rao, 27"));
        return activity;
    }

    @Test
    public void acceptThenChatNowOpensTheChatTab() {
        MasterActivity activity = open();

        // Accepting advances the page to the second request, and the backend marks the first
        // connection accepted.
        MatrimonyTabs.tap(activity, R.id.acceptButton);

        assertTrue(MatrimonyTabs.showsText(activity, "Priya Shah, 27"));
        assertEquals("accepted", backend.matches.connection(asha).status);
        MatrimonyTabs.click(activity, "Chat Now");
        assertNotNull(MatrimonyTabs.shown(activity, ChatFragment.class));
    }

    @Test
    public void rejectingTheLastRequestShowsTheEmptyState() {
        // With the second request already revoked, only one request is pending, so rejecting it
        // leaves the list empty.
        backend.matches.connection(priya).status = "revoked";
        MasterActivity activity = open();
        ReceivedFragment page = MatrimonyTabs.shown(activity, ReceivedFragment.class);

        MatrimonyTabs.tap(activity, R.id.rejectButton);

        // The empty panel appears only after the backend answers, so the test waits for it.
        assertTrue(Screens.waitFor(() -> MatrimonyTabs.visible(page, R.id.emptyStatusContainer)));
        assertEquals("rejected", backend.matches.connection(asha).status);
    }

    @Test
    public void blockWithAReasonShowsTheNextRequest() {
        MasterActivity activity = open();

        // Calls the page's confirm callback directly with a reason, which the backend stores as
        // blockReason.
        MatrimonyTabs.shown(activity, ReceivedFragment.class).onActionConfirmed("Fake profile");

        assertTrue(MatrimonyTabs.showsText(activity, "Priya Shah, 27"));
        assertEquals("blocked", backend.matches.connection(asha).status);
        assertEquals("Fake profile", backend.matches.connection(asha).blockReason);
    }
}
