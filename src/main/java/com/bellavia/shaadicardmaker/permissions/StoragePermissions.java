/*
 * Helpers for the external-storage read permission. checkStoragePermission tests
 * READ_EXTERNAL_STORAGE and, when it is missing, shows a dialog offering to open this app's system
 * details page. showSettingsDialog shows a similar dialog without checking anything. Neither
 * requests the permission at runtime, both need a Context that can show an AlertDialog and start
 * activities, and both return before the user answers.
 */
package com.bellavia.shaadicardmaker.permissions;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

public class StoragePermissions {
    public static boolean checkStoragePermission(Context context) {
        //Get the permission status
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("No Permission!");
            builder.setMessage("We don't have permission to access external storage, Please provide us permission to read Image in external storage");

            final String packageName = context.getPackageName();
            // Proceed opens this app's system details page, where the permission can be turned on.
            // Failures to start that screen are printed and ignored.
            builder.setPositiveButton("Proceed", (dialog, whichButton) -> {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", packageName, null));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });

            builder.show();


            // show() does not block, so false is returned while the dialog is still open, and
            // callers have to check again later to see a grant.
            return false;
        }

    }

    /**
     * Navigates user to app settings
     */
    private static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        // Unlike the Proceed handler above, this method does not catch a failure of startActivity.
        context.startActivity(intent);
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    public static void showSettingsDialog(Context context) {
        // Shown whatever the current permission state is.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs storage permission to download wedding cards. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            // The dialog is dismissed before leaving for settings.
            dialog.cancel();
            openAppSettings(context);


        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }
}
