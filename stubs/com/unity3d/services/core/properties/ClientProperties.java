// Stand-in for the Unity Ads SDK's client properties (the SDK isn't served): holds the application context.
package com.unity3d.services.core.properties;

import android.content.Context;

public final class ClientProperties {
    private static Context applicationContext;

    private ClientProperties() {
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
