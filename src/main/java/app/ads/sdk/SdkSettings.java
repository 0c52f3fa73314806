package app.ads.sdk;

import app.settings.Settings;

public abstract class SdkSettings implements Settings {

    public static final Companion companion = new Companion(null);

    /**
     * Test mode is fixed off, so this accessor always returns false.
     */
    public static final boolean access$getTestMode$cp() {
        return false;
    }
}
