/*
 * Supplies the EnvironmentInfo from Analytics.environmentInfo(), which each get() calls afresh,
 * passes through e_2.h, and then returns.
 */
package ads.wiring2;

import com.google.ads.interactivemedia.v3.impl.e_2;
import environment.EnvironmentInfo;
import di.Provider2;
import analytics.Analytics;

public final class TrackerProvider implements Provider2 {
    @Override
    public Object get() {
        EnvironmentInfo environmentInfo = Analytics.environmentInfo();
        e_2.h(environmentInfo);
        return environmentInfo;
    }
}
