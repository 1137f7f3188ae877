// Stand-in for the Google Mobile Ads SDK: a small local replacement that serves no real ads.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayDeque;

/**
 * A full-screen ad. Loads answer "no fill" unless a test has queued an ad with
 * {@link #queueAdForNextLoad()}.
 */
public abstract class InterstitialAd {
    private static final ArrayDeque<InterstitialAd> queuedAds = new ArrayDeque<>();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void show(Activity activity);

    /**
     * The callback runs synchronously before this method returns. If an ad is queued, the oldest
     * one is handed to onAdLoaded; otherwise onAdFailedToLoad gets a no-fill error (code 3).
     */
    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback callback) {
        InterstitialAd ad;
        synchronized (queuedAds) {
            ad = queuedAds.poll();
        }
        if (ad != null) {
            callback.onAdLoaded(ad);
        } else {
            callback.onAdFailedToLoad(new LoadAdError(LoadAdError.NO_FILL, "No fill."));
        }
    }

    /**
     * For tests only; the app never calls it. Queues a new ad that the next load delivers, and
     * returns it. Each call queues one more ad, and each load takes at most one. Queued ads that
     * no load takes stay queued.
     */
    public static InterstitialAd queueAdForNextLoad() {
        InterstitialAd ad = new QueuedInterstitialAd();
        synchronized (queuedAds) {
            queuedAds.add(ad);
        }
        return ad;
    }

    /**
     * Has no screen to show, so show() reports the ad as shown and then at once as dismissed. A
     * second show() reports a failure instead.
     */
    private static final class QueuedInterstitialAd extends InterstitialAd {
        private FullScreenContentCallback callback;
        private boolean shown;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public FullScreenContentCallback getFullScreenContentCallback() {
            return callback;
        }

        @Override
        public void show(Activity activity) {
            FullScreenContentCallback current = callback;
            if (shown) {
                if (current != null) {
                    current.onAdFailedToShowFullScreenContent(
                            new AdError(0, "The ad has already been shown."));
                }
                return;
            }
            shown = true;
            if (current != null) {
                current.onAdShowedFullScreenContent();
                current.onAdDismissedFullScreenContent();
            }
        }
    }
}
