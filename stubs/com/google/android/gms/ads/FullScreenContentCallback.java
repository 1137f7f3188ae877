// Stand-in for the Google Mobile Ads SDK: a small local replacement that serves no real ads.
package com.google.android.gms.ads;

/**
 * Lifecycle of a full-screen ad. Every method is empty, so subclasses override only what they
 * need.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
