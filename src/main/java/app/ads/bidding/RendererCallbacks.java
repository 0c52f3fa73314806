/*
 * Marker subtype of AdCallbacks with no methods of its own; RenderingLoader.renderAd takes it.
 */
package app.ads.bidding;

public interface RendererCallbacks extends AdCallbacks {

}
