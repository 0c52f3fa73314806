package ads.wiring2;

import com.google.ads.interactivemedia.v3.impl.e_2;
import app.network2.ConnectivityObserver;
import di.Provider2;
import analytics.Analytics;

public final class SettingsProvider implements Provider2 {
    @Override
    public Object get() {
        // Yields the connectivity observer of Analytics.network(), read fresh on every call.
        ConnectivityObserver connectivityObserver = Analytics.network().connectivityObserver;
        e_2.h(connectivityObserver);
        return connectivityObserver;
    }
}
