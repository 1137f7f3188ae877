/*
 * Starts the main screen from the launcher intent. It checks that the data binding links the
 * activity and its image view, that none of the six dialogs is showing yet, and that the banner
 * request logged failure code 3 under the AD err tag.
 */
package com.obrinex.draweasy

import androidx.databinding.DataBindingUtil
import app.ui.binding.MainActivityBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainStartTest {
    @Test
    fun launcherStartBuildsTheScreenItsDialogsAndTheBinding() {
        // The manifest's launcher is this screen.
        assertEquals(MainActivity::class.java.name, app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)
        val activity = startMain()
        idle()
        // findBinding searches from the image view up to the bound root, so it returns the binding
        // created when the layout was inflated.
        val binding = DataBindingUtil.findBinding<MainActivityBinding>(activity.imageView)!!
        assertSame(activity, binding.mActivity)
        assertSame(activity.imageView, binding.imageView)
        for (dialog in listOf(activity.imageChooserDialog, activity.moreOptionsDialog, activity.colorPickerDialog,
                activity.feedbackDialog, activity.gridSizeDialog, activity.lineWidthDialog)) {
            assertFalse(dialog.isShowing)
        }
        // The banner's load runs on the ads stand-in, which answers "no fill" (code 3).
        assertTrue(ShadowLog.getLogsForTag("AD err").any { it.msg == "3" })
    }
}
