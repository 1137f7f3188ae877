// Stand-in for the Google Mobile Ads SDK: a small local replacement that serves no real ads.
package e.c.b.b.e.a;

import android.os.RemoteException;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.List;

/**
 * Internal native ad. Text assets come from the remote object a_4; images, icon and the video
 * controller are plain fields.
 */
public class kv extends NativeAd {

    /**
     * The remote side: b headline, e body, j call to action, h advertiser, i star rating (-1.0
     * for none), k store, l price, z media, n video controller.
     */
    public interface RemoteNativeAd {
        String b() throws RemoteException;

        String e() throws RemoteException;

        String j() throws RemoteException;

        String h() throws RemoteException;

        double i() throws RemoteException;

        String k() throws RemoteException;

        String l() throws RemoteException;

        IObjectWrapper z() throws RemoteException;

        Object n() throws RemoteException;
    }

    public final RemoteNativeAd a_4;
    public final List<NativeAd.Image> b;
    public final NativeAd.Image c;
    public final VideoController d = new VideoController();

    public kv(RemoteNativeAd remote, List<NativeAd.Image> images, NativeAd.Image icon) {
        this.a_4 = remote;
        this.b = images;
        this.c = icon;
    }
}
