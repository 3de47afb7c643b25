/*
 * Covers template browsing, with each list compared through its rows' price labels in display
 * order. On Home, choosing another language in the dialog replaces the list fragment with a new
 * one that shows that language's templates. "View all" builds one tab per category. Sort reorders
 * the first tab, filter narrows it, and a swipe moves to the next category's list. Every test
 * starts a fresh stub Backend and stops it, along with Koin, afterwards.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.pdfcards.Cards;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

/** Browsing templates: Home's cards list, its language choice, and "view all" with its category tabs, sort and filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TemplateListTest {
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
    public void homeListsTheTemplatesOfTheChosenLanguage() {
        HomeActivity home = HomeSession.open(backend);
        TemplateListFragment list = Cards.shown(home, TemplateListFragment.class);
        // These are Home's rows in the order Cards.rows reads them from the list.
        assertEquals(List.of("₹ 499", "₹ 299", "₹ 399", "₹ 199", "₹ 249", "₹ 99"), Cards.rows(list));

        home.findViewById(R.id.ll_language).performClick();
        RecyclerView languages = ShadowDialog.getLatestDialog().findViewById(R.id.languageRecyclerView);
        Screens.settle(300);
        // Row 1 is the dialog's second language. pick taps whichever of its two buttons is
        // visible.
        pick(languages.getChildAt(1));

        TemplateListFragment hindi = Cards.shown(home, TemplateListFragment.class);
        // A language change puts a new fragment instance in place, so the list is looked up again
        // rather than reused.
        assertTrue(hindi != list);
        assertEquals(List.of("₹ 499", "₹ 349"), Cards.rows(hindi));
        assertTrue(backend.calls.contains("GET master/languages/"));
    }

    @Test
    public void viewAllHasOneTabPerCategoryWithSortAndFilter() {
        HomeActivity home = HomeSession.open(backend);
        TemplateViewPagerParentFragment parent = Cards.viewAll(home);
        TabLayout tabs = parent.requireView().findViewById(R.id.wedding_card_tab);
        // This wait's result is not asserted. The assertion that follows fails anyway if the three
        // tabs never appear.
        Screens.waitFor(() -> tabs.getTabCount() == 3);
        assertEquals(List.of("Wedding", "Engagement", "Custom Card"),
                List.of(tabs.getTabAt(0).getText(), tabs.getTabAt(1).getText(), tabs.getTabAt(2).getText()).stream().map(String::valueOf).toList());
        assertEquals(List.of("₹ 499", "₹ 299"), Cards.rows(Cards.shown(home, TemplateListFragment.class)));

        customCardShown(parent);
        parent.requireView().findViewById(R.id.show_sort_layout).performClick();
        RadioGroup sorts = ShadowDialog.getLatestDialog().findViewById(R.id.sortRadioGroup);
        // The second sort option reverses the first tab's order, turning 499, 299 into 299, 499.
        sorts.getChildAt(1).performClick();
        Screens.settle(500);
        assertEquals(List.of("₹ 299", "₹ 499"), Cards.rows(Cards.shown(home, TemplateListFragment.class)));

        customCardShown(parent);
        parent.requireView().findViewById(R.id.show_filter_layout).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        RecyclerView types = filter.findViewById(R.id.sortFilterRecyclerView);
        // After settling, the first filter row's first child is clicked and the filter applied,
        // which leaves only the 499 template.
        Screens.settle(300);
        ((ViewGroup) types.getChildAt(0)).getChildAt(0).performClick();
        filter.findViewById(R.id.apply_filter).performClick();
        Screens.settle(500);
        assertEquals(List.of("₹ 499"), Cards.rows(Cards.shown(home, TemplateListFragment.class)));

        // Page 1 is the second category's tab, which lists one template.
        Cards.swipe(parent.requireView().findViewById(R.id.view_pager), 1);
        assertEquals(List.of("₹ 399"), Cards.rows(Cards.shown(home, TemplateListFragment.class)));
    }

    /** Sort and filter rebuild every tab; before that, the custom card's tab has its card (it needs its page's view). */
    private static void customCardShown(TemplateViewPagerParentFragment parent) {
        // Only pages that already have a view are checked, because the pager can hold fragments
        // whose views are not created yet.
        assertTrue(Screens.waitFor(() -> parent.getChildFragmentManager().getFragments().stream().anyMatch(page -> page.getView() != null
                && page.requireView().findViewById(R.id.custom_card_layout).getVisibility() == android.view.View.VISIBLE)));
    }

    /** Taps a language row's button (the selected or the unselected one, whichever shows). */
    static void pick(android.view.View row) {
        // Only one of the two buttons is visible, so the visible one decides which gets the click.
        android.view.View on = row.findViewById(R.id.btn_selected);
        (on.getVisibility() == android.view.View.VISIBLE ? on : row.findViewById(R.id.btn_unselected)).performClick();
        // Settling gives the language change time to reload the list.
        Screens.settle(500);
    }
}
