package com.bellavia.shaadicardmaker.ui.pdfcards;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.common.enums.CardType;
import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.pdfcards.create.view.CreateFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatedetails.TemplateDetailsListFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.view.TemplateListFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.view.TemplateViewPagerParentFragment;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Finding the card maker's screens in Home, as the user sees them. */
public final class Cards {
    private Cards() {
    }

    /** "View all" on Home's card list, as the Home tab sends it: the pager with one tab per card category. */
    public static TemplateViewPagerParentFragment viewAll(HomeActivity home) {
        Map<String, Object> all = new HashMap<>();
        all.put("parent_card_type", CardType2.PDF_CARD);
        all.put("card_type", CardType.INVITATION);
        all.put("category_id", 0);
        home.onPreviewAction("view_all_card", all);
        return shown(home, TemplateViewPagerParentFragment.class);
    }

    /** The shown fragment of the given type (in a pager: its current page), waiting for it to come up. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        Object[] found = {null};
        if (!Screens.waitFor(() -> (found[0] = find(activity.getSupportFragmentManager(), type)) != null)) {
            throw new AssertionError(type.getSimpleName() + " is not shown");
        }
        return type.cast(found[0]);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        List<Fragment> all = fm.getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            Fragment f = all.get(i);
            if (!f.isResumed() || f.getView() == null || !f.getUserVisibleHint()) {
                continue;
            }
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The texts of a template list's rows (their prices), once the list has loaded. */
    public static List<String> rows(Fragment list) {
        RecyclerView rows = list.requireView().findViewById(R.id.templates_list);
        Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        Screens.settle(300);
        return Screens.texts(rows);
    }

    /** The page a pager shows now (the child laid out where it has scrolled to). */
    public static View current(View pager) {
        ViewGroup group = (ViewGroup) pager;
        Screens.waitFor(() -> group.getChildCount() > 0 && group.getWidth() > 0);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getLeft() == group.getScrollX()) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** What the server answers for the page a WebView loaded. */
    public static String loaded(WebView web) throws IOException {
        String url = shadowOf(web).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Opens the card form the way a user does: a template of Home's list, then "get this card" on its preview. */
    public static CreateFragment openForm(HomeActivity home, int row) {
        TemplateListFragment list = shown(home, TemplateListFragment.class);
        rows(list);
        ((RecyclerView) list.requireView().findViewById(R.id.templates_list)).getChildAt(row)
                .findViewById(R.id.template_image).performClick();
        shown(home, TemplateDetailsListFragment.class).requireView().findViewById(R.id.getThisCard).performClick();
        CreateFragment form = shown(home, CreateFragment.class);
        TextView title = form.requireView().findViewById(R.id.tv_function_details_title);
        Screens.waitFor(() -> title.getText().toString().contains("functions"));
        return form;
    }

    /** Types into the form's field. */
    public static void type(Fragment form, int field, String text) {
        ((EditText) form.requireView().findViewById(field)).setText(text);
    }

    /** Picks a date and a time for the function row through its pickers. */
    public static void pickDateAndTime(View row) {
        row.findViewById(R.id.fun_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 1, 14);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(200);
        row.findViewById(R.id.fun_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(18, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(200);
    }

    /** Swipes the pager to the given page. */
    public static void swipe(View pager, int page) {
        ((ViewPager) pager).setCurrentItem(page, false);
        Screens.settle(300);
    }
}
