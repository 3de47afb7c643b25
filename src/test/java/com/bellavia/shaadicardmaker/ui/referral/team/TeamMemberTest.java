/*
 * Covers the More menu's team screen for a team that has the admin plus one added member. openTeam
 * opens the screen and waits until both members are listed, setting the screen field as it goes.
 * Tests then check copying and sharing the invite code read from preferences, removal by an admin,
 * and hidden remove buttons for a plain member. A fresh Backend per test is stopped, with Koin,
 * afterwards.
 */
package com.bellavia.shaadicardmaker.ui.referral.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.Checklist;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** More -> Team members: the invite code (copy, share), the member list, and the admin removing a member. */
@RunWith(RobolectricTestRunner.class)
public class TeamMemberTest {
    private Backend backend;
    private HomeActivity home;
    /**
     * Set inside openTeam's wait, and null until then.
     */
    private TeamMemberFragment screen;
    /**
     * The invite code that the app stored in preferences, which the screen and the share text must
     * show.
     */
    private String code;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        home = Checklist.home(backend);
        // Adds a plain member to the user's team, so the list shows two rows.
        backend.planner.addMember(Checklist.team(home), "tok-ravi", "Ravi", "member");
        code = Checklist.prefs(home).getReferCode();
    }

    private void openTeam() {
        // The "team_Member" key opens the team screen directly.
        home.onMoreMenuAction("team_Member", null);
        // The team's two members (the admin and Ravi) have arrived.
        assertTrue(Screens.waitFor(() -> (screen = Checklist.find(home, TeamMemberFragment.class)) != null
                && members().getAdapter() != null && members().getAdapter().getItemCount() == 2));
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    private RecyclerView members() {
        return screen.requireView().findViewById(R.id.memberRecyclerView);
    }

    @Test
    public void inviteCodeIsCopiedAndShared() {
        // The Checklist tab brings the user's name from the server; the invitation names them.
        Checklist.open(home);
        // The admin's name reaches preferences only through the Checklist tab's load, and the
        // invitation text uses it.
        assertTrue(Screens.waitFor(() -> "Asha".equals(Checklist.prefs(home).getAdminName())));
        openTeam();
        assertEquals(code, Checklist.text(screen.requireView(), R.id.textViewReferCode));
        // Tapping the code's frame copies the code to the clipboard.
        screen.requireView().findViewById(R.id.frameLayoutCode).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.requireView().findViewById(R.id.btnShare).performClick();
        // Robolectric records the share intent instead of starting a chooser.
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // One invitation: the inviter, the team name the app has stored (empty for a new default team), the store link
        // and the code.
        assertEquals("Hello! Asha has invited you to plan the wedding together in the wedding team "
                + "\nInstall the app from https://play.google.com/store/apps/details?id=com.bellavia.shaadicardmaker\n"
                + "    Use the code *" + code + "* to join the Wedding Team.", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void adminRemovesAMember() {
        openTeam();
        // The admin's own row hides its remove button.
        assertEquals(View.GONE, Checklist.row(members(), "Asha (Admin)").findViewById(R.id.cancel).getVisibility());
        Checklist.row(members(), "Ravi").findViewById(R.id.cancel).performClick();
        Checklist.confirm();

        // After removal only the admin remains in the stub's member list.
        assertTrue(Screens.waitFor(() -> backend.planner.members.get(Checklist.team(home)).size() == 1));
        // The screen closes once the removal succeeds.
        assertTrue(Screens.waitFor(() -> Checklist.find(home, TeamMemberFragment.class) == null));
    }

    @Test
    public void memberSeesNoRemoveButtons() {
        // The user type is switched before the screen opens, so the member rows are built without
        // remove buttons.
        Checklist.prefs(home).setUserType("member");
        openTeam();
        assertEquals(View.GONE, Checklist.row(members(), "Ravi").findViewById(R.id.cancel).getVisibility());
    }
}
