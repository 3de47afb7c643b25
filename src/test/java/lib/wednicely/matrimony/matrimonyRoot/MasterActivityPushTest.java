/*
 * Checks how MasterActivity handles push notifications. deliver, from the push service test, hands
 * a flat key/value payload to the push service and returns what it posts, or null when nothing is
 * posted. tap turns that into its content intent, and the two-argument open passes the intent to
 * the running activity through onNewIntent. The one-argument open signs a member in with a
 * completed registration and waits for Matches. The tests check which page a message push and an
 * open_profile push bring up, that a tap after a launch with an action keeps its page, and that a
 * live message reaches an open chat through EventBus.
 */
package lib.wednicely.matrimony.matrimonyRoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static com.bellavia.shaadicardmaker.services.NewFirebaseServiceTest.deliver;
import static com.bellavia.shaadicardmaker.services.NewFirebaseServiceTest.tap;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.bellavia.shaadicardmaker.Screens;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Collections;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.biodetails.MatchesFragment;
import lib.wednicely.matrimony.callbacks.ChatFragment;
import lib.wednicely.matrimony.callbacks.ConversationOfUserFragment;
import lib.wednicely.matrimony.livemessage.LiveMessageEvent;
import lib.wednicely.matrimony.received.ReceivedFragment;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** Matrimony pushes through the push service: the notification opens MasterActivity on the page the payload names. */
@RunWith(RobolectricTestRunner.class)
public class MasterActivityPushTest {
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

    /** A signed-in member on the Matches tab, as the splash opens MasterActivity. */
    private MasterActivity open() {
        // The "registration_completed" redirect extra opens Matches without a status request.
        backend.matrimony.setStatus(MatrimonySession.signIn(backend, "9876543230"), "registration_completed");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MasterActivity.class);
        MasterActivity activity = Robolectric.buildActivity(MasterActivity.class, intent.putExtra("redirectTo", "registration_completed")).setup().get();
        assertTrue(MasterActivityStartTest.shows(activity, MatchesFragment.class));
        return activity;
    }

    /**
     * Builds a message payload as alternating keys and values. user_data and detail carry the same
     * JSON, and notify_object_UID is the sender id as text; for example, message(5, ...) gives
     * "5".
     */
    private static String[] message(int from, String name) {
        String user = "{\"id\":" + from + ",\"connected_person_name\":\"" + name + "\",\"does_accepted_by_me\":true,\"i_am_verified\":true}";
        return new String[]{"notification_type_code", "message", "notify_object_UID", "" + from, "user_data", user,
                "detail", user, "message_action_code", "new_message", "message_id", "1", "title", name, "body", "Hello"};
    }

    private static void open(MasterActivity activity, Intent tapped) {
        // Confirms the tapped notification targets MasterActivity before handing its intent to
        // onNewIntent, which would deliver it to the activity whatever it named.
        assertEquals(MasterActivity.class.getName(), tapped.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, tapped);
    }

    @Test
    public void messagePushOpensTheConversationThenMutesIt() throws Exception {
        MasterActivity activity = open();
        open(activity, tap(deliver(message(5, "Meera"))));
        assertTrue(MasterActivityStartTest.shows(activity, ConversationOfUserFragment.class));
        assertTrue(Screens.waitFor(() -> "Meera".contentEquals(((TextView) activity.findViewById(R.id.title)).getText())));
        // Gives the opened conversation time to settle before the next push is delivered.
        Screens.settle(300);

        // While the conversation with sender 5 is open, another message from 5 posts nothing, but
        // a message from sender 6 still does.
        assertNull(deliver(message(5, "Meera")));
        assertNotNull(deliver(message(6, "Kavya")));
    }

    @Test
    public void openProfilePushSelectsTheReceivedTab() throws Exception {
        MasterActivity activity = open();
        open(activity, tap(deliver("notification_type_code", "open_profile", "title", "New request", "body", "Someone likes you")));
        assertTrue(MasterActivityStartTest.shows(activity, ReceivedFragment.class));
        assertEquals(R.id.received, ((BottomNavigationView) activity.findViewById(R.id.masterNav)).getSelectedItemId());
    }

    /** Launched by the push route (with an action), a later push tap keeps its page: the session check does not run again. */
    @Test
    public void pushTapAfterALaunchWithAnActionKeepsItsPage() throws Exception {
        // No redirect extra here, so this launch goes through the session check and one status
        // request.
        backend.matrimony.setStatus(MatrimonySession.signIn(backend, "9876543231"), "registration_completed");
        MasterActivity activity = MasterActivityStartTest.start();
        assertTrue(MasterActivityStartTest.shows(activity, MatchesFragment.class));

        open(activity, tap(deliver("notification_type_code", "open_profile", "title", "New request", "body", "Someone likes you")));
        assertTrue(MasterActivityStartTest.shows(activity, ReceivedFragment.class));
        // 1.5 seconds gives any late status reply time to replace the page; it must still be
        // Received afterwards.
        Screens.settle(1500);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.baseContainer) instanceof ReceivedFragment);
        assertEquals(R.id.received, ((BottomNavigationView) activity.findViewById(R.id.masterNav)).getSelectedItemId());
        // Exactly one status request, the one from the launch: the push tap did not repeat it.
        assertEquals(1, Collections.frequency(backend.calls, "GET api/user/get_user_registration_status/"));
    }

    /** The open chat is subscribed when the live message is posted (its list rows come from the chat endpoints). */
    @Test
    public void liveMessageIsPostedToTheOpenChat() {
        MasterActivity activity = open();
        // Tab index 3 opens ChatFragment, which registers with EventBus while shown.
        activity.selectBottomTab(3);
        assertTrue(MasterActivityStartTest.shows(activity, ChatFragment.class));
        assertTrue(EventBus.getDefault().isRegistered(activity.getSupportFragmentManager().findFragmentById(R.id.baseContainer)));

        assertNotNull(deliver(message(8, "Anika")));
        // The live message is posted as a sticky event, so it can be read back after delivery.
        LiveMessageEvent event = EventBus.getDefault().getStickyEvent(LiveMessageEvent.class);
        assertEquals("new_message", event.getActionCode());
        assertTrue(event.getDetail().contains("\"Anika\""));
    }
}
