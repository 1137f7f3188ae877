package com.obrinex.draweasy

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.Matrix
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent.*
import android.view.View
import app.camera.listeners.AppPrefsHolder
import com.yalantis.ucrop.UCropActivity
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

val app get() = RuntimeEnvironment.getApplication()
fun idle() = shadowOf(Looper.getMainLooper()).idle()
fun startMain(): MainActivity {
    AppPrefsHolder.instance = null // a fresh process
    return Robolectric.buildActivity(MainActivity::class.java,
        app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
}
fun MainActivity.menu(icon: Int) { (findViewById<View>(icon).parent as View).performClick(); idle() }
fun handler(i: Intent, pkg: String) = shadowOf(app.packageManager).addResolveInfoForIntent(i,
    ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main" } })
fun pngUri(w: Int, h: Int): Uri {
    val f = File(app.cacheDir, "in.png")
    val b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
    f.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Uri.fromFile(f)
}
fun ev(action: Int, vararg p: Float) = obtain(0, 0, action, p.size / 2,
    Array(p.size / 2) { PointerProperties().apply { id = it } },
    Array(p.size / 2) { PointerCoords().apply { x = p[2 * it]; y = p[2 * it + 1] } }, 0, 0, 1f, 1f, 0, 0, 0, 0)
fun View.touch(action: Int, vararg p: Float) = dispatchTouchEvent(ev(action, *p))

/** New Photo with A4 portrait: a 140x200 white picture is cropped to 140x198, grid cells 20 px. */
fun loadImage(a: MainActivity) {
    shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
    handler(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "picker")
    a.menu(R.id.iv_add_image)
    a.imageChooserDialog.findViewById<View>(R.id.btn_choose_image).performClick()
    val s = shadowOf(a)
    s.receiveResult(s.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(pngUri(140, 200)))
    val crop = s.nextStartedActivityForResult.intent
    val c = shadowOf(Robolectric.buildActivity(UCropActivity::class.java, crop).create().get())
    s.receiveResult(crop, c.resultCode, c.resultIntent)
    repeat(300) { if (a.outputBitmap == null) { idle(); Thread.sleep(10) } }
    assertNotNull(a.outputBitmap)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CompareTest {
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
        assertEquals(140 to 198, jpeg.width to jpeg.height)
        // a grid line at x = 20, white inside the cell
        assertTrue(Color.red(jpeg.getPixel(20, 30)) < 128)
        assertTrue(Color.red(jpeg.getPixel(30, 30)) > 200)

        val cam = camera(started)
        repeat(500) { if (ShadowLog.getLogsForTag("CameraXBasic").isEmpty()) { idle(); Thread.sleep(10) } }
        assertEquals("Use case binding failed", ShadowLog.getLogsForTag("CameraXBasic")[0].msg)
        assertEquals(128, cam.imageView.imageAlpha)
        assertEquals(140, cam.imageView.drawable.intrinsicWidth)
        cam.fabTransparency.performClick()
        assertTrue(cam.transparencyDialog.isShowing)
        cam.transparencySeekbar.progress = 200
        assertEquals(200, cam.imageView.imageAlpha)
        cam.redSeekBar.progress = 255
        cam.greenSeekBar.progress = 0
        cam.blueSeekBar.progress = 255
        assertEquals(0xFF00FF, (cam.imageView.colorFilter as LightingColorFilter).colorMultiply)
        cam.transparencyDialog.findViewById<View>(R.id.button).performClick()
        assertFalse(cam.transparencyDialog.isShowing)
        val m = Matrix(cam.imageView.imageMatrix).apply { postTranslate(30f, 50f) }
        cam.imageView.touch(ACTION_DOWN, 10f, 10f)
        cam.imageView.touch(ACTION_MOVE, 40f, 60f)
        assertEquals(m, cam.imageView.imageMatrix)
        assertFalse(cam.isFinishing)
    }

    @Test
    fun overlaySamplingAndColourChannels() {
        val info = ActivityManager.MemoryInfo().apply { lowMemory = true; availMem = 8L shl 30 }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(info)
        val cam = camera(Intent(app, CameraActivity::class.java).putExtra("Uri", pngUri(140, 200)))
        assertEquals(35, cam.imageView.drawable.intrinsicWidth)
        cam.redSeekBar.progress = 0x12
        cam.greenSeekBar.progress = 0x34
        cam.blueSeekBar.progress = 0x56
        cam.transparencySeekbar.progress = 7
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
        assertEquals(m1, v.imageMatrix)
        v.touch(ACTION_POINTER_DOWN, 100f, 100f, 200f, 100f)
        v.touch(ACTION_MOVE, 50f, 100f, 250f, 100f)
        m1.postScale(2f, 2f, 150f, 100f)
        assertEquals(m1, v.imageMatrix)
        v.touch(ACTION_POINTER_UP, 50f, 100f, 250f, 100f)
        v.touch(ACTION_MOVE, 0f, 0f)
        assertEquals(m1, v.imageMatrix)
    }

    @Test
    fun compareWithoutImageAndPermissionRefusals() {
        val a = startMain()
        a.menu(R.id.iv_compare)
        assertEquals(2342, shadowOf(a).lastRequestedPermission.requestCode)
        a.onRequestPermissionsResult(2342, arrayOf(CAMERA), intArrayOf(-1))
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast())
        shadowOf(a).nextStartedActivity // the permission request
        assertNull(shadowOf(a).nextStartedActivity)
        shadowOf(app).grantPermissions(CAMERA)
        a.onRequestPermissionsResult(2342, arrayOf(CAMERA), intArrayOf(0))
        val started = shadowOf(a).nextStartedActivity
        assertFalse(started.hasExtra("Uri"))
        shadowOf(app).denyPermissions(CAMERA)
        val cam = camera(started)
        assertNull(cam.imageView.drawable)
        assertEquals(10, shadowOf(cam).lastRequestedPermission.requestCode)
        cam.onRequestPermissionsResult(10, arrayOf(CAMERA), intArrayOf(-1))
        assertEquals("Permissions not granted by the user.", ShadowToast.getTextOfLatestToast())
        assertTrue(cam.isFinishing)
    }
}
