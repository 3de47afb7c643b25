/*
 * Flips the status bar between light-icon mode and the default look on API 23 and above; older
 * versions are left unchanged.
 */
package lib.wednicely.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public final class ImmersiveModeHelper {

    public static final ImmersiveModeHelper INSTANCE = new ImmersiveModeHelper();

    private ImmersiveModeHelper() {
    }

    public static void toggleImmersiveMode(Activity activity) {
        int SDKInt = Build.VERSION.SDK_INT;
        if (SDKInt >= 23) {
            View decor = activity.getWindow().getDecorView();
            // Any flag combination other than the light status bar flag alone counts as not light,
            // so the call then switches to light.
            if (decor.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }
}
