// Stand-in for the Google Mobile Ads SDK: a small local replacement that serves no real ads.
package com.google.android.gms.ads;

/**
 * Holds the video controller of a native ad, once one is attached with {@link #b}.
 */
public final class VideoController {
    private Object controller;

    public VideoController() {
    }

    /**
     * Attaches the ad's own controller object, replacing any earlier one.
     */
    public void b(Object controller) {
        this.controller = controller;
    }
}
