// Stand-in for the Google Mobile Ads SDK: a small local replacement that serves no real ads.
package e.c.b.b.b.l;

import android.util.Log;

/**
 * Internal logging helpers, all under one tag.
 */
public final class a {
    private static final String TAG = "Ads";

    private a() {
    }

    /** Debug message. */
    public static void p2(String message) {
        Log.d(TAG, message);
    }

    /** Error message with its cause. */
    public static void C3(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    /** Error message with its cause. */
    public static void c3(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
