/*
 * Each get() reads the wrapped provider afresh, casts its value to RendererEventBus, and returns
 * s0_2.e's result for the "HotSplashRtb" label with false.
 */
package ads.wiring2;

import androidx.lifecycle.s0_2;
import di.ConfigProvider;
import di.Provider2;
import renderer.flow.RendererEventBus;

public final class HotSplashRtbLifecycleProvider implements Provider2 {
    public final ConfigProvider rendererBusProvider;

    public HotSplashRtbLifecycleProvider(ConfigProvider rendererBusProvider) {
        this.rendererBusProvider = rendererBusProvider;
    }

    @Override
    public Object get() {
        RendererEventBus eventBus = (RendererEventBus) this.rendererBusProvider.get();
        return s0_2.e(eventBus, "lifecycleObserver", "HotSplashRtb", eventBus, false);
    }
}
