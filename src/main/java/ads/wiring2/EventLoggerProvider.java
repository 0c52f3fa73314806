/*
 * Each get() returns the app.analytics.Analytics from analytics.Analytics.analytics(), after
 * e_2.h; the full name tells the two Analytics classes apart.
 */
package ads.wiring2;

import com.google.ads.interactivemedia.v3.impl.e_2;
import di.Provider2;
import analytics.Analytics;

public final class EventLoggerProvider implements Provider2 {
    @Override
    public Object get() {
        app.analytics.Analytics analytics = Analytics.analytics();
        e_2.h(analytics);
        return analytics;
    }
}
