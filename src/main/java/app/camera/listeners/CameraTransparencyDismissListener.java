package app.camera.listeners;

import android.app.Dialog;
import android.view.View;

import com.obrinex.draweasy.CameraActivity;

/**
 * Dismisses the same transparencyDialog instance that CameraTransparencyShowListener shows.
 */
public final class CameraTransparencyDismissListener implements View.OnClickListener {
    public CameraTransparencyDismissListener(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public final void onClick(View it) {
        CameraActivity activity = this.cameraActivity;
        Dialog dialog = activity.transparencyDialog;
        // transparencyDialog must be initialized. When it is null, the click throws
        // UninitializedPropertyAccessException.
        if (dialog != null) {
            dialog.dismiss();
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("transparencyDialog");
            throw null;
        }
    }

    public final CameraActivity cameraActivity;
}
