package app.camera.listeners;

import android.util.Log;

import androidx.camera.view.PreviewView;

import com.obrinex.draweasy.CameraActivity;
import com.obrinex.draweasy.R;

import d.e.b.k1;
import d.e.b.p1;
import d.e.b.s0;
import d.e.b.u1.c1;
import d.e.b.u1.g1;
import d.e.b.u1.p0;
import d.e.b.u1.r0;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * Builds a preview, attaches it to the view finder and binds it with the default back camera
 * selector once the provider future is ready.
 */
public final class CameraBindRunnable implements Runnable {
    public CameraBindRunnable(e.c.c.a.a.a cameraProviderFuture, CameraActivity cameraActivity) {
        this.cameraProviderFuture = cameraProviderFuture;
        this.cameraActivity = cameraActivity;
    }

    @Override
    public final void run() {
        try {
            Future cameraProviderFuture = this.cameraProviderFuture;
            CameraActivity activity = this.cameraActivity;
            String[] strArr = CameraActivity.REQUIRED_PERMISSIONS;
            g.i.b.d_2.d(cameraProviderFuture, "$cameraProviderFuture");
            g.i.b.d_2.d(activity, "this$0");
            // get() blocks until the future completes. Run this only after the future signals
            // completion, or the executing thread waits.
            Object obj = cameraProviderFuture.get();
            g.i.b.d_2.c(obj, "cameraProviderFuture.get()");
            d.e.c.c_2 cameraProvider = (d.e.c.c_2) obj;
            c1 options;
            k1.b_2 builder = new k1.b_2(options = c1.y());
            d.e.b.u1.g0.c_2 optionPriority = d.e.b.u1.g0.c_2.OPTIONAL;
            // The two options checked here must not both be present. When both are set, the else
            // branch throws IllegalArgumentException.
            if (options.d(r0.b, null) == null || options.d(r0.d_5, null) == null) {
                d.e.b.u1.g0.a inputFormatOption = p0.a;
                // The input format is 34 by default, or 35 when g1.s is present. It is stored with
                // OPTIONAL priority.
                int inputFormat = 34;
                if (options.d(g1.s, null) != null) {
                    inputFormat = 35;
                }
                options.A(inputFormatOption, optionPriority, Integer.valueOf(inputFormat));
                k1 build = new k1(builder.b());
                // Attach the view finder's surface provider to the preview
                k1.d_2 surfaceProvider = ((PreviewView) activity.findViewById(R.id.viewFinder)).a();
                Executor executor = k1.j;
                d.b.a.d();
                build.m = surfaceProvider;
                build.n = executor;
                build.e_4 = 1;
                build.l();
                // A pending p1 is applied once and then cleared. Otherwise, if c is set, b is
                // rebuilt and k() is called.
                p1 pendingRequest = build.p;
                if (pendingRequest != null) {
                    build.u(pendingRequest);
                    build.p = null;
                } else if (build.c != null) {
                    build.b = build.t(build.e(), (g1) build.f, build.c).e();
                    build.k();
                }
                g.i.b.d_2.c(build, "Builder()\n                .build()\n                .also {\n                    it.setSurfaceProvider(viewFinder.createSurfaceProvider())\n                }");
                s0 cameraSelector = s0.a;
                g.i.b.d_2.c(cameraSelector, "DEFAULT_BACK_CAMERA");
                // b() runs before a(...). A binding failure is only logged, so run() returns
                // normally without a preview.
                try {
                    cameraProvider.b();
                    cameraProvider.a(activity, cameraSelector, build);
                } catch (Exception e) {
                    Log.e("CameraXBasic", "Use case binding failed", e);
                }
            } else {
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final e.c.c.a.a.a cameraProviderFuture;
    public final CameraActivity cameraActivity;
}
