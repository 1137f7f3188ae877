/*
 * Clears the main activity's saveInterstitialAd once the full-screen ad closes or fails to show.
 * After a dismissal it also requests the next one, while a failed show leaves the slot empty.
 */
package app.camera.listeners;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.obrinex.draweasy.MainActivity;

public final class SecondaryAdCallback extends FullScreenContentCallback {
    public SecondaryAdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("TAG", "Ad was dismissed.");
        // The spent ad is cleared before loadSaveInterstitialAd runs, so it cannot be shown again.
        this.activity.saveInterstitialAd = null;
        this.activity.loadSaveInterstitialAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "Ad failed to show.");
        this.activity.saveInterstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("TAG", "Ad showed fullscreen content.");
    }

    public final MainActivity activity;
}
