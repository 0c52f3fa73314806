package ads.wiring2;

import androidx.lifecycle.s0_2;
import di.ConfigProvider;
import di.Provider2;
import renderer.flow.RendererEventBus;

public final class IxbeNiaGridRtbLifecycleProvider implements Provider2 {
    public final ConfigProvider rendererBusProvider;

    public IxbeNiaGridRtbLifecycleProvider(ConfigProvider rendererBusProvider) {
        this.rendererBusProvider = rendererBusProvider;
    }

    @Override
    public Object get() {
        RendererEventBus eventBus = (RendererEventBus) this.rendererBusProvider.get();
        // The "IxbeNiaGridRtb" label alone distinguishes this provider. The bus is fetched per
        // call and passed twice.
        return s0_2.e(eventBus, "lifecycleObserver", "IxbeNiaGridRtb", eventBus, false);
    }
}
