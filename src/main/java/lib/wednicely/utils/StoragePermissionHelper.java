/*
 * Asks at runtime for external storage read and write permissions through Dexter, reporting the
 * outcome to a PermissionCallback with the caller's request code echoed back.
 */
package lib.wednicely.utils;

import android.app.Activity;
import android.os.Build;

import com.karumi.dexter.Dexter;

public final class StoragePermissionHelper {
    public static final StoragePermissionHelper INSTANCE = new StoragePermissionHelper();

    private StoragePermissionHelper() {
    }

    public static void requestStoragePermissions(Activity activity, StoragePermissionHelper.PermissionCallback mListener, int requestCode) {
        int SDKInt = Build.VERSION.SDK_INT;
        Dexter.withActivity(activity)
                .withPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .withListener(new PermissionListener(mListener, requestCode))
                .check();
    }

    /**
     * Implemented by callers; granted is true when both permissions were given and false when any
     * was permanently denied.
     */
    public interface PermissionCallback {
        void onPermissionResult(boolean granted, int requestCode);
    }
}
