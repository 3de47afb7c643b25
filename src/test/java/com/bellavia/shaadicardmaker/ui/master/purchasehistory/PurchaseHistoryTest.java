/*
 * Buys the Marigold card for free through FreeCardTest.buyFree, switches to the More tab, opens
 * Purchase history and waits through VideoScreens.rows for one row. The row's texts are compared
 * in order: card name, card type, today's date in ISO form and a zero price.
 */
package com.bellavia.shaadicardmaker.ui.master.purchasehistory;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.master.purchasehistory.view.PurchaseHistoryFragment;
import com.bellavia.shaadicardmaker.ui.misc.MoreMenuTest;
import com.bellavia.shaadicardmaker.ui.purchase.freecard.FreeCardTest;
import com.bellavia.shaadicardmaker.ui.videocards.VideoScreens;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.LocalDate;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** More -> Purchase history lists the purchases the user made (user/purchased_history/). */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryTest {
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
    public void listsThePurchasesMade() throws Exception {
        HomeActivity home = HomeSession.open(backend);
        // buyFree completes a free purchase on the backend first, so the history screen has one
        // entry to list.
        FreeCardTest.buyFree(backend, home, "Marigold");
        ((BottomNavigationView) home.findViewById(R.id.bottomNavView)).setSelectedItemId(R.id.nav_more);
        // settle lets the More tab attach before its menu item is tapped.
        Screens.settle(500);
        MoreMenuTest.tap(home, "Purchase history");
        PurchaseHistoryFragment history = VideoScreens.shown(home, PurchaseHistoryFragment.class);
        // rows waits until the list holds the given count, here 1.
        RecyclerView rows = VideoScreens.rows(history.requireView().findViewById(R.id.recyclerView), 1);
        // The expected date is LocalDate.now() in yyyy-MM-dd form, so the row must show the
        // purchase date in that format.
        assertEquals(List.of("Marigold", "pdf_card", LocalDate.now().toString(), "₹ 0"), Screens.texts(rows.getChildAt(0)));
    }
}
