/*
 * Tests Home's My cards tab with one draft and one purchased card added to the backend under the
 * session's access token before the tab is opened. rows(page) reads the ecard_list of one of the
 * tab's child fragments, index 0 for drafts and 1 for purchased cards, and waits until it has a
 * child. top() returns the most recently added fragment in the activity's manager, which is how
 * each test sees which screen a tap opened. Every test relies on the order fixed in setUp: open
 * Home, add the cards, then switch tabs.
 */
package com.bellavia.shaadicardmaker.ui.home.mycards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.home.bookmarks.MyCardsTabFragment;
import com.bellavia.shaadicardmaker.ui.pdf.mycards.view.AllMyCardsFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.DraftCardDetailsFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.purchased_card_details.view.PurchasedCardDetailsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.backend.Backend;

/** Home's My cards tab: drafts and purchased cards from card/list/v2, view all, a row opens its card. */
@RunWith(RobolectricTestRunner.class)
public class MyCardsTest {
    private Backend backend;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        home = HomeSession.open(backend);
        // The cards must be added under the token Home already holds, so the token is read after
        // HomeSession.open and not before.
        String token = new PreferenceStore(home).getAccessToken();
        backend.myCards.addCard(token, "Royal Red", "Asha", "draft");
        backend.myCards.addCard(token, "Marigold", "Meera", "purchased");
        ((BottomNavigationView) home.findViewById(R.id.bottomNavView)).setSelectedItemId(R.id.nav_my_cards);
        // The tab is switched after both cards exist, and settle gives it time to attach, so tests
        // can read its pages straight away.
        Screens.settle(500);
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    private RecyclerView rows(int page) {
        // R.id.container holds the My cards fragment; its child fragments are the pages, looked up
        // by position.
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.container);
        Fragment tab = tabs.getChildFragmentManager().getFragments().get(page);
        RecyclerView list = tab.requireView().findViewById(R.id.ecard_list);
        // Waiting for a first child is enough because each page holds a single card here.
        assertTrue(Screens.waitFor(() -> list.getChildCount() > 0));
        return list;
    }

    private Fragment top() {
        // Settles first, so the fragment opened by the preceding click has been added before the
        // list is read.
        Screens.settle(300);
        List<Fragment> all = home.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the screen on top.
        return all.get(all.size() - 1);
    }

    @Test
    public void draftsAndPurchasedCardsAreListedByStatus() {
        // A draft row shows "Draft" before its title while a purchased row shows only the title;
        // titles are built from the second addCard argument, so "Asha" gives "Asha's Card".
        assertEquals(List.of("Draft", "Asha's Card"), Screens.texts(rows(0).getChildAt(0)));
        assertEquals(List.of("Meera's Card"), Screens.texts(rows(1).getChildAt(0)));
        assertTrue(backend.calls.contains("GET card/list/v2"));
    }

    @Test
    public void draftRowOpensDraftDetails() {
        rows(0).getChildAt(0).findViewById(R.id.template_image).performClick();
        assertTrue(top() instanceof DraftCardDetailsFragment);
    }

    @Test
    public void purchasedRowOpensPurchasedDetails() {
        rows(1).getChildAt(0).findViewById(R.id.template_image).performClick();
        assertTrue(top() instanceof PurchasedCardDetailsFragment);
    }

    @Test
    public void viewAllListsEveryDraft() {
        // rows(0) is called only to wait until the drafts page has loaded before its view-all
        // button is tapped.
        rows(0);
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.container);
        tabs.getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.viewAllCards).performClick();
        Fragment all = top();
        assertTrue(all instanceof AllMyCardsFragment);
        RecyclerView list = all.requireView().findViewById(R.id.recyclerView);
        // Exactly one row is expected because only one draft exists; the purchased card must not
        // appear.
        assertTrue(Screens.waitFor(() -> list.getChildCount() == 1));
        assertTrue(Screens.texts(list).contains("Asha's Card"));
    }
}
