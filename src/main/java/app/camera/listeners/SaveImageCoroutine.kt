/*
 * Saves a PNG of the activity's untouched bitmap and hands the resulting File back through
 * fileRef, which the caller reads after invokeSuspend returns. Below Android Q it writes a
 * timestamped file into the directory from createDrawEasyDirectory and then has it media-scanned;
 * from Q on it inserts a MediaStore row under DCIM/Draw Easy and writes through the resolver's
 * stream.
 */
package app.camera.listeners

import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import com.obrinex.draweasy.MainActivity
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import kotlin.jvm.internal.Ref

class SaveImageCoroutine(
    private val activity: MainActivity,
    private val fileRef: Ref.ObjectRef<File>
) {

    suspend fun invokeSuspend(): Any {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                fileRef.element =
                    File(MainActivity.createDrawEasyDirectory(activity), "Draw_Easy ${System.currentTimeMillis()}.png")
                FileOutputStream(fileRef.element).use { out: OutputStream ->
                    val bitmap = MainActivity.copyUntouchedBitmap(activity)
                    // A null bitmap writes nothing, yet the empty file is still scanned and
                    // recorded; the quality value does not change PNG output.
                    bitmap?.compress(Bitmap.CompressFormat.PNG, 100, out)
                    out.flush()
                }
                // Scanned only after use has closed the stream, so the file on disk is complete.
                activity.scanMediaFile(fileRef.element!!, "image/png")
            } catch (e: Exception) {
                // Failure is logged and records no file; the result is Log.e's Int rather than Unit.
                fileRef.element = null
                return Log.e("TAG", "Failed", e)
            }
        } else {
            val contentResolver = activity.contentResolver
            val contentValues = ContentValues().apply {
                put(
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    StringBuilder("Draw_Easy ")
                        .append(System.currentTimeMillis()).append(".png").toString()
                )
                put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Draw Easy")
            }
            // insert can return null; then no stream is opened and fileRef ends up null.
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            uri?.also {
                // use closes the stream even if compression throws, and exceptions on this branch
                // are not caught here.
                contentResolver.openOutputStream(it).use { out: OutputStream? ->
                    val bitmap = MainActivity.copyUntouchedBitmap(activity)
                    bitmap?.compress(Bitmap.CompressFormat.PNG, 100, out)
                }
            }
            // The row's file is RELATIVE_PATH/DISPLAY_NAME on the primary external storage.
            fileRef.element = uri?.let { File(Environment.getExternalStorageDirectory(), contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + "/" + contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)) }
        }
        return Unit
    }
}
