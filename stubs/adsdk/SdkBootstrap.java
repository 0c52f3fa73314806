// Stand-in for the SuperAwesome SDK's start (the SDK is not served), under the name that the project calls.
package adsdk;

import android.app.Application;

public final class SdkBootstrap {
    private static volatile Application application;

    private SdkBootstrap() {}

    /** Starts the SDK for the app; the ads it serves never fill. */
    public static void init(Application app) {
        application = app;
    }
}
