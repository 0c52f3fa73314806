package app.ads.bidding;

import io.bidmachine.RendererConfiguration;

/**
 * Subclasses override configure to apply renderer settings; the default ignores them.
 */
public abstract class BaseRendererLoader extends AdLoader {

    /**
     * Adjusts the renderer configuration; does nothing by default.
     *
     * @param configuration object that can configure base parameters.
     */
    public void configure(RendererConfiguration configuration) {
    }
}
