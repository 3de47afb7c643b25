/*
 * Bottom-sheet dialog for PermissionBottomSheet that also calls dismiss after the default
 * back-press handling.
 */
package lib.wednicely.matrimony.permission;

import android.content.Context;

public final class PermissionDialog extends com.google.android.material.bottomsheet.BottomSheetDialog {
    PermissionDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }
}
