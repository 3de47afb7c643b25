package com.bellavia.shaadicardmaker;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.common.enums.task.TaskStatus2;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.alltasks.AllTaskFragment;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

/** The planner's part of a run: Home opened as the app does, then its Checklist tab, and what tests look up there. */
public final class Checklist {
    private Checklist() {
    }

    /** Home at start; the user's name is already on the server, so no name sheet comes up. */
    public static HomeActivity home(Backend backend) {
        HomeActivity home = HomeSession.open(backend);
        backend.planner.userNames.put(prefs(home).getAccessToken(), "Asha");
        Screens.waitFor(() -> prefs(home).isGenerateEventId()); // the team is stored
        return home;
    }

    /** Clicks the Checklist tab and lets its lists load. */
    public static void open(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.bottomNavView)).setSelectedItemId(R.id.nav_checkList);
        Screens.settle(2500);
        // The "All" page has its list (an empty one shows the empty state instead).
        Screens.waitFor(() -> {
            AllTaskFragment all = find(home, AllTaskFragment.class);
            return all != null && all.getView() != null
                    && (all.requireView().findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE || loaded(all));
        });
    }

    /** Whether a task pager's "All" page shows its tasks. */
    public static boolean loaded(Fragment pager) {
        return pager != null && pager.getChildFragmentManager().getFragments().stream().anyMatch(page ->
                page.getArguments() != null && page.getView() != null
                        && TaskStatus2.ALL.equals(page.getArguments().getSerializable("currentStatus"))
                        && !rows(page).isEmpty());
    }

    public static PreferenceStore prefs(HomeActivity home) {
        return new PreferenceStore(home);
    }

    /** The team the app stored at start. */
    public static int team(HomeActivity home) {
        return prefs(home).getEventPrimaryId();
    }

    /** The first fragment of that type anywhere on the screen (child fragments included). */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return (T) f;
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The page of a task pager (All Tasks or a category's) that shows the given status. */
    public static Fragment page(Fragment pager, Object status) {
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f.getArguments() != null && status.equals(f.getArguments().getSerializable("currentStatus"))) {
                return f;
            }
        }
        throw new AssertionError("no page " + status);
    }

    /** The titles of a page's task rows (a row shows title, due date and person in one text). */
    public static java.util.List<String> rows(Fragment page) {
        RecyclerView list = page.requireView().findViewById(R.id.rvTaskList);
        row(list, "");
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.checkboxText) != null) {
                out.add(text(list.getChildAt(i), R.id.checkboxText).split("  ")[0].trim());
            }
        }
        return out;
    }

    /** The row of the list one of whose texts contains the given text. */
    public static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).stream().anyMatch(t -> t.contains(text))) {
                return list.getChildAt(i);
            }
        }
        if (text.isEmpty()) {
            return null;
        }
        throw new AssertionError("no row " + text + " in " + Screens.texts(list));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Answers the confirm dialog shown last with its positive button. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(1500);
    }
}
