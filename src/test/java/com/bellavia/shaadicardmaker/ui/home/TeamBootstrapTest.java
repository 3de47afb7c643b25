/*
 * Checks how HomeSession.open sets up the wedding team against a Backend started fresh for each
 * test. With no team on the server, one is created, and its id, event id, referral code and the
 * "admin" user type are copied into PreferenceStore. With teams already registered for the stored
 * access token, no create call is made and the last team is chosen. The More menu's update_eventId
 * action links the team only once an email is set.
 */
package com.bellavia.shaadicardmaker.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.bellavia.shaadicardmaker.Checklist;
import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** Team bootstrap at start: the user's wedding team is loaded, or the default one made, and kept in prefs. */
@RunWith(RobolectricTestRunner.class)
public class TeamBootstrapTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
        // stopKoin clears the global Koin context the activity started; without it, the next
        // test's start-up would find Koin already running.
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void firstStartMakesTheDefaultTeam() {
        PreferenceStore prefs = Checklist.prefs(HomeSession.open(backend));

        assertEquals(1, backend.planner.teams.size());
        // The size check just above leaves exactly one team, so the first value from the map's
        // iterator is the team created at start.
        Map<String, Object> team = backend.planner.teams.values().iterator().next();
        // Comparing two lists checks all four stored fields in one assertion; the user type is
        // compared with the literal "admin" rather than a team field.
        assertEquals(List.of(team.get("id"), team.get("event_id"), team.get("referal_code"), "admin"),
                List.of(prefs.getEventPrimaryId(), prefs.getEventId(), prefs.getReferCode(), prefs.getUserType()));
        assertTrue(prefs.isGenerateEventId());
    }

    @Test
    public void existingTeamsAreLoadedAndTheLastIsUsed() {
        // The token is stored and registered with the backend before HomeSession.open, so start-up
        // finds the two teams below as this user's.
        PreferenceStore prefs = new PreferenceStore(ApplicationProvider.getApplicationContext());
        prefs.setAccessToken("tok-1");
        backend.tokens.put("tok-1", "device");
        backend.planner.newTeam("tok-1", "Asha", "Ravi", "2099-01-10");
        backend.planner.newTeam("tok-1", "Meera", "Karan", "2099-05-10");
        // reduce((a, b) -> b) keeps the last key in the map's iteration order; with teams A then
        // B, it yields B's id, which the app must pick.
        int last = backend.planner.teams.keySet().stream().reduce((a, b) -> b).get();

        HomeSession.open(backend);

        assertFalse(backend.calls.contains("POST wedding/team/create/"));
        assertEquals(last, prefs.getEventPrimaryId());
        // The expected referral code is "REF" plus the chosen id, so id 7 gives "REF7".
        assertEquals("REF" + last, prefs.getReferCode());
        assertTrue(prefs.isSwitchWeddingProject());
    }

    @Test
    public void signedInUserIsLinkedToTheTeamFromTheMoreMenu() {
        HomeActivity home = HomeSession.open(backend);
        PreferenceStore prefs = Checklist.prefs(home);
        // With no email in prefs, the action must leave the after-login flag unset; the assert
        // right after it runs without waiting.
        home.onMoreMenuAction("update_eventId", null);
        assertFalse(prefs.isGenerateEventIdAfterLogin());

        prefs.setEmail("asha@example.com");
        home.onMoreMenuAction("update_eventId", null);
        // This second call runs after an email is set, so the flag is polled; the team count
        // staying at 1 shows the link reused the existing team instead of creating one.
        assertTrue(com.bellavia.shaadicardmaker.Screens.waitFor(prefs::isGenerateEventIdAfterLogin));
        assertEquals(1, backend.planner.teams.size());
    }
}
