// Stand-in for the Google Mobile Ads SDK: a small local replacement that serves no real ads.
package com.google.android.gms.ads.mediation;

/**
 * Marker for listeners of banner mediation adapters; the events are on the implementing class.
 */
public interface MediationBannerListener {
}
