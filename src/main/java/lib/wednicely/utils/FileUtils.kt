package lib.wednicely.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File

/**
 * Turns a picked content Uri into a file path the upload code can read.
 */
object FileUtils {

    /** Path of a picked image: a file Uri's own path, the MediaStore path, else a copy in the cache. */
    fun getImagePath(context: Context, uri: Uri): String? {
        if (uri.scheme == "file") return uri.path
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
            if (it.moveToFirst()) {
                val index = it.getColumnIndex(MediaStore.Images.Media.DATA)
                if (index >= 0 && !it.isNull(index)) return it.getString(index)
            }
        }
        return getDocumentPath(context, uri)
    }

    /** Path of a picked document: a file Uri's own path, else a copy in the cache under its display name. */
    fun getDocumentPath(context: Context, uri: Uri): String? {
        if (uri.scheme == "file") return uri.path
        var name = "document"
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) name = File(it.getString(0)).name.takeUnless { n -> n.isEmpty() || n == "." || n == ".." } ?: name
        }
        val file = File(context.cacheDir, name)
        val input = context.contentResolver.openInputStream(uri) ?: return null
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file.path
    }
}
