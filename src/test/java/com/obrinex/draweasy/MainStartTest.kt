package com.obrinex.draweasy

import android.app.Activity
import android.os.Looper
import androidx.databinding.DataBindingUtil
import app.ui.binding.MainActivityBinding
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainStartTest {
    private fun launch(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get() as MainActivity
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun launcherStartBuildsTheScreenItsDialogsAndTheBinding() {
        val activity = launch()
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
