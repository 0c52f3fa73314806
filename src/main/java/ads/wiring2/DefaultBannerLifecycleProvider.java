/*
 * Supplies the DefaultBanner lifecycle object: each get() casts the wrapped provider's value to
 * RendererEventBus, so any other value throws ClassCastException, and returns s0_2.e's result
 * labelled "DefaultBanner".
 */
package ads.wiring2;

import androidx.lifecycle.s0_2;
import di.ConfigProvider;
import di.Provider2;
import renderer.flow.RendererEventBus;

public final class DefaultBannerLifecycleProvider implements Provider2 {
    public final ConfigProvider rendererBusProvider;

    public DefaultBannerLifecycleProvider(ConfigProvider rendererBusProvider) {
        this.rendererBusProvider = rendererBusProvider;
    }

    @Override
    public Object get() {
        RendererEventBus eventBus = (RendererEventBus) this.rendererBusProvider.get();
        return s0_2.e(eventBus, "lifecycleObserver", "DefaultBanner", eventBus, false);
    }
}
