/*
 * AbstractAdHelper subclass that is also an AdListener2, passing the loading strategy straight up.
 */
package app.ads.bidding;

import ads.base.AbstractAdHelper;

public final class BidAdapter extends AbstractAdHelper implements AdListener2 {

    public BidAdapter(int loadingStrategy){
        super(loadingStrategy);
    }
}
