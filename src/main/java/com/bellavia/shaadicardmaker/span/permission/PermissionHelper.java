package com.bellavia.shaadicardmaker.span.permission;

import android.content.Context;
import android.widget.Toast;

/**
 * What the user sees after refusing a permission the card screens need.
 */
public class PermissionHelper {

    public static void handlePermissionDenied(Context context) {
        Toast.makeText(context, "Storage permission is needed to save the card", Toast.LENGTH_SHORT).show();
    }
}
