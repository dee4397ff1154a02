// Stand-in for the ad service's request; no ad service is rebuilt or reached.
package com.google.android.gms.ads;

/**
 * An ad request, built by f. a names the emulator as a test device.
 */
public class d {
    public static final String a = "emulator";
}
