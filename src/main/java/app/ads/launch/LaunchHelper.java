/*
 * Calls Launcher.openStore with default-argument handling and returns its result. A non-null
 * trailing obj throws.
 */
package app.ads.launch;

import android.app.Activity;


public abstract class LaunchHelper {
    public static boolean launch(
        Launcher launcher,
        String packageName,
        String extra,
        Activity activity,
        ClosedListener callback,
        int flags,
        Object obj
    ) {
        if (obj != null) {
            throw new UnsupportedOperationException(
                "Super calls with default arguments not supported in this target, function: launch"
            );
        }

        // emulate Kotlin default param: if ((flags & 8) != 0) callback = null
        if ((flags & 8) != 0) {
            callback = null;
        }

        // For example, flags 8 passes a null callback, while flags 7 keeps it because 7 & 8 is 0.
        return launcher.openStore(packageName, extra, activity, callback);
    }
}
