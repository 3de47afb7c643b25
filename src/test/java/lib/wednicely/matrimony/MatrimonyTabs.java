package lib.wednicely.matrimony;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.bellavia.shaadicardmaker.Screens;

import lib.wednicely.matrimony.matrimonyRoot.MasterActivity;

import org.robolectric.Robolectric;

import stubs.backend.Backend;

/** A member who completed registration, in MasterActivity on one of its tabs. */
public final class MatrimonyTabs {
    private MatrimonyTabs() {
    }

    /** Signs in, starts MasterActivity as the push route does (it opens Matches) and taps the tab. */
    public static MasterActivity open(Backend backend, String mobile, int tab) {
        backend.matrimony.setStatus(MatrimonySession.signIn(backend, mobile), "registration_completed");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MasterActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        MasterActivity activity = Robolectric.buildActivity(MasterActivity.class, intent).setup().get();
        Screens.waitFor(() -> page(activity) != null);
        if (tab != R.id.matches) {
            activity.findViewById(R.id.masterNav).findViewById(tab).performClick();
        }
        return activity;
    }

    /** The page shown in the container, once it is of this type (null if it never is). */
    public static <T extends Fragment> T shown(MasterActivity activity, Class<T> type) {
        Screens.waitFor(() -> type.isInstance(page(activity)));
        return type.isInstance(page(activity)) ? type.cast(page(activity)) : null;
    }

    public static Fragment page(MasterActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.baseContainer);
    }

    /** Waits until some visible text of the window contains this. */
    public static boolean showsText(Activity activity, String text) {
        boolean shown = Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text)));
        if (!shown) {
            System.out.println("Not shown: " + text + "; visible: " + Screens.texts(activity.getWindow().getDecorView()));
        }
        return shown;
    }

    /** Taps the button inside one of the screen's button includes (skip, connect, accept ...). */
    public static void tap(MasterActivity activity, int include) {
        page(activity).requireView().findViewById(include).findViewById(R.id.buttonSecondary).performClick();
    }

    /** Clicks the visible text showing exactly this, or the row holding it (a snackbar action, a list row). */
    public static void click(Activity activity, String text) {
        View view = find(activity, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The visible text view showing exactly this text, once there is one. */
    public static View find(Activity activity, String text) {
        Screens.waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static boolean visible(Fragment page, int id) {
        View view = page.requireView().findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
