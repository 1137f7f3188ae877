package app.camera.listeners;

import android.util.Log;

import com.obrinex.draweasy.MainActivity;

/**
 * Keeps the activity's saveInterstitialAd field in step with the ad's fullscreen lifecycle.
 */
public final class SecondaryAdCallback extends e.c.b.b.a.j {
    public SecondaryAdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        Log.d("TAG", "Ad was dismissed.");
        // The shown ad is dropped and a new one loaded for the next show.
        this.activity.saveInterstitialAd = null;
        this.activity.loadSaveInterstitialAd();
    }

    @Override
    public void b(e.c.b.b.a.a adError) {
        Log.d("TAG", "Ad failed to show.");
        // On a show failure the ad is dropped but no replacement is loaded here.
        this.activity.saveInterstitialAd = null;
    }

    @Override
    public void c() {
        Log.d("TAG", "Ad showed fullscreen content.");
    }

    public final MainActivity activity;
}
