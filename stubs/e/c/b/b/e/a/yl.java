// Stand-in for the Google Mobile Ads SDK: a small local replacement that serves no real ads.
package e.c.b.b.e.a;

/**
 * Internal click listener.
 */
public interface yl {
    void onAdClicked();
}
