// Stand-in for the Google Mobile Ads SDK: a small local replacement that serves no real ads.
package e.c.b.b.e.a;

import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;

/**
 * Internal mediation listener. Adapter events are passed on to the remote listener a_4; a
 * RemoteException from it is logged and swallowed.
 */
public class n20 implements MediationBannerListener, MediationInterstitialListener {

    /**
     * The remote side: y2 app event, d closed, h loaded, j opened, b clicked.
     */
    public interface RemoteListener {
        void y2(String name, String data) throws RemoteException;

        void d() throws RemoteException;

        void h() throws RemoteException;

        void j() throws RemoteException;

        void b() throws RemoteException;
    }

    /** One call on the remote listener, as passed to forward(). */
    private interface RemoteCall {
        void run() throws RemoteException;
    }

    public final RemoteListener a_4;

    public n20(RemoteListener remote) {
        this.a_4 = remote;
    }

    /** The interstitial was dismissed. */
    public void a(AbstractAdViewAdapter adapter) {
        forward("Adapter called onAdClosed.", a_4::d);
    }

    /** The banner failed to load. */
    public void b(AbstractAdViewAdapter adapter, AdError error) {
        e.c.b.b.b.l.a.p2("Adapter called onAdFailedToLoad with error " + error.getCode() + ".");
    }

    /** The interstitial failed to load. */
    public void d(AbstractAdViewAdapter adapter, AdError error) {
        e.c.b.b.b.l.a.p2("Adapter called onAdFailedToLoad with error " + error.getCode() + ".");
    }

    /** The interstitial loaded. */
    public void f(AbstractAdViewAdapter adapter) {
        forward("Adapter called onAdLoaded.", a_4::h);
    }

    /** The interstitial was shown. */
    public void g(AbstractAdViewAdapter adapter) {
        forward("Adapter called onAdOpened.", a_4::j);
    }

    private static void forward(String event, RemoteCall call) {
        e.c.b.b.b.l.a.p2(event);
        try {
            call.run();
        } catch (RemoteException ex) {
            e.c.b.b.b.l.a.C3("Could not call remote method.", ex);
        }
    }
}
