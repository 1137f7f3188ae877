/*
 * Sets the image alpha of the camera activity's overlay image from seek bar progress, so dragging
 * the bar fades that image over the preview. The touch start and stop callbacks do nothing.
 */
package app.camera.listeners;

import android.widget.ImageView;
import android.widget.SeekBar;

import com.obrinex.draweasy.CameraActivity;

public final class CameraAlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    public CameraAlphaSeekListener(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The field is read on every change rather than stored in the constructor, so a view
        // assigned to the activity after this listener is created is still used.
        ImageView imageView = this.cameraActivity.imageView;
        if (imageView == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("imageView");
            throw null;
        }
        // setImageAlpha takes 0 for transparent up to 255 for opaque, so 128 gives about half. A
        // null imageView throws UninitializedPropertyAccessException.
        imageView.setImageAlpha(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public final CameraActivity cameraActivity;
}
