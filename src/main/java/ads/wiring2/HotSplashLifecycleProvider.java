/*
 * Supplies the HotSplash lifecycle object: each get() fetches the wrapped provider's value, casts
 * it to RendererEventBus, and returns s0_2.e's result under the "HotSplash" label.
 */
package ads.wiring2;

import androidx.lifecycle.s0_2;
import di.ConfigProvider;
import di.Provider2;
import renderer.flow.RendererEventBus;

public final class HotSplashLifecycleProvider implements Provider2 {
    public final ConfigProvider rendererBusProvider;

    public HotSplashLifecycleProvider(ConfigProvider rendererBusProvider) {
        this.rendererBusProvider = rendererBusProvider;
    }

    @Override
    public Object get() {
        RendererEventBus eventBus = (RendererEventBus) this.rendererBusProvider.get();
        return s0_2.e(eventBus, "lifecycleObserver", "HotSplash", eventBus, false);
    }
}
