/*
 * Copies the assets of a NativeAd, cast to kv, into plain public fields. Each string and the star
 * rating is read by its own call on kv.a_4. A RemoteException in one read goes to c3 and leaves
 * just that field null, so the other fields still load. images and icon are copied straight from
 * kv fields. Both override flags are always set to true, and videoController ends as kv.d, which
 * is first given a_4.n() when that is non-null.
 */
package app.ads.admob;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import e.c.b.b.e.a.kv;

import java.util.List;

public final class NativeAdMapperData {
    public NativeAd.Image icon;
    public List<NativeAd.Image> images;
    public boolean overrideClickHandling;
    public boolean overrideImpressions;
    public VideoController videoController;
    public String body = null;
    public String advertiser = null;
    public String price = null;
    public String headline = null;
    public String callToAction = null;
    public Double starRating = null;
    public String store = null;
    public Object mediaView = null;
    /**
     * Starts as an empty Bundle; the constructor adds nothing to it.
     */
    public Bundle extras = new Bundle();

    public NativeAdMapperData(NativeAd ad) {
        kv nativeAd = (kv) ad;
        try {
            this.headline = nativeAd.a_4.b();
        } catch (RemoteException ex) {
            e.c.b.b.b.l.a.c3("", ex);
            this.headline = null;
        }
        this.images = nativeAd.b;
        try {
            this.body = nativeAd.a_4.e();
        } catch (RemoteException ex) {
            e.c.b.b.b.l.a.c3("", ex);
            this.body = null;
        }
        this.icon = nativeAd.c;
        try {
            this.callToAction = nativeAd.a_4.j();
        } catch (RemoteException ex) {
            e.c.b.b.b.l.a.c3("", ex);
            this.callToAction = null;
        }
        try {
            this.advertiser = nativeAd.a_4.h();
        } catch (RemoteException ex) {
            e.c.b.b.b.l.a.c3("", ex);
            this.advertiser = null;
        }
        try {
            // -1.0 means the ad has no star rating.
            double rating = nativeAd.a_4.i();
            // For example, 4.5 becomes Double 4.5, while -1.0 becomes null, so callers test for
            // null rather than a sentinel.
            this.starRating = rating != -1.0 ? Double.valueOf(rating) : null;
        } catch (RemoteException ex) {
            e.c.b.b.b.l.a.c3("", ex);
            this.starRating = null;
        }
        try {
            this.store = nativeAd.a_4.k();
        } catch (RemoteException ex) {
            e.c.b.b.b.l.a.c3("", ex);
            this.store = null;
        }
        try {
            this.price = nativeAd.a_4.l();
        } catch (RemoteException ex) {
            e.c.b.b.b.l.a.c3("", ex);
            this.price = null;
        }
        try {
            IObjectWrapper wrapped = nativeAd.a_4.z();
            // A null wrapper leaves mediaView null. On RemoteException nothing is assigned, so the
            // field keeps its initial null.
            this.mediaView = wrapped == null ? null : ObjectWrapper.unwrap(wrapped);
        } catch (RemoteException ex) {
            e.c.b.b.b.l.a.c3("", ex);
        }
        this.overrideClickHandling = true;
        this.overrideImpressions = true;
        try {
            // n() is called twice, once to test it and once to pass it on. A RemoteException in
            // either call skips the hand-off, but videoController is still set to kv.d below.
            if (nativeAd.a_4.n() != null) {
                nativeAd.d.b(nativeAd.a_4.n());
            }
        } catch (RemoteException ex) {
            e.c.b.b.b.l.a.c3("Exception occurred while getting video controller", ex);
        }
        this.videoController = nativeAd.d;
    }
}
