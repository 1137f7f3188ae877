/*
 * Relays an interstitial's dismissal and display to the MediationInterstitialListener, cast to
 * n20, passing along the adapter it was built with. InterstitialLoadCallback attaches one to each
 * interstitial it loads.
 */
package app.ads.admob;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;

import e.c.b.b.e.a.n20;

public final class InterstitialContentCallback extends FullScreenContentCallback {
    public final AbstractAdViewAdapter adapter;
    public final MediationInterstitialListener listener;

    public InterstitialContentCallback(AbstractAdViewAdapter adapter, MediationInterstitialListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    /**
     * Dismissal goes to n20.a and display to n20.g; a listener that is not an n20 throws
     * ClassCastException.
     */
    @Override
    public final void onAdDismissedFullScreenContent() {
        ((n20) this.listener).a(this.adapter);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        ((n20) this.listener).g(this.adapter);
    }
}
