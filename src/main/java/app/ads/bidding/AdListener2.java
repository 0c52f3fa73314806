/*
 * Empty marker interface; AdLoader.load accepts it and BidAdapter implements it.
 */
package app.ads.bidding;

public interface AdListener2 {

}
