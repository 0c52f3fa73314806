package ads.wiring2;

import androidx.lifecycle.s0_2;
import di.ConfigProvider;
import di.Provider2;
import renderer.flow.RendererEventBus;

public final class TalbeVioLifecycleProvider implements Provider2 {
    public final ConfigProvider rendererBusProvider;

    public TalbeVioLifecycleProvider(ConfigProvider rendererBusProvider) {
        this.rendererBusProvider = rendererBusProvider;
    }

    @Override
    public Object get() {
        RendererEventBus eventBus = (RendererEventBus) this.rendererBusProvider.get();
        // Only the "TalbeVio" label differs. The bus is fetched anew on every get() and passed
        // in both slots.
        return s0_2.e(eventBus, "lifecycleObserver", "TalbeVio", eventBus, false);
    }
}
