/*
 * Tests Home's bottom navigation and its floating support button. The tab test selects each tab in
 * turn from a table of item id, expected fragment class and an optional text. It waits for that
 * fragment in the container, the selected item and the text to appear. The support test sets the
 * contact number in config, then checks the intents started from the button's two options.
 */
package com.bellavia.shaadicardmaker.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bellavia.shaadicardmaker.Checklist;
import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.alltasks.AllTaskFragment;
import com.bellavia.shaadicardmaker.ui.home.fragments.HomeFragment2;
import com.bellavia.shaadicardmaker.ui.home.mycards.view.MyCardsFragment;
import com.bellavia.shaadicardmaker.ui.homecheck.HomeCheckListFragment;
import com.bellavia.shaadicardmaker.ui.misc.IdeasFragment;
import com.bellavia.shaadicardmaker.ui.misc.MoreFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.backend.Backend;

/** Home: the five bottom tabs and the support button (the first tab's pages: TemplateListTest, VideoTemplateListTest). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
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

    private static boolean showsText(HomeActivity home, String... texts) {
        // Waits until the container's texts include every given string, in any order.
        return Screens.waitFor(() -> Screens.texts(home.findViewById(R.id.container)).containsAll(List.of(texts)));
    }

    @Test
    public void eachBottomTabOpensItsScreenWithItsData() {
        HomeActivity home = HomeSession.open(backend);
        BottomNavigationView nav = home.findViewById(R.id.bottomNavView);
        // Each row holds the nav item id, the fragment class expected in the container, and a text
        // its data must show, or null to skip that check. Cards is last, so the loop ends back on
        // the first tab.
        Object[][] tabs = {
                {R.id.nav_checkList, HomeCheckListFragment.class, "Venue"},
                {R.id.nav_my_cards, MyCardsFragment.class, "Drafts"},
                {R.id.nav_ideas, IdeasFragment.class, null},
                {R.id.nav_more, MoreFragment.class, "Privacy policy"},
                {R.id.nav_cards, HomeFragment2.class, "₹ 499"},
        };
        for (Object[] tab : tabs) {
            nav.setSelectedItemId((Integer) tab[0]);
            Class<?> screen = (Class<?>) tab[1];
            assertTrue(screen.getSimpleName(), Screens.waitFor(() -> screen.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.container))));
            // The selected item must stay on the tab just chosen.
            assertEquals(screen.getSimpleName(), (int) (Integer) tab[0], nav.getSelectedItemId());
            if (tab[2] != null) {
                assertTrue(screen.getSimpleName(), showsText(home, (String) tab[2]));
            }
            if (screen == HomeCheckListFragment.class) { // its task list (empty here) has arrived
                // The checklist embeds AllTaskFragment; with no tasks seeded, its empty layout
                // becomes visible once the list has arrived.
                assertTrue(Screens.waitFor(() -> Checklist.find(home, AllTaskFragment.class) != null
                        && Checklist.find(home, AllTaskFragment.class).requireView().findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE));
            }
        }
        // Proves the checklist tab asked the backend for tasks.
        assertTrue(backend.calls.stream().anyMatch(call -> call.startsWith("GET wedding/task/")));
    }

    @Test
    public void supportButtonOffersWhatsAppAndCallWithTheConfiguredNumber() {
        backend.config.put("support_contact", "+919812345678");
        backend.config.put("day_start_hour", "00");
        backend.config.put("day_end_hour", "24");
        HomeActivity home = HomeSession.open(backend);
        View fab = home.findViewById(R.id.fab);
        // Shown on the first Home screen, before any tab is tapped.
        assertTrue(Screens.waitFor(() -> fab.isShown() && fab.getWidth() > 0 && fab.getHeight() > 0));

        fab.performClick();
        // The first tap expands the button into its two options.
        assertEquals(View.VISIBLE, home.findViewById(R.id.fabLayout2).getVisibility());
        // fabLayout1 starts the WhatsApp intent and fabLayout2 the dial intent; each
        // getNextStartedActivity takes the one just started.
        home.findViewById(R.id.fabLayout1).performClick();
        Intent whatsApp = shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.fabLayout2).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        // The WhatsApp link carries the number without its leading plus, while the dial URI keeps
        // it.
        assertEquals("https://api.whatsapp.com/send?phone=919812345678", whatsApp.getDataString());
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+919812345678", call.getDataString());
    }
}
