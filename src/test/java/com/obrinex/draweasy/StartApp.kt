package com.obrinex.draweasy

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start here: the launcher intent from the manifest opens its activity under
 * Robolectric, and the screen (and a dialog showing over it) is written as PNG under target/;
 * a second start shows whether the first-run prompt comes again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w880dp-h560dp-mdpi")
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        write(activity.window.decorView, "screen.png")
        val prompt = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        prompt?.let { write(it.window!!.decorView, "screen-dialog.png"); it.dismiss() }
        println("First start: the \"How to use?\" prompt is " + (if (prompt != null) "up" else "not up"))
        // The app started again on the same device: its prefs remember the prompt.
        Robolectric.buildActivity(activityClass, launch).setup()
        val again = ShadowDialog.getLatestDialog().let { it !== prompt && it?.isShowing == true }
        println("Next start: the prompt is " + (if (again) "up" else "not up"))
    }

    private fun write(view: View, name: String) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target", name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote " + file.absolutePath)
    }
}
