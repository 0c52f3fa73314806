/*
 * Each get() casts the wrapped provider's value to RendererEventBus, so it must yield one, and
 * returns s0_2.e's result with the "DreamBubbleRtb" label and false.
 */
package ads.wiring2;

import androidx.lifecycle.s0_2;
import di.ConfigProvider;
import di.Provider2;
import renderer.flow.RendererEventBus;

public final class DreamBubbleRtbLifecycleProvider implements Provider2 {
    public final ConfigProvider rendererBusProvider;

    public DreamBubbleRtbLifecycleProvider(ConfigProvider rendererBusProvider) {
        this.rendererBusProvider = rendererBusProvider;
    }

    @Override
    public Object get() {
        RendererEventBus eventBus = (RendererEventBus) this.rendererBusProvider.get();
        return s0_2.e(eventBus, "lifecycleObserver", "DreamBubbleRtb", eventBus, false);
    }
}
