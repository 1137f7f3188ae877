/*
 * Covers the main screen's menu jobs that leave the picture alone: the first-start tutorial
 * prompt, the zoom lock, the help and About video prompts, and feedback by mail or chat. Outside
 * apps are simulated by registering resolvers for intents or installing a package. Each test
 * checks both the missing and the present case through the next started activity.
 */
package com.obrinex.draweasy

import android.app.AlertDialog
import android.content.DialogInterface.*
import android.content.Intent
import android.content.Intent.*
import android.content.pm.PackageInfo
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.MotionEvent.*
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MenuJobsTest {
    /**
     * This is the intent data the prompts open directly. Help falls back to a web address when
     * nothing handles it.
     */
    private val video = "vnd.youtube:DOOApZoZzFY"
    private val ask = "You will be leaving this app to open a YouTube video. Do you want to continue?"
    /**
     * Idles after the click so the dismissal and any started activity are in place before checks.
     */
    private fun press(d: AlertDialog, b: Int) { d.getButton(b).performClick(); idle() }

    @Test
    fun firstStartPromptShowsOnce() {
        val a = startMain()
        val d = getLatestAlertDialog()
        assertEquals("How to use?", shadowOf(d).title)
        press(d, BUTTON_NEGATIVE)
        assertFalse(d.isShowing)
        assertNull(shadowOf(a).nextStartedActivity)
        // The second start shows no new prompt, so the latest dialog is still the first one.
        startMain()
        assertSame(d, getLatestAlertDialog())
        app.getSharedPreferences("MyPrefsFile", 0).edit().clear().commit() // as after clearing the app's data
        val b = startMain()
        press(getLatestAlertDialog(), BUTTON_POSITIVE)
        assertEquals(video, shadowOf(b).nextStartedActivity.dataString)
    }

    @Test
    fun zoomLockStopsPinchNotDrag() {
        val a = startMain()
        loadImage(a)
        val v = a.imageView
        val label = a.findViewById<TextView>(R.id.tv_zoom_lock)
        // The bitmaps are compared because the drawable objects differ even for the same resource.
        fun shows(id: Int) = (a.zoomLockImageView.drawable as BitmapDrawable).bitmap.sameAs((a.getDrawable(id) as BitmapDrawable).bitmap)
        a.menu(R.id.iv_zoomlock)
        assertTrue(shows(R.drawable.locked))
        assertEquals(a.getString(R.string.unlock_zoom), label.text)
        // pinch returns the matrix from before the gesture; with the zoom locked, the matrix must
        // not change.
        assertEquals(v.pinch(), v.imageMatrix)
        val m = Matrix(v.imageMatrix)
        v.touch(ACTION_DOWN, 10f, 10f)
        v.touch(ACTION_MOVE, 40f, 60f)
        m.postTranslate(30f, 50f)
        assertEquals(m, v.imageMatrix)
        a.menu(R.id.iv_zoomlock)
        assertTrue(shows(R.drawable.unlocked))
        assertEquals(a.getString(R.string.lock_zoom), label.text)
        // Unlocked, the same pinch scales by 2 about its midpoint at 150, 100.
        assertEquals(v.pinch().apply { postScale(2f, 2f, 150f, 100f) }, v.imageMatrix)
    }

    @Test
    fun helpAsksThenOpensVideoInAppOrWeb() {
        val a = startMain()
        // checkActivities makes startActivity fail for an intent that nothing resolves, so the
        // screen must choose an intent that has a handler.
        shadowOf(app).checkActivities(true)
        val web = Intent(ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=DOOApZoZzFY"))
        handler(web, "browser")
        fun help(button: Int): Intent? {
            a.menu(R.id.iv_help)
            val d = getLatestAlertDialog()
            assertEquals(ask, shadowOf(d).message)
            press(d, button)
            assertFalse(d.isShowing)
            return shadowOf(a).nextStartedActivity
        }
        assertNull(help(BUTTON_NEGATIVE))
        // With only a browser registered, OK opens the web address.
        assertEquals(web.data, help(BUTTON_POSITIVE)!!.data)
        handler(Intent(ACTION_VIEW, Uri.parse(video)), "player")
        // Once a handler for the video intent exists, it is chosen over the web address.
        assertEquals(video, help(BUTTON_POSITIVE)!!.dataString)
    }

    @Test
    fun aboutScreenTutorialAsksThenOpensVideo() {
        val a = startMain()
        a.menu(R.id.iv_about)
        val i = shadowOf(a).nextStartedActivity
        assertEquals(About::class.java.name, i.component!!.className)
        val about = Robolectric.buildActivity(About::class.java, i).setup().get()
        about.findViewById<View>(R.id.btn_tutorial).performClick()
        val d = getLatestAlertDialog()
        assertTrue(d.isShowing)
        assertEquals(ask, shadowOf(d).message)
        press(d, BUTTON_POSITIVE)
        assertEquals(video, shadowOf(about).nextStartedActivity.dataString)
    }

    @Test
    fun feedbackByEmailOrChat() {
        val a = startMain()
        a.menu(R.id.iv_feedback)
        val d = a.feedbackDialog
        assertTrue(d.isShowing)
        d.findViewById<EditText>(R.id.et_feedback).setText("Nice grid & all")
        val mail = d.findViewById<View>(R.id.btn_gmail)
        mail.performClick()
        // No mail app resolves yet, so nothing starts.
        assertNull(shadowOf(a).nextStartedActivity)
        handler(Intent(ACTION_SENDTO, Uri.parse("mailto:")), "mail")
        mail.performClick()
        val m = shadowOf(a).nextStartedActivity
        assertEquals(ACTION_SENDTO to "mailto:", m.action to m.dataString)
        assertEquals("Nice grid & all", m.getStringExtra(EXTRA_TEXT))
        assertArrayEquals(arrayOf("feedback@mail.example"), m.getStringArrayExtra(EXTRA_EMAIL))
        assertEquals("Feedback for Draw Easy", m.getStringExtra(EXTRA_SUBJECT))
        val chat = d.findViewById<View>(R.id.btn_whatsapp)
        chat.performClick()
        // Without the chat package, a toast is shown and nothing starts.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("app not installed in your phone"))
        assertNull(shadowOf(a).nextStartedActivity)
        shadowOf(a.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        chat.performClick()
        val c = shadowOf(a).nextStartedActivity
        assertEquals(ACTION_VIEW, c.action)
        // The typed text is form-encoded into the link, so spaces become + and & becomes %26.
        assertTrue(c.dataString!!.endsWith("&text=Nice+grid+%26+all"))
    }
}
