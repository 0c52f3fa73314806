/*
 * Callback pair for AdUnits; AdUnitNotifier calls only onAdUnitReady.
 */
package garderex;

import com.ixtenix.inventory.api.core.AdUnits;

public interface AdUnitListener {
   void onAdUnitLoaded(AdUnits adUnits);

   void onAdUnitReady(AdUnits adUnits);
}
