// Stand-in for uCrop (com.github.yalantis:ucrop), which is not served here. There is no crop screen:
// start() copies the source image unchanged to the destination and hands it back as a successful result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    private static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    private final Uri source;
    private final Uri destination;
    private final Bundle options = new Bundle();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        this.options.putAll(options.bundle);
        return this;
    }

    /** Delivers the result to fragment.onActivityResult(REQUEST_CROP, ...) on the main thread. */
    public void start(Context context, Fragment fragment) {
        Intent data = new Intent();
        int resultCode;
        try (InputStream in = context.getContentResolver().openInputStream(source);
             OutputStream out = context.getContentResolver().openOutputStream(destination)) {
            byte[] buf = new byte[8192];
            // The bytes are copied unchanged, so the output keeps the source's format and size,
            // unlike uCrop, which decodes, crops and re-compresses the image.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            data.putExtra(EXTRA_OUTPUT_URI, destination);
            resultCode = Activity.RESULT_OK;
        } catch (IOException | RuntimeException e) {
            // A failed copy gives RESULT_CANCELED here, whereas uCrop reports a failure as
            // UCrop.RESULT_ERROR with an error extra.
            resultCode = Activity.RESULT_CANCELED;
        }
        int code = resultCode;
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(REQUEST_CROP, code, data));
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** Crop settings. The stand-in does not crop, so they are only kept. */
    public static class Options {
        private final Bundle bundle = new Bundle();

        public void setCompressionQuality(int quality) {
            bundle.putInt("CompressionQuality", quality);
        }

        public void setToolbarColor(int color) {
            bundle.putInt("ToolbarColor", color);
        }

        public void setStatusBarColor(int color) {
            bundle.putInt("StatusBarColor", color);
        }

        public void setActiveControlsWidgetColor(int color) {
            bundle.putInt("ActiveControlsWidgetColor", color);
        }

        public void setToolbarWidgetColor(int color) {
            bundle.putInt("ToolbarWidgetColor", color);
        }

        public void withAspectRatio(float x, float y) {
            bundle.putFloat("AspectRatioX", x);
            bundle.putFloat("AspectRatioY", y);
        }

        public void withMaxResultSize(int width, int height) {
            bundle.putInt("MaxSizeX", width);
            bundle.putInt("MaxSizeY", height);
        }
    }
}
