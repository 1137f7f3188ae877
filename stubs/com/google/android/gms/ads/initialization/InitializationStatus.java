// Stand-in for the Google Mobile Ads SDK: a small local replacement that serves no real ads.
package com.google.android.gms.ads.initialization;

/**
 * Passed to {@link OnInitializationCompleteListener}; it carries no details.
 */
public interface InitializationStatus {
}
