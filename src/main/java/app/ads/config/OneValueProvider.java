/*
 * Provider that returns a new AnalyticsOptions built with 1 on each get.
 */
package app.ads.config;

import app.analytics.AnalyticsOptions;

public final class OneValueProvider implements Bn.c_2 {
    @Override
    public Object get() {
        return new AnalyticsOptions(1);
    }
}
