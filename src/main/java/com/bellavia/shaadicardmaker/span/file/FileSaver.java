package com.bellavia.shaadicardmaker.span.file;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.bellavia.shaadicardmaker.common.enums.CardType2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Saves a downloaded card into the app's Downloads folder.
 */
public class FileSaver {

    /**
     * The file is named after the title and card id with the response's subtype as extension
     * ("pdf", "png"). requestType 1 is a download, which tells the user where it went; 2 saves for
     * sharing. Returns null when writing fails.
     */
    public static File saveCardFile(ResponseBody body, Context context, String cardId, String title,
                                    int requestType, CardType2 cardType) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir, title + "_" + cardId + "." + body.contentType().subtype());
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (requestType == 1) {
            Toast.makeText(context, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        }
        return file;
    }
}
