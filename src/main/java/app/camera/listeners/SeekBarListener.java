package app.camera.listeners;

import android.widget.SeekBar;

import com.obrinex.draweasy.CameraActivity;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final CameraActivity activity;

    public SeekBarListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every progress change, user-driven or programmatic, becomes the blue multiplier, and the
        // colour filter is reapplied at once.
        activity.blueMult = progress;
        CameraActivity.updateColorFilter(activity);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
