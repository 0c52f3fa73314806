/*
 * Each get() reads the wrapped provider afresh, casts the value to RendererEventBus, and returns
 * s0_2.e's result for the "DefaultRewardedPreRtb" label, passing the bus in both slots.
 */
package ads.wiring2;

import androidx.lifecycle.s0_2;
import di.ConfigProvider;
import di.Provider2;
import renderer.flow.RendererEventBus;

public final class DefaultRewardedPreRtbLifecycleProvider implements Provider2 {
    public final ConfigProvider rendererBusProvider;

    public DefaultRewardedPreRtbLifecycleProvider(ConfigProvider rendererBusProvider) {
        this.rendererBusProvider = rendererBusProvider;
    }

    @Override
    public Object get() {
        RendererEventBus eventBus = (RendererEventBus) this.rendererBusProvider.get();
        return s0_2.e(eventBus, "lifecycleObserver", "DefaultRewardedPreRtb", eventBus, false);
    }
}
