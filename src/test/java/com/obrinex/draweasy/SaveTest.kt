/*
 * Checks that saving writes the picture with its grid as a PNG through MediaStore, and that
 * failures or a missing image are reported by toast without a crash. The activity a and the
 * helpers come from MainScreenTest. The save runs on Dispatchers.IO, so saved polls the toast and
 * the main looper until the success toast shows. The shadow content resolver records each insert
 * and sends the PNG bytes into a stream registered for that row's uri.
 */
package com.obrinex.draweasy

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.SeekBar
import app.camera.listeners.GridSaveCoroutine
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SaveTest : MainScreenTest() {
    // Waits for the save on Dispatchers.IO to end with its toast; the PNG written to [out].
    private fun saved(out: ByteArrayOutputStream): Bitmap {
        // Up to 300 rounds of 20 ms, about 6 s, before failing.
        repeat(300) {
            if (toast()!!.startsWith("Image Saved to ")) return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size())
            idle(); Thread.sleep(20)
        }
        throw AssertionError("not saved")
    }

    @Test fun saveWritesImageWithGrid() {
        loadImage(Color.rgb(0, 160, 0))
        // Red at 255 sets the grid apart from the rgb(0, 160, 0) image for the red test below.
        a.menu(R.id.iv_grid_color).apply { findViewById<SeekBar>(R.id.sb_red).progress = 255 }.press(R.id.btn_color_ok)
        // The MediaStore rows the shadow resolver hands out, each with a stream to write into.
        val store = shadowOf(a.contentResolver)
        val outs = List(2) { ByteArrayOutputStream().also { o -> store.registerOutputStream(Uri.parse("content://media/external/images/media/${it + 1}"), o) } }
        a.menu(R.id.iv_save)
        // Save first asks for write storage with code 789; the granted result then starts the
        // save.
        assertEquals(789, shadowOf(a).lastRequestedPermission.requestCode)
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        a.onRequestPermissionsResult(789, arrayOf(WRITE_EXTERNAL_STORAGE), intArrayOf(0))
        val png = saved(outs[0])
        assertEquals(210 to 297, png.width to png.height)
        fun red(x: Int, y: Int) = png.getPixel(x, y).let { Color.red(it) > 100 && Color.green(it) < 100 }
        // A line may fall one pixel left of or above its nominal spot, so neighbours count.
        fun line(x: Int, y: Int) = red(x, y) || red(x - 1, y) || red(x, y - 1)
        for (k in 1..6) {
            assertTrue(line(30 * k, 15) && line(15, 30 * k)) // red lines every 30 px (30 mm cells on A4)
            assertFalse(red(30 * k + 15, 15) || red(15, 30 * k + 15)) // the image between them
        }
        // (45, 45) is mid-cell and keeps the loaded green.
        assertTrue(Color.green(png.getPixel(45, 45)) in 150..170)
        a.menu(R.id.iv_save)
        // A second save must produce the same pixels, into the second registered row.
        assertTrue(saved(outs[1]).sameAs(png))
        assertEquals(2, store.insertStatements.size)
        val row = store.insertStatements[1]
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.uri)
        // The row goes under DCIM/Draw Easy, and the toast gives that folder's full path under
        // external storage.
        assertEquals("DCIM/Draw Easy", row.contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertEquals("image/png", row.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        val name = row.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
        assertEquals("Image Saved to " + File(Environment.getExternalStorageDirectory(), "DCIM/Draw Easy/$name"), toast())
    }

    @Test fun saveFailuresAreToldWithoutCrash() {
        loadImage(Color.WHITE)
        fun saveImage() {
            ShadowToast.reset()
            // Calls MainActivity.saveImage directly on the main dispatcher, polling until the job
            // completes.
            val job = CoroutineScope(Dispatchers.Main).launch { MainActivity.saveImage(a) }
            repeat(300) { if (!job.isCompleted) { idle(); Thread.sleep(10) } }
        }
        // An empty file named Draw Easy sits at the storage root.
        val file = File(Environment.getExternalStorageDirectory(), "Draw Easy").apply { writeText("") }
        saveImage() // a file where the folder goes: the write fails
        assertEquals(1 to "Failed to save image", ShadowToast.shownToastCount() to toast())
        // The storage root itself now points at that file.
        ShadowEnvironment.setExternalStorageDirectory(file.toPath())
        saveImage() // no folder can be made under a file
        assertTrue(ShadowToast.showedToast("Could not create directory"))
        assertEquals(2 to "Failed to save image", ShadowToast.shownToastCount() to toast())
        // Without an output bitmap there is no canvas: crosses and labels are left out, not drawn.
        a.isDiagonal = true; a.isLabeled = true
        GridSaveCoroutine(null, a, a.untouchedBitmap, null).invoke(null, null)
        assertNull(a.outputBitmap)
    }

    /**
     * With write storage already granted but no picture, save toasts once and inserts no
     * MediaStore row.
     */
    @Test fun saveWithoutImage() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        a.menu(R.id.iv_save)
        // The sleep gives any background work time to start before the looper is idled.
        Thread.sleep(100); idle()
        assertEquals("Please load image first", toast())
        assertEquals(1, ShadowToast.shownToastCount())
        assertTrue(shadowOf(a.contentResolver).insertStatements.isEmpty())
    }
}
