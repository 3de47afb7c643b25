/*
 * Dexter listener that turns a multi-permission result into one boolean callback carrying the
 * caller's request code.
 */
package lib.wednicely.utils;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public final class PermissionListener implements MultiplePermissionsListener {
    final StoragePermissionHelper.PermissionCallback callback;
    final int requestCode;

    PermissionListener(StoragePermissionHelper.PermissionCallback callback, int requestCode) {
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // The request continues without showing any rationale to the user.
        token.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // true requires every requested permission to be granted.
        if (report.areAllPermissionsGranted()) {
            callback.onPermissionResult(true, requestCode);
        }

        // When some permission is denied but none permanently, neither branch runs and the
        // callback is not invoked.
        if (report.isAnyPermissionPermanentlyDenied()) {
            callback.onPermissionResult(false, requestCode);
        }

    }
}
