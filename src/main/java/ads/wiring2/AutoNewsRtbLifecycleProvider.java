/*
 * Each get() reads the wrapped provider, casts the value to RendererEventBus, and returns s0_2.e's
 * result for it with the "AutoNewsRtb" label and false as the last argument.
 */
package ads.wiring2;

import androidx.lifecycle.s0_2;
import di.ConfigProvider;
import di.Provider2;
import renderer.flow.RendererEventBus;

public final class AutoNewsRtbLifecycleProvider implements Provider2 {
    public final ConfigProvider rendererBusProvider;

    public AutoNewsRtbLifecycleProvider(ConfigProvider rendererBusProvider) {
        this.rendererBusProvider = rendererBusProvider;
    }

    @Override
    public Object get() {
        RendererEventBus eventBus = (RendererEventBus) this.rendererBusProvider.get();
        return s0_2.e(eventBus, "lifecycleObserver", "AutoNewsRtb", eventBus, false);
    }
}
