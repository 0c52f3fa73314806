package app.ads.bidding;

/**
 * Ad loader for rendering type of ad
 */

public abstract class RendererLoader extends BaseRendererLoader {

}
