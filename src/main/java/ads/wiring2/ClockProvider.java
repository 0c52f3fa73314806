/*
 * Supplies the InstalledAppsSource from Analytics.installedApps(), which each get() calls afresh,
 * passes through e_2.h, and then returns.
 */
package ads.wiring2;

import com.google.ads.interactivemedia.v3.impl.e_2;
import app.buildinfo.InstalledAppsSource;
import di.Provider2;
import analytics.Analytics;

public final class ClockProvider implements Provider2 {
    @Override
    public Object get() {
        InstalledAppsSource installedApps = Analytics.installedApps();
        e_2.h(installedApps);
        return installedApps;
    }
}
