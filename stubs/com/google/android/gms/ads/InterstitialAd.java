// Stand-in for the ad service's interstitial; no ad service is rebuilt or reached.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * An interstitial ad: a request loads it, and show() shows it, after which it closes at once and
 * tells its listener.
 */
public class InterstitialAd {
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /**
     * Closes at once here, while the real ad waits for the user.
     */
    public void show() {
        loaded = false;
        if (listener != null) listener.onAdClosed();
    }
}
