package com.bellavia.shaadicardmaker.ui.videocards;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.bellavia.shaadicardmaker.services.NewFirebaseService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;

/** Follows the video screens inside HomeActivity: the shown fragment of a kind, a list's rows. */
public final class VideoScreens {
    private VideoScreens() {
    }

    /** Waits for a resumed, not hidden fragment of the type anywhere in the activity, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        Fragment[] found = {null};
        if (!Screens.waitFor(() -> (found[0] = find(activity.getSupportFragmentManager(), type)) != null)) {
            throw new AssertionError(type.getSimpleName() + " is not shown");
        }
        return (T) found[0];
    }

    private static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) {
            if (f.isResumed() && !f.isHidden() && f.getView() != null) {
                Fragment inner = type.isInstance(f) ? f : find(f.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** Delivers a push message with the given data to the app's messaging service, as FCM does. */
    public static void push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        for (int i = 0; i + 1 < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        Robolectric.setupService(NewFirebaseService.class).onMessageReceived(message.build());
    }

    /** Opens Home from a shared link, as Play services hands a resolved dynamic link to the app. */
    public static HomeActivity openLink(String link) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class);
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData(null, link, 0, 0L, null, null), intent,
                "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** Waits until Home's shared player holds the media at the URL. */
    public static boolean plays(HomeActivity home, String url) {
        return Screens.waitFor(() -> {
            MediaItem item = home.getPlayer().getCurrentMediaItem();
            return item != null && url.equals(item.playbackProperties.uri.toString());
        });
    }

    /** Waits until the list has laid out at least the given number of rows, and returns the list. */
    public static RecyclerView rows(RecyclerView list, int count) {
        if (!Screens.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() >= count;
        })) {
            throw new AssertionError("list shows " + list.getChildCount() + "/" + (list.getAdapter() == null ? -1 : list.getAdapter().getItemCount()) + " rows, not " + count);
        }
        return list;
    }
}
