/*
 * Opens the camera activity's transparency dialog on click; CameraTransparencyDismissListener
 * closes the same dialog instance, so both read the one field on the activity.
 */
package app.camera.listeners;

import android.app.Dialog;
import android.view.View;

import com.obrinex.draweasy.CameraActivity;

public final class CameraTransparencyShowListener implements View.OnClickListener {
    public CameraTransparencyShowListener(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public final void onClick(View it) {
        // The dialog is read at click time, not in the constructor, so the activity may create it
        // after attaching this listener.
        CameraActivity activity = this.cameraActivity;
        Dialog dialog = activity.transparencyDialog;
        // transparencyDialog must be initialized before the click. When it is null, the click
        // throws UninitializedPropertyAccessException.
        if (dialog != null) {
            dialog.show();
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("transparencyDialog");
            throw null;
        }
    }

    public final CameraActivity cameraActivity;
}
