/*
 * Launches uCrop on a picked content Uri, writing the cropped image into the app cache under the
 * source's display name, and resolves a content Uri back to a file path. startCrop looks the name
 * up through the content resolver, checks it, then configures and starts the crop screen for the
 * given fragment.
 */
package lib.wednicely.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.Objects;

public final class ImageCropper {
    public static final ImageCropper INSTANCE = new ImageCropper();

    private ImageCropper() {
    }

    private String getDisplayName(ContentResolver resolver, Uri uri) {
        Cursor returnCursor = resolver.query(uri, null, null, null, null);
        // A null cursor makes startCrop fail here with a NullPointerException.
        Objects.requireNonNull(returnCursor);
        try {
            int nameIndex = returnCursor.getColumnIndex("_display_name");
            returnCursor.moveToFirst();
            return returnCursor.getString(nameIndex);
        } finally {
            returnCursor.close();
        }
    }

    public final void startCrop(Uri sourceUri, float aspectRatioX, float aspectRatioY, Context context, int toolbarColor, int widgetColor, Fragment fragment) {
        File destinationDirectory = context.getCacheDir();
        String displayName = this.getDisplayName(context.getContentResolver(), sourceUri);
        // Only the last path segment is kept, so "a/b/photo.jpg" becomes "photo.jpg" and the
        // output stays directly in the cache directory; an empty, "." or ".." name is rejected.
        String fileName = new File(displayName).getName();
        if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
            throw new IllegalArgumentException("Invalid file name: " + displayName);
        }
        // A later crop of a source with the same display name writes to the same cache file.
        Uri destinationUri = Uri.fromFile(new File(destinationDirectory, fileName));
        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(80);
        options.setToolbarColor(toolbarColor);
        options.setStatusBarColor(toolbarColor);
        options.setToolbarWidgetColor(widgetColor);
        options.setActiveControlsWidgetColor(widgetColor);
        options.withAspectRatio(aspectRatioX, aspectRatioY);
        options.withMaxResultSize(1000, 1000);
        UCrop uCrop = UCrop.of(sourceUri, destinationUri);
        uCrop.withOptions(options);
        // context must be an Activity, or the cast throws ClassCastException.
        uCrop.start((Activity)context, fragment);
    }

    public final String getFilePathFromUri(Uri contentURI, Activity activity) {
        Cursor cursor = activity.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        }
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex("_data"));
        } finally {
            cursor.close();
        }
    }

}
