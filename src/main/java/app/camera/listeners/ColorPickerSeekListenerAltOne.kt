/*
 * Repaints the colour swatch in the activity's colour picker dialog on every seek bar change,
 * combining the current progress of the alpha, red, green and blue bars into one ARGB colour.
 */
package app.camera.listeners

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.SeekBar
import com.obrinex.draweasy.MainActivity
import com.obrinex.draweasy.R

class ColorPickerSeekListenerAltOne(
    val activity: MainActivity,
    val alphaSeekBar: SeekBar,
    val redSeekBar: SeekBar,
    val greenSeekBar: SeekBar,
    val blueSeekBar: SeekBar
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val dialog = activity.colorPickerDialog
        val colorHolder = dialog.findViewById<View>(R.id.color_holder)
        val backgroundDrawable = colorHolder.background as GradientDrawable
        // Progress is passed on unclamped, so the 0 to 255 channel range rests on each bar's
        // limits; for example 255, 0, 128, 0 gives opaque mid green.
        backgroundDrawable.setColor(
            Color.argb(
                alphaSeekBar.progress, redSeekBar.progress, greenSeekBar.progress,
                blueSeekBar.progress
            )
        )
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
