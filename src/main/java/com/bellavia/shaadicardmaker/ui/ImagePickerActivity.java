/*
 * The static helpers run outside the activity: showImagePickerOptions asks which source to use,
 * and clearCache empties the camera folder. The activity has no layout. onCreate launches the
 * camera or gallery at once, and onActivityResult turns the reply into the result Intent and
 * finishes. cameraFile carries the photo's path across those steps and across any recreation in
 * between.
 */
package com.bellavia.shaadicardmaker.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bellavia.shaadicardmaker.R;

import java.io.File;

/**
 * Takes a photo (extra image_picker_option 0) or picks one from the gallery (1) and returns its Uri
 * in the result extra "path". Camera photos are kept in the cache folder "camera".
 */
public class ImagePickerActivity extends AppCompatActivity {
    /**
     * Set only when the camera is launched. It is saved in onSaveInstanceState so the result can
     * still find the photo if the activity is recreated while the camera app is open.
     */
    private File cameraFile;

    public interface ImagePickerCallback {
        void onCameraSelected();

        void onGallerySelected();
    }

    public static void showImagePickerOptions(Context context, ImagePickerCallback listener) {
        String[] options = {context.getString(R.string.take_a_picture), context.getString(R.string.choose_from_gallery)};
        // Item 0 is the camera and any other index is the gallery, matching the order of options.
        new AlertDialog.Builder(context).setTitle(R.string.choose_image).setItems(options, (dialog, which) -> {
            if (which == 0) {
                listener.onCameraSelected();
            } else {
                listener.onGallerySelected();
            }
        }).create().show();
    }

    public static void clearCache(Context context) {
        // listFiles gives null while the folder does not exist, hence the check; failed deletions
        // are ignored.
        File[] files = new File(context.getCacheDir(), "camera").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String savedPath = savedInstanceState.getString("camera_file");
            if (savedPath != null) {
                cameraFile = new File(savedPath);
            }
            // Returning here stops a recreated activity from launching the camera or gallery a
            // second time while the first request is still pending.
            return;
        }
        // A missing extra defaults to 1, the gallery.
        if (getIntent().getIntExtra("image_picker_option", 1) == 0) {
            File dir = new File(getCacheDir(), "camera");
            dir.mkdirs();
            // Naming each photo by a millisecond timestamp keeps photos apart within the folder.
            cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app gets a FileProvider content Uri plus the write grant below, because
            // it cannot write to this app's cache by path.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Request codes 0 and 1 match the option values, and onActivityResult tells the two
            // sources apart by them.
            startActivityForResult(intent, 0);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera's reply may carry no data Intent because the photo is already in cameraFile,
        // so only the gallery case requires data.
        if (resultCode == RESULT_OK && (requestCode == 0 || data != null)) {
            // The camera result is the file Uri of cameraFile; the gallery result is the Uri the
            // gallery returned.
            Uri uri = requestCode == 0 ? Uri.fromFile(cameraFile) : data.getData();
            setResult(RESULT_OK, new Intent().putExtra("path", uri));
        } else {
            setResult(RESULT_CANCELED, new Intent());
        }
        // Finishes in every case, so the caller always gets exactly one result.
        finish();
    }
}
