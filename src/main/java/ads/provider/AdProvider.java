package ads.provider;

import selection.AdConfig2;
import selection.AdSelector;

public interface AdProvider {
    void notifyResult();

    /**
     * DirectAdProvider returns 1 and BiddingAdProvider returns 2.
     */
    int getType();

    void destroy();
    default void onAdEvent(AdConfig2 adConfig, AdSelector gardeRex, int eventType) {

    }
}
