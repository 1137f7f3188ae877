/*
 * Stores seek bar progress as the camera activity's green multiplier and asks the activity to
 * rebuild its color filter, so each drag step updates the tint.
 */
package app.camera.listeners;

import android.widget.SeekBar;

import com.obrinex.draweasy.CameraActivity;

public final class CameraGreenSeekListener implements SeekBar.OnSeekBarChangeListener {
    public CameraGreenSeekListener(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The multiplier is written before updateColorFilter runs, so the rebuild reads the new
        // value.
        this.cameraActivity.greenMult = progress;
        CameraActivity.updateColorFilter(this.cameraActivity);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public final CameraActivity cameraActivity;
}
