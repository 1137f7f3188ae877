// Stand-in for the Google Mobile Ads SDK: a small local replacement that serves no real ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner slot that stays empty: every load answers "no fill".
 */
public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports no fill to the listener, if one is set, before returning.
     */
    public void loadAd(AdRequest request) {
        AdListener listener = adListener;
        if (listener != null) {
            listener.onAdFailedToLoad(new LoadAdError(LoadAdError.NO_FILL, "No fill."));
        }
    }
}
