/*
 * Turns a picked image Uri into a downscaled, upright bitmap and returns it three ways: as the
 * bitmap, as a Base64 PNG string and as a JPEG file in the activity's cache directory. Work starts
 * as soon as the object is constructed. The callback's loading flag is raised on the caller's
 * thread. Decoding, scaling, EXIF rotation, encoding and saving then run in order on an IO
 * coroutine. The result goes to the main thread through onSuccess with requestCode passed back, or
 * through onError if any step throws.
 */
package lib.wednicely.utils

import android.app.Activity
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * requestCode plays no part in processing and is handed to onSuccess unchanged; maxSize is the
 * pixel length the longer side of the output is scaled to.
 */
class FileCompressor constructor(
    private val requestCode: Int,
    private val uri: Uri,
    private val activity: Activity,
    private val maxSize: Int,
    private val onSuccessFullCompress: CompressCallback
) {

    interface CompressCallback {
        fun onLoadingChanged(isLoading: Boolean)
        fun onError(message: String)
        fun onSuccess(bitmap: Bitmap, encodedImage: String, file: File, requestCode: Int)
    }

    /**
     * Constructing the object is enough to start the work, and the GlobalScope coroutine is not
     * tied to the activity's lifecycle.
     */
    init {
        startCompression()
    }

    private fun startCompression() {
        onSuccessFullCompress.onLoadingChanged(true)
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // A filesystem path is needed because both BitmapFactory.decodeFile and
                // ExifInterface are given a path here rather than a stream.
                val filePath: String = File(getRealPathFromUri(uri)).path
                val bitmap: Bitmap = BitmapFactory.decodeFile(filePath)
                val smallerBitmap = scaleBitmap(bitmap, maxSize) as Bitmap

                // EXIF orientation is read from the original file because the scaled bitmap
                // carries no metadata; rotating after scaling also means fewer pixels to rotate.
                val correctedBitmap = correctOrientation(smallerBitmap, filePath)

                val encodedImage: String = encodeToBase64(correctedBitmap)
                // saveToFile returns null on an IO failure; the !! turns that into a
                // NullPointerException, which the catch below reports through onError.
                val file = saveToFile(correctedBitmap)!!
                // Both outcomes are delivered on the main thread, not on the IO thread that did
                // the work.
                launch(Dispatchers.Main) {
                    onSuccessFullCompress.onSuccess(correctedBitmap, encodedImage, file, requestCode)
                }
            } catch (e: Exception) {
                launch(Dispatchers.Main) {
                    // toString on a nullable message gives the text "null" when the exception
                    // carries no message.
                    onSuccessFullCompress.onError(e.message.toString())
                    e.printStackTrace()
                }
            }
        }
    }

    private fun correctOrientation(smallerBitmap: Bitmap, filePath: String): Bitmap {
        val exifInterface: ExifInterface = ExifInterface(filePath)
        val orientation = exifInterface.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_UNDEFINED
        )
        // Only the three pure rotations are applied; mirrored, transposed and undefined
        // orientations leave the bitmap unchanged.
        val finalBitmap: Bitmap = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(smallerBitmap, 90F)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(smallerBitmap, 180F)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(smallerBitmap, 270F)
            else -> smallerBitmap
        }
        return finalBitmap
    }

    private fun encodeToBase64(correctedBitmap: Bitmap): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        correctedBitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream)
        val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
        // NO_WRAP produces one unbroken Base64 string with no inserted line breaks.
        val encodedImage: String = Base64.encodeToString(byteArray, Base64.NO_WRAP)
        return encodedImage
    }

    private fun saveToFile(correctedBitmap: Bitmap): File? {
        val sdcardPath: File = activity.cacheDir
        val bos = ByteArrayOutputStream()
        correctedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos)
        // The name is the current epoch milliseconds plus .jpeg, inside the app's cache directory.
        val file: File = File(sdcardPath, System.currentTimeMillis().toString() + ".jpeg")

        try {
            file.createNewFile()
            val fos = FileOutputStream(file)
            fos.use { it.write(bos.toByteArray()) }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return file
    }

    private fun getRealPathFromUri(contentUri: Uri): String {
        val res: String
        val cursor: Cursor? =
            activity.contentResolver.query(contentUri, null, null, null, null)
        if (cursor == null) {
            // With no cursor, the Uri's own path is used, which suits file Uris; a null path
            // throws here and ends in onError.
            res = contentUri.path!!
        } else {
            res = cursor.use {
                // Reads the DATA column of the first row; an empty cursor or a missing column
                // throws, and the exception ends in onError.
                it.moveToFirst()
                it.getString(it.getColumnIndex(MediaStore.Images.Media.DATA))
            }
        }
        return res
    }

    private fun scaleBitmap(bitmap: Bitmap, maxSize: Int): Bitmap? {

        val ratio = bitmap.width.toFloat() / bitmap.height.toFloat()
        val width: Int
        val height: Int

        // Landscape fixes the width at maxSize, while portrait and square fix the height, so the
        // longer side becomes maxSize and the ratio is kept, truncated to whole pixels. For
        // example, 4000x3000 with maxSize 1000 gives a ratio of 1.333, so the result is 1000x750,
        // and 3000x4000 gives 750x1000. Sources smaller than maxSize are enlarged.
        if (ratio > 1.0f) {
            width = maxSize
            height = (width.toFloat() / ratio).toInt()
        } else {
            height = maxSize
            width = (height.toFloat() * ratio).toInt()
        }
        return Bitmap.createScaledBitmap(
            /* src = */ bitmap,
            /* dstWidth = */ width,
            /* dstHeight = */ height,
            /* filter = */ true
        )
    }

    private fun rotateBitmap(bitmap: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)

        // At 90 or 270 degrees the output's width and height swap, so 1000x750 becomes 750x1000.
        return Bitmap.createBitmap(
            /* source = */ bitmap,
            /* x = */ 0,
            /* y = */ 0,
            /* width = */ bitmap.width,
            /* height = */ bitmap.height,
            /* m = */ matrix,
            /* filter = */ true
        )
    }
}
