// Stand-in for the Google Mobile Ads SDK: a small local replacement that serves no real ads.
package com.google.android.gms.ads.mediation;

/**
 * Marker for listeners of interstitial mediation adapters; the events are on the implementing
 * class.
 */
public interface MediationInterstitialListener {
}
