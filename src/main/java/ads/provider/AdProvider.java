/*
 * Provider contract: a type code, a result notice, teardown, and an ad-event hook that does
 * nothing by default.
 */
package ads.provider;

import selection.SelectionContext;
import selection.AdSelector;

public interface AdProvider {
    void notifyResult();

    int getType();

    void destroy();
    default void onAdEvent(SelectionContext adConfig, AdSelector gardeRex, int eventType) {

    }
}
