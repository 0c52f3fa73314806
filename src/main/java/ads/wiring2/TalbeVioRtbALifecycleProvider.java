package ads.wiring2;

import androidx.lifecycle.s0_2;
import di.ConfigProvider;
import di.Provider2;
import renderer.flow.RendererEventBus;

public final class TalbeVioRtbALifecycleProvider implements Provider2 {
    public final ConfigProvider rendererBusProvider;

    public TalbeVioRtbALifecycleProvider(ConfigProvider rendererBusProvider) {
        this.rendererBusProvider = rendererBusProvider;
    }

    @Override
    public Object get() {
        RendererEventBus eventBus = (RendererEventBus) this.rendererBusProvider.get();
        // The label is exactly "TalbeVioRtbA", as the class name has it. Otherwise this matches
        // its siblings, and the bus is fetched per call.
        return s0_2.e(eventBus, "lifecycleObserver", "TalbeVioRtbA", eventBus, false);
    }
}
