/*
 * Receives the result of an interstitial load and reports it to the MediationInterstitialListener,
 * cast to n20. A failure goes to n20.d with the error. On success the ad is stored on the adapter
 * and given an InterstitialContentCallback that shares the same adapter and listener, and then
 * n20.f is called.
 */
package app.ads.admob;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;

import e.c.b.b.e.a.n20;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AbstractAdViewAdapter adapter;
    public final MediationInterstitialListener listener;

    public InterstitialLoadCallback(AbstractAdViewAdapter adapter, MediationInterstitialListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        ((n20) this.listener).d(this.adapter, error);
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        AbstractAdViewAdapter viewAdapter = this.adapter;
        // The ad is stored and its callback attached before f runs, so both are already in place
        // when the listener learns of the load.
        viewAdapter.mInterstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(viewAdapter, this.listener));
        ((n20) this.listener).f(this.adapter);
    }
}
