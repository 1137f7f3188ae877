package app.camera.listeners;

import android.app.Dialog;
import android.view.View;

import com.obrinex.draweasy.CameraActivity;

/**
 * Dismisses the same dialogTransparency instance that CameraTransparencyShowListener shows.
 */
public final class CameraTransparencyDismissListener implements View.OnClickListener {
    public CameraTransparencyDismissListener(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public final void onClick(View it) {
        CameraActivity activity = this.cameraActivity;
        String[] strArr = CameraActivity.REQUIRED_PERMISSIONS;
        g.i.b.d_2.d(activity, "this$0");
        Dialog dialog = activity.dialogTransparency;
        // dialogTransparency must be initialized. When it is null, i is called and a
        // NullPointerException follows.
        if (dialog != null) {
            dialog.dismiss();
        } else {
            g.i.b.d_2.i("dialogTransparency");
            throw null;
        }
    }

    public final CameraActivity cameraActivity;
}
