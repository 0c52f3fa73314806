/*
 * Supplies the DefaultRewardedRtb lifecycle object: the wrapped provider's value is cast to
 * RendererEventBus on every get() and handed to s0_2.e with the "DefaultRewardedRtb" label.
 */
package ads.wiring2;

import androidx.lifecycle.s0_2;
import di.ConfigProvider;
import di.Provider2;
import renderer.flow.RendererEventBus;

public final class DefaultRewardedRtbLifecycleProvider implements Provider2 {
    public final ConfigProvider rendererBusProvider;

    public DefaultRewardedRtbLifecycleProvider(ConfigProvider rendererBusProvider) {
        this.rendererBusProvider = rendererBusProvider;
    }

    @Override
    public Object get() {
        RendererEventBus eventBus = (RendererEventBus) this.rendererBusProvider.get();
        return s0_2.e(eventBus, "lifecycleObserver", "DefaultRewardedRtb", eventBus, false);
    }
}
