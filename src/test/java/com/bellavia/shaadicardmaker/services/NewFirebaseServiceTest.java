/*
 * Drives NewFirebaseService directly, as the push library would. A new token must be saved in both
 * preference stores and uploaded once Home opens, and each data push must post a notification
 * whose tap leads to a given screen. deliver turns key/value pairs into a RemoteMessage and
 * returns the posted notification, and tap sends its content intent and reads the activity that
 * was started. That intent is handed to a running HomeActivity through onNewIntent, and top reads
 * the fragment in its container. Each test uses its own backend and stops Koin afterwards.
 */
package com.bellavia.shaadicardmaker.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.masterSplash.NewSplashActivity;
import com.bellavia.shaadicardmaker.ui.misc.IdeasFragment;
import com.bellavia.shaadicardmaker.ui.referral.team.TeamMemberFragment;
import com.bellavia.shaadicardmaker.ui.pagination.TaskDetailFragment;
import com.bellavia.shaadicardmaker.ui.videocards.draftcarddetails.view.VideoDraftCardDetailsFragment;
import com.google.firebase.messaging.RemoteMessage;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.datastore.PreferenceViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.Backend;

/** The push service: a new token, and card and plain pushes routed to the screen they name. */
@RunWith(RobolectricTestRunner.class)
public class NewFirebaseServiceTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        MatrimonySession.use(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    /** Delivers a message to the push service as FCM does; returns the notification it posts, or null. */
    public static Notification deliver(String... keyValues) {
        Bundle bundle = new Bundle();
        // Pairs are read two at a time, and an unpaired trailing key is ignored. For example,
        // ("a", "1", "b") puts only a=1 into the bundle.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        NotificationManager manager = (NotificationManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first leaves the manager holding only what this message posts, so index 0 is
        // that notification.
        manager.cancelAll();
        // A new service instance is set up for each message and is given the message on the test
        // thread.
        Robolectric.setupService(NewFirebaseService.class).onMessageReceived(new RemoteMessage(bundle));
        return shadowOf(manager).getAllNotifications().isEmpty() ? null : shadowOf(manager).getAllNotifications().get(0);
    }

    /** The intent the system starts when the notification is tapped. */
    public static Intent tap(Notification notification) throws PendingIntent.CanceledException {
        notification.contentIntent.send();
        // A PendingIntent sent with no activity is recorded on the application's shadow, so the
        // started activity is read from there.
        return shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    }

    private static Fragment top(HomeActivity home) {
        // The fragment currently shown in Home's container; the routing tests compare it with the
        // expected class.
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void newTokenIsStoredForItsReadersAndUploaded() {
        // The token is passed straight to onNewToken. Both the app's PreferenceStore and the
        // library's PreferenceViewModel from Koin must then return it.
        Robolectric.setupService(NewFirebaseService.class).onNewToken("push-token-7");
        PreferenceStore prefs = new PreferenceStore(ApplicationProvider.getApplicationContext());
        assertEquals("push-token-7", prefs.getFcmToken());
        assertEquals("push-token-7", KoinJavaComponent.get(PreferenceViewModel.class).getFirebaseFcmToken());

        HomeSession.open(backend);
        // The backend records uploaded tokens by access token, so this waits until Home's start-up
        // has sent the token under the session's access token.
        assertTrue(Screens.waitFor(() -> "push-token-7".equals(backend.more.fcmTokens.get(prefs.getAccessToken()))));
    }

    @Test
    public void cardPushesOpenTheirScreensInHome() throws Exception {
        HomeActivity home = HomeSession.open(backend);
        // Each row pairs a push payload with the fragment class its tap must show. Both numeric
        // and named notification types are covered.
        Object[][] routes = {
                {new String[]{"notification_type", "team_joining", "event_id", "7"}, TeamMemberFragment.class},
                {new String[]{"notification_type", "task_assigned", "event_id", "7", "task_id", "3"}, TaskDetailFragment.class},
                {new String[]{"notification_type", "2", "video_card_id", "42"}, VideoDraftCardDetailsFragment.class},
                {new String[]{"notification_type", "UPDATED_BLOG"}, IdeasFragment.class},
        };
        for (Object[] route : routes) {
            String[] payload = (String[]) route[0];
            // A title and a body are appended to every payload. The payload is copied into an
            // array four entries longer, and the tail is filled with "title", "Wedding", "body",
            // "News". For example, the four-entry team_joining payload becomes an eight-entry
            // message.
            String[] message = java.util.Arrays.copyOf(payload, payload.length + 4);
            System.arraycopy(new String[]{"title", "Wedding", "body", "News"}, 0, message, payload.length, 4);
            Intent opened = tap(deliver(message));
            assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
            // Home is already running, so the tapped intent reaches it through onNewIntent instead
            // of a new launch.
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, opened);
            // The notification_type value is used as the failure message, naming the route that
            // failed.
            assertTrue(payload[1], Screens.waitFor(() -> ((Class<?>) route[1]).isInstance(top(home))));
        }
    }

    @Test
    public void renderProgressReachesTheOpenVideoDraft() throws Exception {
        HomeActivity home = HomeSession.open(backend);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home,
                tap(deliver("notification_type", "2", "video_card_id", "42", "title", "Video", "body", "Ready")));
        assertTrue(Screens.waitFor(() -> top(home) instanceof VideoDraftCardDetailsFragment));

        // A type-1 message carries render progress for the same video_card_id. It must update the
        // open draft's bar without being tapped.
        deliver("notification_type", "1", "video_card_id", "42", "percentage", "40", "title", "Video", "body", "40%");
        Object progress = home.findViewById(R.id.progressBarPercentage);
        // Reads the progress view's field named value by reflection. It must reach 40 from the
        // "40" percentage.
        assertTrue(Screens.waitFor(() -> (float) ReflectionHelpers.getField(progress, "value") == 40f));
    }

    @Test
    public void plainPushOpensTheLauncher() throws Exception {
        // The gcm.n keys are what RemoteMessage reads as a notification title and body. Tapping
        // the result must open the launcher activity with ACTION_MAIN.
        Intent opened = tap(deliver("gcm.n.e", "1", "gcm.n.title", "Hello", "gcm.n.body", "New templates"));
        assertEquals(NewSplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, opened.getAction());

        // A push with a body and no title is still posted, and opens the launcher too.
        Notification untitled = deliver("gcm.n.e", "1", "gcm.n.body", "New templates");
        assertNotNull(untitled);
        assertEquals(NewSplashActivity.class.getName(), tap(untitled).getComponent().getClassName());
    }
}
