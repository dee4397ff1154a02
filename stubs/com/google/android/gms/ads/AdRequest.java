// Stand-in for the ad service's request and its builder; no ad service is rebuilt or reached.
package com.google.android.gms.ads;

/**
 * An ad request, built by Builder. DEVICE_ID_EMULATOR names the emulator as a test device.
 */
public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    /**
     * Builds a request: addTestDevice() names a test device, build() gives the request.
     */
    public static class Builder {
        /**
         * Ignores the device, unlike the real builder, which records it.
         */
        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
