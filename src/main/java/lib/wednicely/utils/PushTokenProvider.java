/*
 * Supplies a Firebase Cloud Messaging token through a callback: a stored token is passed back at
 * once, otherwise the current token is deleted and a fresh one is requested once deletion
 * completes. Results arrive asynchronously through the Task completion listeners.
 */
package lib.wednicely.utils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.jvm.internal.Ref;

public final class PushTokenProvider {
    public static final PushTokenProvider INSTANCE = new PushTokenProvider();

    private PushTokenProvider() {
    }

    private static final void awaitTask(Task task) {
        task.isSuccessful();
    }

    /**
     * Called after deletion completes, whether it succeeded or not; the deletion task itself is
     * ignored.
     */
    private static final void requestTokenAndNotify(Ref.ObjectRef<String> tokenStr, TokenCallback listener, Task unused) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                result -> {
                    notifyTokenResult(tokenStr, listener, result);
                }
        );
    }

    private static final void notifyTokenResult(Ref.ObjectRef<String> tokenStr, TokenCallback listener, Task task) {
        if (task.isSuccessful()) {
            String result = (String)task.getResult();
            // An empty token leaves the holder unset, so the callback then receives null; a failed
            // task calls nothing.
            if (result.length() > 0) {
                tokenStr.element = (String)task.getResult();
            }
            listener.onToken(tokenStr.element);
        }
    }

    public static void deleteFirebaseToken() {
        FirebaseMessaging.getInstance().deleteToken()
                .addOnCompleteListener(
                        task -> {
                            // Only completion is observed; the outcome is not used.
                            awaitTask(task);
                        }
                );
    }

    public static void fetchPushToken(String storedToken, TokenCallback listener) {
        Ref.ObjectRef<String> tokenStr = new Ref.ObjectRef<>();
        // A non-empty stored token skips Firebase entirely; storedToken must not be null.
        if (storedToken.length() > 0) {
            listener.onToken(storedToken);
        } else {
            FirebaseMessaging.getInstance().deleteToken()
                    .addOnCompleteListener(
                            task -> {
                                requestTokenAndNotify(tokenStr, listener, task);
                            }
                    );
        }
    }

    public interface TokenCallback {
        void onToken(String token);
    }
}
