package app.ads.admob;

import com.google.ads.mediation.AbstractAdViewAdapter;

import e.c.b.b.e.a.n20;

public final class InterstitialLoadCallback extends e.c.b.b.a.x.b_2 {
    public final AbstractAdViewAdapter adapter;
    public final e.c.b.b.a.y.k listener;

    public InterstitialLoadCallback(AbstractAdViewAdapter adapter, e.c.b.b.a.y.k listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    /**
     * A load failure forwards the error together with the adapter.
     */
    @Override
    public final void a(e.c.b.b.a.k error) {
        ((n20) this.listener).d(this.adapter, error);
    }

    /**
     * Stores the ad on the adapter and attaches the content callback before notifying the
     * listener, so both are in place when f runs.
     */
    @Override
    public final void b(Object loaded) {
        e.c.b.b.a.x.a interstitialAd = (e.c.b.b.a.x.a) loaded;
        AbstractAdViewAdapter viewAdapter = this.adapter;
        viewAdapter.mInterstitialAd = interstitialAd;
        interstitialAd.b(new InterstitialContentCallback(viewAdapter, this.listener));
        ((n20) this.listener).f(this.adapter);
    }
}
