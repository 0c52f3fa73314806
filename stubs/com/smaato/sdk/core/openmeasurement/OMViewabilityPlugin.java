// Stand-in for the Smaato ad SDK's Open Measurement plug-in (the SDK is not served): there is no
// measurement service to start, so the call that starts it does nothing.
package com.smaato.sdk.core.openmeasurement;

import android.content.Context;

public final class OMViewabilityPlugin {
    public static void e(Context context) {
    }
}
