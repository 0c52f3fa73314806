/*
 * Callback pair reporting that an ad unit was loaded or shown.
 */
package app.ads.manager;

import com.ixtenix.inventory.api.core.AdUnits;

public interface AdUnitListener {
    void onAdUnitLoaded(AdUnits adUnits);

    void onAdUnitShown(AdUnits adUnits);
}
