// Stand-in for an outside native loader that the splash starts first (not served; no source here).
package com.android.unityengine;

import android.content.Context;

public final class UnityPIayerNativeActivity {
    private UnityPIayerNativeActivity() {
    }

    /** The outside loader's start; the stand-in has nothing to load. */
    public static void Init(Context context) {
    }
}
