/*
 * Covers the chat tab against the stub backend. It checks the connected-users strip, a chat row
 * with its last message, opening a conversation from that row, the empty layout when connections
 * have no messages, and the error text when the backend stops before the tab loads. connected
 * builds an accepted connection from a new member to MOBILE. It and MOBILE are package-visible
 * because ConversationOfUserFragmentTest builds its chat with them.
 */
package lib.wednicely.matrimony.callbacks;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bellavia.shaadicardmaker.Screens;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.MatrimonyTabs;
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

/** Chat home: the connected-users strip, the chat list and its empty layout; a row opens the conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    /**
     * The signed-in user for this class and for ConversationOfUserFragmentTest.
     */
    static final String MOBILE = "9876543260";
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

    /** A member whose request the user accepted: a chat with no messages yet. */
    static int connected(Backend backend, String first, String last) {
        // requestFrom records a request from the new member to MOBILE and returns its connection
        // id.
        int id = backend.matches.requestFrom(MatrimonySession.member(backend, first, last), MOBILE);
        // The stub's connection object is changed in place to "accepted", standing in for the user
        // accepting the request.
        backend.matches.connection(id).status = "accepted";
        return id;
    }

    @Test
    public void listsConnectedUsersAndChatsAndARowOpensTheConversation() {
        connected(backend, "Asha", "Rao");
        // Only Priya's connection gets a message, so Asha appears among the connected users while
        // Priya's chat carries "Hi there".
        backend.matches.messageFrom(connected(backend, "Priya", "Shah"), "Hi there");
        MasterActivity activity = MatrimonyTabs.open(backend, MOBILE, R.id.chat);
        assertNotNull(MatrimonyTabs.shown(activity, ChatFragment.class));
        assertTrue(MatrimonyTabs.showsText(activity, "Asha Rao"));
        assertTrue(MatrimonyTabs.showsText(activity, "Hi there"));

        MatrimonyTabs.click(activity, "Priya Shah");

        assertNotNull(MatrimonyTabs.shown(activity, ConversationOfUserFragment.class));
        assertTrue(MatrimonyTabs.showsText(activity, "Hi there"));
    }

    @Test
    public void noChatsShowsTheEmptyLayoutWithConnectedUsers() {
        connected(backend, "Asha", "Rao");
        MasterActivity activity = MatrimonyTabs.open(backend, MOBILE, R.id.chat);
        ChatFragment page = MatrimonyTabs.shown(activity, ChatFragment.class);

        // Asha is connected but has no messages, so the empty layout shows alongside the
        // connected-users strip.
        assertTrue(Screens.waitFor(() -> MatrimonyTabs.visible(page, R.id.emptyLayoutWithConnectedUsers)));
        assertTrue(MatrimonyTabs.showsText(activity, "Asha Rao"));
    }

    /** With the network down, opening the chat tab shows the generic error instead of crashing. */
    @Test
    public void aNetworkErrorShowsSomethingWentWrong() {
        // Opens Matches first so the app is signed in and running while the backend is still up.
        MasterActivity activity = MatrimonyTabs.open(backend, MOBILE, R.id.matches);
        assertNotNull(MatrimonyTabs.shown(activity, MatchesFragment.class));
        Screens.settle(500);
        // Stopping the backend now makes the chat tab's requests fail when it is opened.
        backend.stop();

        activity.findViewById(R.id.masterNav).findViewById(R.id.chat).performClick();

        assertNotNull(MatrimonyTabs.shown(activity, ChatFragment.class));
        assertTrue(MatrimonyTabs.showsText(activity, "Something went wrong"));
    }
}
