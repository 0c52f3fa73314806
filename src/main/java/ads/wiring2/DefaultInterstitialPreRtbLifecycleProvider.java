/*
 * Supplies the DefaultInterstitialPreRtb lifecycle object: on each get() the wrapped provider's
 * value is cast to RendererEventBus and passed to s0_2.e under the "DefaultInterstitialPreRtb"
 * label, whose result is returned.
 */
package ads.wiring2;

import androidx.lifecycle.s0_2;
import di.ConfigProvider;
import di.Provider2;
import renderer.flow.RendererEventBus;

public final class DefaultInterstitialPreRtbLifecycleProvider implements Provider2 {
    public final ConfigProvider rendererBusProvider;

    public DefaultInterstitialPreRtbLifecycleProvider(ConfigProvider rendererBusProvider) {
        this.rendererBusProvider = rendererBusProvider;
    }

    @Override
    public Object get() {
        RendererEventBus eventBus = (RendererEventBus) this.rendererBusProvider.get();
        return s0_2.e(eventBus, "lifecycleObserver", "DefaultInterstitialPreRtb", eventBus, false);
    }
}
