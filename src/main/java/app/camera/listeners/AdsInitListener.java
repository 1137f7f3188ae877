/*
 * Acts as one shared callback for ad SDK initialization that ignores the reported status, so
 * callers can reuse the static instance.
 */
package app.camera.listeners;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }

    public static final AdsInitListener instance = new AdsInitListener();
}
