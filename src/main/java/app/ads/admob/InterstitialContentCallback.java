package app.ads.admob;

import com.google.ads.mediation.AbstractAdViewAdapter;

import e.c.b.b.e.a.n20;

/**
 * Each event is forwarded with the adapter, so the listener can tell which adapter raised it.
 */
public final class InterstitialContentCallback extends e.c.b.b.a.j {
    public final AbstractAdViewAdapter adapter;
    public final e.c.b.b.a.y.k listener;

    public InterstitialContentCallback(AbstractAdViewAdapter adapter, e.c.b.b.a.y.k listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override // e.c.b.b.a.j
    public final void a() {
        ((n20) this.listener).a(this.adapter);
    }

    @Override // e.c.b.b.a.j
    public final void c() {
        ((n20) this.listener).g(this.adapter);
    }
}
