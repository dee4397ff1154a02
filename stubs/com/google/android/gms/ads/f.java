// Stand-in for the ad service's request builder; no ad service is rebuilt or reached.
package com.google.android.gms.ads;

/**
 * Builds a request: b() names a test device, a() gives the request.
 */
public class f {
    public f b(String testDevice) {
        return this;
    }

    public d a() {
        return new d();
    }
}
