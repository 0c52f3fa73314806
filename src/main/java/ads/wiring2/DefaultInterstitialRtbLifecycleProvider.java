/*
 * Each get() casts the wrapped provider's value to RendererEventBus, so it must yield one, and
 * returns s0_2.e's result for the "DefaultInterstitialRtb" label with false as the last argument.
 */
package ads.wiring2;

import androidx.lifecycle.s0_2;
import di.ConfigProvider;
import di.Provider2;
import renderer.flow.RendererEventBus;

public final class DefaultInterstitialRtbLifecycleProvider implements Provider2 {
    public final ConfigProvider rendererBusProvider;

    public DefaultInterstitialRtbLifecycleProvider(ConfigProvider rendererBusProvider) {
        this.rendererBusProvider = rendererBusProvider;
    }

    @Override
    public Object get() {
        RendererEventBus eventBus = (RendererEventBus) this.rendererBusProvider.get();
        return s0_2.e(eventBus, "lifecycleObserver", "DefaultInterstitialRtb", eventBus, false);
    }
}
