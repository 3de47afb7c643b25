package com.bellavia.shaadicardmaker.span;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.bellavia.shaadicardmaker.common.enums.CardType2;

import java.io.File;

/**
 * Opens the system share sheet for a saved card file.
 */
public class FileShareHelper {

    /**
     * mimePrefix is the media kind ("image", "application"); without one the card type decides
     * (video for video cards, otherwise application).
     */
    public static void shareFile(Context context, File file, CardType2 cardType, String mimePrefix) {
        if (mimePrefix == null) {
            mimePrefix = cardType == CardType2.VIDEO_CARD ? "video" : "application";
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimePrefix + "/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "Share").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
