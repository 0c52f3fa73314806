/*
 * Each get() casts the wrapped provider's value to RendererEventBus and returns s0_2.e's result
 * labelled "DefaultRewardedDisplay"; unlike its sibling lifecycle providers, it passes true as the
 * last argument.
 */
package ads.wiring2;

import androidx.lifecycle.s0_2;
import di.ConfigProvider;
import di.Provider2;
import renderer.flow.RendererEventBus;

public final class DefaultRewardedDisplayLifecycleProvider implements Provider2 {
    public final ConfigProvider rendererBusProvider;

    public DefaultRewardedDisplayLifecycleProvider(ConfigProvider rendererBusProvider) {
        this.rendererBusProvider = rendererBusProvider;
    }

    @Override
    public Object get() {
        RendererEventBus eventBus = (RendererEventBus) this.rendererBusProvider.get();
        return s0_2.e(eventBus, "lifecycleObserver", "DefaultRewardedDisplay", eventBus, true);
    }
}
