// Stand-in for the Google Mobile Ads SDK: a small local replacement that serves no real ads.
package com.google.android.gms.ads.formats;

/**
 * Base type of native ads.
 */
public abstract class NativeAd {
    /**
     * An image asset of a native ad, such as its icon.
     */
    public abstract static class Image {
    }
}
