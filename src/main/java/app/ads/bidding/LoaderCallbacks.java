package app.ads.bidding;

/**
 * Interface for callbacks of loaded ads
 */
public interface LoaderCallbacks extends AdCallbacks {

}
