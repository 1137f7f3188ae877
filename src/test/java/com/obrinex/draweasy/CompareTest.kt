/*
 * Drives the compare flow. The main screen writes the gridded image as a JPEG and starts
 * CameraActivity with that file's Uri. The camera screen then shows the image as an overlay that
 * the user can tint, fade, drag and pinch. Tests cover the saved pixels, the alpha and colour
 * filter set by seekbars, downsampling when memory is low, touch gestures, and camera permission
 * refusals on both screens.
 */
package com.obrinex.draweasy

import android.Manifest.permission.CAMERA
import android.app.ActivityManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.Matrix
import android.net.Uri
import android.view.MotionEvent.*
import android.view.View
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CompareTest {
    /**
     * Builds, starts and resumes the activity, then idles the main looper so posted work has run
     * before any assertion.
     */
    private fun camera(i: Intent): CameraActivity =
        Robolectric.buildActivity(CameraActivity::class.java, i).setup().get().also { idle() }

    @Test
    fun compareShowsGriddedImageOverCamera() {
        val a = startMain()
        loadImage(a)
        shadowOf(app).grantPermissions(CAMERA)
        a.menu(R.id.iv_compare)
        val started = shadowOf(a).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, started.component!!.className)
        val uri = started.getParcelableExtra<Uri>("Uri")!!
        val bytes = File(uri.path!!).readBytes()
        assertEquals(listOf<Byte>(-1, -40), bytes.take(2)) // JPEG
        val jpeg = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // The default picture comes back cropped to 198 rows, so the saved file is the cropped
        // image with its grid drawn in.
        assertEquals(140 to 198, jpeg.width to jpeg.height)
        // a grid line at x = 20, white inside the cell
        assertTrue(Color.red(jpeg.getPixel(20, 30)) < 128)
        assertTrue(Color.red(jpeg.getPixel(30, 30)) > 200)

        val cam = camera(started)
        // Polls up to 500 times, 10 ms apart, until the camera tag logs. Here the first log is the
        // binding failure, and the screen must stay open despite it.
        repeat(500) { if (ShadowLog.getLogsForTag("CameraXBasic").isEmpty()) { idle(); Thread.sleep(10) } }
        assertEquals("Use case binding failed", ShadowLog.getLogsForTag("CameraXBasic")[0].msg)
        // 128 of 255 means the overlay starts about half transparent.
        assertEquals(128, cam.imageView.imageAlpha)
        assertEquals(140, cam.imageView.drawable.intrinsicWidth)
        cam.fabTransparency.performClick()
        assertTrue(cam.transparencyDialog.isShowing)
        cam.transparencySeekbar.progress = 200
        assertEquals(200, cam.imageView.imageAlpha)
        cam.redSeekBar.progress = 255
        cam.greenSeekBar.progress = 0
        cam.blueSeekBar.progress = 255
        // LightingColorFilter multiplies each channel, so red 255, green 0 and blue 255 give
        // 0xFF00FF, which removes green.
        assertEquals(0xFF00FF, (cam.imageView.colorFilter as LightingColorFilter).colorMultiply)
        cam.transparencyDialog.findViewById<View>(R.id.button).performClick()
        assertFalse(cam.transparencyDialog.isShowing)
        // The expected matrix is the one from before the drag, moved by the finger's travel of 40
        // - 10 and 60 - 10.
        val m = Matrix(cam.imageView.imageMatrix).apply { postTranslate(30f, 50f) }
        cam.imageView.touch(ACTION_DOWN, 10f, 10f)
        cam.imageView.touch(ACTION_MOVE, 40f, 60f)
        assertEquals(m, cam.imageView.imageMatrix)
        assertFalse(cam.isFinishing)
    }

    @Test
    fun overlaySamplingAndColourChannels() {
        // This memory report makes the 140 px picture load as a 35 px overlay, a quarter of its
        // width.
        val info = ActivityManager.MemoryInfo().apply { lowMemory = true; availMem = 8L shl 30 }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(info)
        val cam = camera(Intent(app, CameraActivity::class.java).putExtra("Uri", pngUri(140, 200)))
        assertEquals(35, cam.imageView.drawable.intrinsicWidth)
        cam.redSeekBar.progress = 0x12
        cam.greenSeekBar.progress = 0x34
        cam.blueSeekBar.progress = 0x56
        cam.transparencySeekbar.progress = 7
        // Each seekbar sets one byte of the multiply colour, so 0x12, 0x34 and 0x56 combine into
        // 0x123456.
        assertEquals(0x123456, (cam.imageView.colorFilter as LightingColorFilter).colorMultiply)
        assertEquals(7, cam.imageView.imageAlpha)
    }

    @Test
    fun overlayPinchScalesAboutMidpointAndLiftEndsGesture() {
        val v = camera(Intent(app, CameraActivity::class.java).putExtra("Uri", pngUri(140, 200))).imageView
        val m1 = Matrix(v.imageMatrix).apply { postTranslate(10f, 0f) }
        v.touch(ACTION_DOWN, 100f, 100f)
        v.touch(ACTION_POINTER_DOWN, 100f, 100f, 105f, 105f) // too close: still a drag
        v.touch(ACTION_MOVE, 110f, 100f, 115f, 105f)
        // Only the first pointer's 10 px move counts, so the matrix is merely translated.
        assertEquals(m1, v.imageMatrix)
        v.touch(ACTION_POINTER_DOWN, 100f, 100f, 200f, 100f)
        v.touch(ACTION_MOVE, 50f, 100f, 250f, 100f)
        // The fingers start 100 px apart and end 200 px apart, so the scale is 2 about their
        // midpoint at 150, 100.
        m1.postScale(2f, 2f, 150f, 100f)
        assertEquals(m1, v.imageMatrix)
        v.touch(ACTION_POINTER_UP, 50f, 100f, 250f, 100f)
        v.touch(ACTION_MOVE, 0f, 0f)
        // After a finger lifts, a single-pointer move no longer changes the matrix.
        assertEquals(m1, v.imageMatrix)
    }

    @Test
    fun compareWithoutImageAndPermissionRefusals() {
        val a = startMain()
        a.menu(R.id.iv_compare)
        assertEquals(2342, shadowOf(a).lastRequestedPermission.requestCode)
        // -1 is PERMISSION_DENIED. A refusal shows a toast and starts no camera screen.
        a.onRequestPermissionsResult(2342, arrayOf(CAMERA), intArrayOf(-1))
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast())
        shadowOf(a).nextStartedActivity // the permission request
        assertNull(shadowOf(a).nextStartedActivity)
        shadowOf(app).grantPermissions(CAMERA)
        // 0 is PERMISSION_GRANTED. With no image loaded, the camera screen is started without a
        // Uri extra.
        a.onRequestPermissionsResult(2342, arrayOf(CAMERA), intArrayOf(0))
        val started = shadowOf(a).nextStartedActivity
        assertFalse(started.hasExtra("Uri"))
        shadowOf(app).denyPermissions(CAMERA)
        val cam = camera(started)
        assertNull(cam.imageView.drawable)
        // The permission is denied again before the camera screen starts, so it asks with its own
        // code 10 and finishes if refused.
        assertEquals(10, shadowOf(cam).lastRequestedPermission.requestCode)
        cam.onRequestPermissionsResult(10, arrayOf(CAMERA), intArrayOf(-1))
        assertEquals("Permissions not granted by the user.", ShadowToast.getTextOfLatestToast())
        assertTrue(cam.isFinishing)
    }
}
