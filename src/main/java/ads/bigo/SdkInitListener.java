/*
 * Turns the Bigo SDK's init callback into a FetchState delivered to a SplashCallback.
 */
package ads.bigo;

import ads.state.FetchState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import sg.bigo.ads.BigoAdSdk;

public final class SdkInitListener implements BigoAdSdk.InitListener {
    public final Function1<? super FetchState, Unit> callback;

    public SdkInitListener(Function1<? super FetchState, Unit> splashCallback) {
        this.callback = splashCallback;
    }

    @Override
    public final void onInitialized() {
        FetchState fetchState;
        // The SDK is queried again rather than trusting the callback, so an uninitialized SDK
        // yields Loaded instead of Ready; either way the callback receives exactly one state.
        if (BigoAdSdk.isInitialized()) {
            fetchState = new FetchState.Ready();
        } else {
            fetchState = new FetchState.Loaded(null, null);
        }
        this.callback.invoke(fetchState);
    }
}
