package com.bellavia.shaadicardmaker.span;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.bellavia.shaadicardmaker.common.enums.CardType2;

import java.io.File;

/**
 * Shares a downloaded card file through the system chooser.
 */
public class FileShareHelper {

    /**
     * type "image" shares as an image, "application" as a PDF; null takes the card kind's own type
     * (a video card's mp4 or a PDF card's PDF).
     */
    public static void shareFile(Context context, File file, CardType2 cardType, String type) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (type == null) {
            intent.setType(cardType == CardType2.VIDEO_CARD ? "video/mp4" : "application/pdf");
        } else {
            intent.setType("image".equals(type) ? "image/*" : "application/pdf");
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
