/*
 * Relays the RenlaRix SDK's init outcome to a splash callback. On success it sets the shared
 * initialized flag, so later init calls skip the SDK.
 */
package app.renlarix;

import ads.state.FetchState;

import app.auth.SplashCallback;

import com.renlarix.sdk.SdkInitListener;

public final class RenlaRixInitListener implements SdkInitListener {

    public final SplashCallback callback;

    public RenlaRixInitListener(SplashCallback splashCallback) {
        this.callback = splashCallback;
    }

    @Override
    public final void onInitSuccess() {
        // The flag is set before the callback runs, so code reached from the callback already sees
        // the SDK as initialized.
        RenlaRixInitializer.initialized.set(true);
        this.callback.invoke(new FetchState.Ready(null, 1, null));
    }

    @Override
    public final void onInitError() {
        // The flag stays false here, so the next RenlaRixInitializer.init call starts SDK
        // initialization again.
        this.callback.invoke(new FetchState.Loaded("RenlaRix SDK failed to initialize", null, 2, null));
    }
}
