/*
 * Picks a display strategy for an ad request from its system name. Only a name that resolves to
 * BEST_RANK yields a BannerDisplayStrategy built with the display config; any other name,
 * including a null one, yields null.
 */
package app.ads.adapter;

import app.ads.banner.BannerDisplayStrategy;
import app.ads.display.DisplayStrategy;
import app.ads.display.DisplayStrategyProvider;
import app.ads.info.AdRequestInfo;
import app.ads.unit.DisplayConfig;

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;

public final class AdDisplayStrategyResolver implements DisplayStrategyProvider {
    /**
     * Read on every call, so assigning a new config affects only strategies created after the
     * assignment.
     */
    public DisplayConfig displayConfig;

    @Override
    public final DisplayStrategy getAdDisplayStrategy(AdRequestInfo adRequestInfo) {
        AdDisplayStrategies strategy = null;
        String systemName = adRequestInfo.systemName;

        if (systemName != null) {
            strategy = AdDisplayStrategies.Companion.fromName(systemName);
        }

        if (strategy == AdDisplayStrategies.BEST_RANK) {
            return new BannerDisplayStrategy(this.displayConfig);
        }
        return null;
    }
}
