package ads.wiring2;

import app.analytics.Analytics;
import com.google.ads.interactivemedia.v3.impl.e_2;
import di.Provider2;
import perf.Performance;

public final class EventLoggerProvider implements Provider2 {
    @Override
    public Object get() {
        // Reads Analytics from Performance on each call, not at construction.
        Analytics analytics = Performance.analytics();
        e_2.h(analytics);
        return analytics;
    }
}
