/*
 * Callbacks for received bids and for an ad becoming ready, shown and closed.
 */
package app.ads.callback;

import java.util.ArrayList;

public interface AdEventListener {
    void onBidsReceived(ArrayList bids);
    void onAdReady();
    void onAdShown();
    void onAdClosed();
}
