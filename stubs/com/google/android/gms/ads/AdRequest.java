// Stand-in for the Google Mobile Ads SDK: a small local replacement that serves no real ads.
package com.google.android.gms.ads;

/**
 * Carries no targeting; it only marks a load as requested.
 */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
