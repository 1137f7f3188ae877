package app.camera.listeners;

import android.app.Dialog;
import android.view.View;

import com.obrinex.draweasy.CameraActivity;

/**
 * Shows the camera screen's transparency dialog on click.
 */
public final class CameraTransparencyShowListener implements View.OnClickListener {
    public CameraTransparencyShowListener(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public final void onClick(View it) {
        CameraActivity activity = this.cameraActivity;
        String[] strArr = CameraActivity.REQUIRED_PERMISSIONS;
        g.i.b.d_2.d(activity, "this$0");
        Dialog dialog = activity.dialogTransparency;
        // dialogTransparency must be initialized before the click. When it is null, i is called
        // and a NullPointerException follows.
        if (dialog != null) {
            dialog.show();
        } else {
            g.i.b.d_2.i("dialogTransparency");
            throw null;
        }
    }

    public final CameraActivity cameraActivity;
}
