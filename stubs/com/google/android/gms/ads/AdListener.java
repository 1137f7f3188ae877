// Stand-in for the Google Mobile Ads SDK: a small local replacement that serves no real ads.
package com.google.android.gms.ads;

/**
 * Banner ad events. Every method is empty, so subclasses override only what they need.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }
}
