package ads.wiring2;

import androidx.lifecycle.s0_2;
import di.ConfigProvider;
import di.Provider2;
import renderer.flow.RendererEventBus;

public final class IxbeNiaGridLifecycleProvider implements Provider2 {
    public final ConfigProvider rendererBusProvider;

    public IxbeNiaGridLifecycleProvider(ConfigProvider rendererBusProvider) {
        this.rendererBusProvider = rendererBusProvider;
    }

    @Override
    public Object get() {
        RendererEventBus eventBus = (RendererEventBus) this.rendererBusProvider.get();
        // Only the "IxbeNiaGrid" label differs. A wrapped provider yielding no RendererEventBus
        // throws ClassCastException at the cast.
        return s0_2.e(eventBus, "lifecycleObserver", "IxbeNiaGrid", eventBus, false);
    }
}
