/*
 * Keeps the color_holder swatch of the colour picker dialog in step with four seek bars: each
 * progress change reads all four bars as alpha, red, green and blue and sets the combined colour
 * as the swatch's fill.
 */
package app.camera.listeners

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.SeekBar
import com.obrinex.draweasy.MainActivity
import com.obrinex.draweasy.R

class ColorPickerSeekListenerAltThree(
    val activity: MainActivity,
    val alphaSeekBar: SeekBar,
    val redSeekBar: SeekBar,
    val greenSeekBar: SeekBar,
    val blueSeekBar: SeekBar
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // The dialog is read from the activity on each call, so the swatch is looked up afresh
        // every time a bar moves.
        val dialog = activity.colorPickerDialog
        val colorHolder = dialog.findViewById<View>(R.id.color_holder)
        val backgroundDrawable = colorHolder.background as GradientDrawable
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
