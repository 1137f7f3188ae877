// Stand-in for the Google Mobile Ads SDK: a small local replacement that serves no real ads.
package com.google.android.gms.ads;

/**
 * The error a failed load reports. The stand-in only ever reports {@link #NO_FILL}.
 */
public final class LoadAdError extends AdError {
    /** No ad was available for the request. */
    public static final int NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
