/*
 * Each get() fetches the bus from the wrapped provider, casts it to RendererEventBus, and hands it
 * twice to s0_2.e with the "DefaultInterstitial" label and false, returning that result.
 */
package ads.wiring2;

import androidx.lifecycle.s0_2;
import di.ConfigProvider;
import di.Provider2;
import renderer.flow.RendererEventBus;

public final class DefaultInterstitialLifecycleProvider implements Provider2 {
    public final ConfigProvider rendererBusProvider;

    public DefaultInterstitialLifecycleProvider(ConfigProvider rendererBusProvider) {
        this.rendererBusProvider = rendererBusProvider;
    }

    @Override
    public Object get() {
        RendererEventBus eventBus = (RendererEventBus) this.rendererBusProvider.get();
        return s0_2.e(eventBus, "lifecycleObserver", "DefaultInterstitial", eventBus, false);
    }
}
