// Stand-in for the engine's native start-up hook (the engine is not served); the name is spelled as the code calls it.
package com.android.unityengine;

import android.content.Context;

public class UnityPIayerNativeActivity {
    static Context appContext;

    public static void Init(Context context) {
        appContext = context.getApplicationContext();
    }
}
