// Stand-in for the ad service's interstitial; no ad service is rebuilt or reached.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * An interstitial ad: a request loads it, and b() shows it, after which it closes at once and
 * tells its listener.
 */
public class j {
    private boolean loaded;
    private a listener;

    public j(Context context) {
    }

    public void a(String adUnitId) {
    }

    public boolean a() {
        return loaded;
    }

    public void a(d request) {
        loaded = true;
    }

    public void a(a adListener) {
        listener = adListener;
    }

    public void b() {
        loaded = false;
        if (listener != null) listener.a();
    }
}
