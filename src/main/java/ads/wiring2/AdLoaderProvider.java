/*
 * Supplies the ConsentManager from Analytics.consentManager(), which each get() calls afresh,
 * passes through e_2.h, and then returns.
 */
package ads.wiring2;

import app.ads.callback.ConsentManager;
import com.google.ads.interactivemedia.v3.impl.e_2;
import di.Provider2;
import analytics.Analytics;

public final class AdLoaderProvider implements Provider2 {
    @Override
    public Object get() {
        ConsentManager consentManager = Analytics.consentManager();
        e_2.h(consentManager);
        return consentManager;
    }
}
