// Stand-in for the ad service's listener; no ad service is rebuilt or reached.
package com.google.android.gms.ads;

/**
 * Ad listener: onAdClosed() is called when a shown interstitial closes.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
