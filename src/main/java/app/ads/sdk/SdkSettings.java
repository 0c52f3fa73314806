/*
 * Exposes testMode, fixed to false by its accessor when the class loads.
 */
package app.ads.sdk;

public abstract class SdkSettings {

    public static final boolean testMode = access$getTestMode$cp();

    public static final boolean access$getTestMode$cp() {
        return false;
    }
}
