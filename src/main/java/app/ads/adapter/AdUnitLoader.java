/*
 * UnitSelector subclass with no behavior of its own. Its constructor forwards all eight arguments
 * to the superclass unchanged and in the same order.
 */
package app.ads.adapter;

import valvabex.EventDispatcher;

import app.ads.config.Config;
import app.ads.provider.AdProvider;
import app.ads.tracking.Tracker;
import app.ads.unit.DisplayConfig;
import app.selector.SelectionPolicy;
import app.selector.UnitSelector;
import ads.AppServices;

import com.ixtenix.inventory.api.core.AdUnits;

public final class AdUnitLoader extends UnitSelector {
    public AdUnitLoader(AdProvider adProvider, SelectionPolicy selectionPolicy, DisplayConfig displayConfig, Config config, AppServices services, Tracker tracker, AdUnits adUnits, EventDispatcher eventDispatcher) {
        super(adProvider, selectionPolicy, displayConfig, config, services, tracker, adUnits, eventDispatcher);
    }
}
