// Stand-in for the Google Mobile Ads SDK: a small local replacement that serves no real ads.
package com.google.ads.mediation;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Mediation adapter base. It only holds the interstitial ad it has loaded, if any.
 */
public abstract class AbstractAdViewAdapter {
    public InterstitialAd mInterstitialAd;
}
