/*
 * Binds a back-camera preview to the camera activity's lifecycle once the camera provider future
 * can be read. run blocks on the future, connects a new Preview to the viewFinder surface and then
 * binds it. Failures from get() or the view lookup leave run through the outer catch with their
 * original type, while a binding failure is only logged.
 */
package app.camera.listeners;

import android.util.Log;

import androidx.camera.view.PreviewView;

import com.obrinex.draweasy.CameraActivity;
import com.obrinex.draweasy.R;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;

public final class CameraBindRunnable implements Runnable {
    public CameraBindRunnable(ListenableFuture<ProcessCameraProvider> cameraProviderFuture, CameraActivity cameraActivity) {
        this.cameraProviderFuture = cameraProviderFuture;
        this.cameraActivity = cameraActivity;
    }

    @Override
    public final void run() {
        try {
            CameraActivity activity = this.cameraActivity;
            // get() blocks until the future completes; a failed or interrupted get throws a
            // checked exception, which the outer catch rethrows unchanged.
            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
            Preview preview = new Preview.Builder().build();
            // Attach the view finder's surface provider to the preview
            preview.setSurfaceProvider(((PreviewView) activity.findViewById(R.id.viewFinder)).getSurfaceProvider());
            // The back camera is fixed; when the device has none, the bind call below throws, and
            // the inner catch logs that.
            CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
            // unbindAll() runs before bindToLifecycle(...). A binding failure is only logged, so
            // run() returns normally without a preview.
            try {
                cameraProvider.unbindAll();
                // Binding to the activity as lifecycle owner makes the preview start and stop with
                // that activity.
                cameraProvider.bindToLifecycle(activity, cameraSelector, preview);
            } catch (Exception e) {
                Log.e("CameraXBasic", "Use case binding failed", e);
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original throwable without wrapping it, so callers see the
            // real exception type even though run declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public final CameraActivity cameraActivity;
}
