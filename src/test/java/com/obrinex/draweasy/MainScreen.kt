package com.obrinex.draweasy

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent.*
import android.view.View
import android.widget.ImageView
import app.camera.listeners.AppPrefsHolder
import com.yalantis.ucrop.UCropActivity
import java.io.File
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// The main screen as the tests drive it: started from the launcher intent, its menu rows, touch
// and New Photo the app's way.
val app get() = RuntimeEnvironment.getApplication()
fun idle() = shadowOf(Looper.getMainLooper()).idle()
fun startMain(): MainActivity {
    AppPrefsHolder.instance = null // a fresh process
    return Robolectric.buildActivity(MainActivity::class.java,
        app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
}
/** Clicks a menu row; returns the latest dialog. */
fun MainActivity.menu(icon: Int) = run { (findViewById<View>(icon).parent as View).performClick(); idle(); ShadowDialog.getLatestDialog() }
fun handler(i: Intent, pkg: String) = shadowOf(app.packageManager).addResolveInfoForIntent(i,
    ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main" } })
fun pngUri(w: Int, h: Int, color: Int = Color.WHITE): Uri {
    val f = File(app.cacheDir, "in${w}x$h.png")
    val b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
    f.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Uri.fromFile(f)
}
fun ev(action: Int, vararg p: Float) = obtain(0, 0, action, p.size / 2,
    Array(p.size / 2) { PointerProperties().apply { id = it } },
    Array(p.size / 2) { PointerCoords().apply { x = p[2 * it]; y = p[2 * it + 1] } }, 0, 0, 1f, 1f, 0, 0, 0, 0)
fun View.touch(action: Int, vararg p: Float) = dispatchTouchEvent(ev(action, *p))
/** Two fingers from 100 px to 200 px apart, then both lift; returns the image matrix from before. */
fun ImageView.pinch(): Matrix = Matrix(imageMatrix).also {
    touch(ACTION_DOWN, 100f, 100f)
    touch(ACTION_POINTER_DOWN, 100f, 100f, 200f, 100f)
    touch(ACTION_MOVE, 50f, 100f, 250f, 100f)
    touch(ACTION_POINTER_UP, 50f, 100f, 250f, 100f)
    touch(ACTION_UP, 50f, 100f)
}

/** New Photo with A4 portrait: by default a 140x200 white picture, cropped to 140x198, grid cells 20 px. */
fun loadImage(a: MainActivity, w: Int = 140, h: Int = 200, color: Int = Color.WHITE) {
    shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
    handler(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "picker")
    a.menu(R.id.iv_add_image)
    a.imageChooserDialog.findViewById<View>(R.id.btn_choose_image).performClick()
    val s = shadowOf(a)
    s.receiveResult(s.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(pngUri(w, h, color)))
    val crop = s.nextStartedActivityForResult.intent
    val c = shadowOf(Robolectric.buildActivity(UCropActivity::class.java, crop).create().get())
    s.receiveResult(crop, c.resultCode, c.resultIntent)
    repeat(300) { if (a.outputBitmap == null) { idle(); Thread.sleep(10) } }
    assertNotNull(a.outputBitmap)
}
