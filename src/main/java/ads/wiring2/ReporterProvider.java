package ads.wiring2;

import com.google.ads.interactivemedia.v3.impl.e_2;
import di.Provider2;
import analytics.Analytics;
import network.client.RestRequestRouter;

public final class ReporterProvider implements Provider2 {
    @Override
    public Object get() {
        // Yields the REST request router from Analytics.network(), fetched on every call.
        RestRequestRouter restRequestRouter = Analytics.network().restRequestRouter;
        e_2.h(restRequestRouter);
        return restRequestRouter;
    }
}
