/*
 * Forwards a banner ad's events from the AdListener and AppEventListener callbacks to the
 * MediationBannerListener it was built with, which every method casts to n20. Five of the six
 * callbacks follow one pattern. Each requires a non-null listener, checks that it is on the main
 * thread and passes a message to p2. It then calls a method on the listener's a_4 field and hands
 * any RemoteException to C3. onAdFailedToLoad skips all of that and passes the adapter and error
 * straight to n20.b.
 */
package app.ads.admob;

import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AppEventListener;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.common.internal.Preconditions;

import e.c.b.b.e.a.n20;
import e.c.b.b.e.a.yl;

import java.util.Objects;

/**
 * Neither field is checked at construction, so a null listener fails only on the first event it is
 * given.
 */
public final class AdListenerAdapter extends AdListener implements AppEventListener, yl {
    public final AbstractAdViewAdapter adapter;
    public final MediationBannerListener listener;

    public AdListenerAdapter(AbstractAdViewAdapter adapter, MediationBannerListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public final void onAppEvent(String name, String data) {
        // Casting null succeeds, so requireNonNull is what rejects a missing listener, before the
        // thread check runs; a listener of any other type throws ClassCastException here.
        n20 mediationListener = (n20) this.listener;
        Objects.requireNonNull(mediationListener);
        // checkMainThread throws IllegalStateException off the main thread, so no event is
        // forwarded from a background thread.
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        e.c.b.b.b.l.a.p2("Adapter called onAppEvent.");
        try {
            // Each event has its own a_4 method: app event y2 with name and data unchanged, closed
            // d, loaded h, opened j, clicked b; a RemoteException is not rethrown to the SDK.
            mediationListener.a_4.y2(name, data);
        } catch (RemoteException ex) {
            e.c.b.b.b.l.a.C3("#007 Could not call remote method.", ex);
        }
    }

    @Override
    public final void onAdClosed() {
        n20 mediationListener = (n20) this.listener;
        Objects.requireNonNull(mediationListener);
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        e.c.b.b.b.l.a.p2("Adapter called onAdClosed.");
        try {
            mediationListener.a_4.d();
        } catch (RemoteException ex) {
            e.c.b.b.b.l.a.C3("#007 Could not call remote method.", ex);
        }
    }

    /**
     * This is the only callback that reads the adapter field, and it has no thread check or try
     * block.
     */
    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        ((n20) this.listener).b(this.adapter, error);
    }

    @Override
    public final void onAdLoaded() {
        n20 mediationListener = (n20) this.listener;
        Objects.requireNonNull(mediationListener);
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        e.c.b.b.b.l.a.p2("Adapter called onAdLoaded.");
        try {
            mediationListener.a_4.h();
        } catch (RemoteException ex) {
            e.c.b.b.b.l.a.C3("#007 Could not call remote method.", ex);
        }
    }

    @Override
    public final void onAdOpened() {
        n20 mediationListener = (n20) this.listener;
        Objects.requireNonNull(mediationListener);
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        e.c.b.b.b.l.a.p2("Adapter called onAdOpened.");
        try {
            mediationListener.a_4.j();
        } catch (RemoteException ex) {
            e.c.b.b.b.l.a.C3("#007 Could not call remote method.", ex);
        }
    }

    /**
     * Overrides both AdListener.onAdClicked and yl.onAdClicked.
     */
    @Override
    public final void onAdClicked() {
        n20 mediationListener = (n20) this.listener;
        Objects.requireNonNull(mediationListener);
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        e.c.b.b.b.l.a.p2("Adapter called onAdClicked.");
        try {
            mediationListener.a_4.b();
        } catch (RemoteException ex) {
            e.c.b.b.b.l.a.C3("#007 Could not call remote method.", ex);
        }
    }
}
