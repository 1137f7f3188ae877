// Stand-in for the Google Mobile Ads SDK: a small local replacement that serves no real ads.
package com.google.android.gms.ads.admanager;

public interface AppEventListener {
    void onAppEvent(String name, String data);
}
