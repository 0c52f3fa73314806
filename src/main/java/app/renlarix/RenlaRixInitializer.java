/*
 * Hands the web controller to the ad-load callback. If an earlier init succeeded, it then reports
 * Initialized at once. Otherwise it starts SDK init and lets RenlaRixInitListener report the
 * result and set the flag.
 */
package app.renlarix;

import ads.state.Initialized;

import app.auth.SplashCallback;

import callbacks.AdLoadCallback;

import com.renlarix.sdk.RenlaRix;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RenlaRixInitializer {
    // Set once the SDK reports a successful initialization.
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static void init(AdLoadCallback adLoadCallback, SplashCallback splashCallback) {
        // This runs on every call, whatever the init state.
        adLoadCallback.invoke(AdWebController.instance);
        if (initialized.get()) {
            splashCallback.invoke(Initialized.instance);
        } else {
            RenlaRix.Companion.init(new RenlaRixInitListener(splashCallback));
        }
    }
}
