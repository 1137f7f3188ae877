/*
 * Applies the color chosen on four ARGB seek bars in the color picker dialog. It stores the packed
 * color on the main activity, recolors the line paint of the loaded image view, redraws it, and
 * then closes the dialog. When no image is loaded yet, the color is still saved, a toast asks for
 * an image, and the dialog closes in that case too.
 */
package app.camera.listeners;

import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.obrinex.draweasy.FineLineImageView;
import com.obrinex.draweasy.MainActivity;

public final class ColorPickerConfirmListener implements View.OnClickListener {
    public ColorPickerConfirmListener(MainActivity activity,
                               SeekBar alphaSeekBar,
                               SeekBar redSeekBar,
                               SeekBar greenSeekBar,
                               SeekBar blueSeekBar) {
        this.activity = activity;
        this.alphaSeekBar = alphaSeekBar;
        this.redSeekBar = redSeekBar;
        this.greenSeekBar = greenSeekBar;
        this.blueSeekBar = blueSeekBar;
    }

    @Override
    public final void onClick(View it) {
        MainActivity activity = this.activity;
        SeekBar alphaSeekBar = this.alphaSeekBar;
        SeekBar redSeekBar = this.redSeekBar;
        SeekBar greenSeekBar = this.greenSeekBar;
        SeekBar blueSeekBar = this.blueSeekBar;
        // Color.argb packs four progress values, each expected in 0 to 255, into one int with
        // alpha in the top byte; for example alpha 255, red 255, green 0 and blue 0 give
        // 0xFFFF0000.
        activity.lineColor = Color.argb(alphaSeekBar.getProgress(), redSeekBar.getProgress(), greenSeekBar.getProgress(), blueSeekBar.getProgress());
        // The color is logged as a signed decimal int, so opaque colors show as negative numbers;
        // 0xFFFF0000 logs as -65536.
        Log.i("the color is", "" + activity.lineColor);
        // A null untouchedBitmap or imageView throws UninitializedPropertyAccessException, which becomes the
        // toast, and lineColor stays updated either way.
        try {
            // untouchedBitmap is only checked, never used here; its null check alone decides
            // whether the toast path runs.
            if (activity.untouchedBitmap == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("untouchedBitmap");
                throw null;
            }
            FineLineImageView fineLineImageView = activity.imageView;
            if (fineLineImageView == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("imageView");
                throw null;
            }
            // Changing the paint color does not repaint by itself, so invalidate() below schedules
            // a redraw that uses the new color.
            fineLineImageView.getLinePaint().setColor(activity.lineColor);
            ImageView imageView = activity.imageView;
            if (imageView == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("imageView");
                throw null;
            }
            imageView.invalidate();
        } catch (kotlin.UninitializedPropertyAccessException e) {
            Toast.makeText(activity, "Please load image first", Toast.LENGTH_SHORT).show();
        }
        // This runs whether or not the image update succeeded. A null colorPickerDialog throws
        // here, outside the catch above, so that exception escapes the click.
        Dialog dialog = activity.colorPickerDialog;
        if (dialog != null) {
            dialog.dismiss();
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("colorPickerDialog");
            throw null;
        }
    }

    public final MainActivity activity;
    public final SeekBar alphaSeekBar;
    public final SeekBar redSeekBar;
    public final SeekBar greenSeekBar;
    public final SeekBar blueSeekBar;
}
