package app.ads.bidding;

import io.bidmachine.ContextProvider;
import io.bidmachine.RendererConfiguration;

/**
 * Ad loader for rendered ads
 */
public abstract class RenderingLoader extends AdLoader {

    /**
     * Abstract method which allows loading a rendered ad
     *
     * @param context         current context
     * @param rendererCallbacks callback to handle ads
     * @param configuration   configuration for rendering
     */
    public abstract void renderAd(ContextProvider context,
                                     RendererCallbacks rendererCallbacks,
                                     RendererConfiguration configuration);
}
