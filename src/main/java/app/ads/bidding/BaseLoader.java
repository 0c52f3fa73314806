package app.ads.bidding;

/**
 * Base ad loader for different type of ad
 */
public abstract class BaseLoader extends AdLoader {

}
