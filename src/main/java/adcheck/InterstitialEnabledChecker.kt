/*
 * Interstitial ad unit loader that also reports whether its ad units appear in the loaded config.
 * load wraps the listener in a DispatchHolder with this loader and the activity, then passes it to
 * the base class's other load overload. isEnabled casts persistenceService to
 * SuspendingConfigRepository, so any other type throws ClassCastException.
 */
package adcheck

import adconfig.Config
import valvabex.EventDispatcher
import adnetwork.NetworkStateProvider
import adui.AdUiController
import adunits.AdUnitRegistry
import android.app.Activity
import app.ads.manager.AdUnitListener
import ads.AppServices
import app.holder.DispatchHolder
import app.selector.GardeRex
import app.selector.AdUnitLoader
import com.ixtenix.inventory.api.core.AdUnits
import configrepo.SuspendingConfigRepository

class InterstitialEnabledChecker(
    ui: AdUiController,
    selector: GardeRex,
    network: NetworkStateProvider,
    settings: Config,
    appServices: AppServices,
    registry: AdUnitRegistry,
    adUnits: AdUnits,
    eventDispatcher: EventDispatcher,
) : AdUnitLoader(
    ui,
    selector,
    network,
    settings,
    appServices,
    registry,
    adUnits,
    eventDispatcher,
) {

    override suspend fun load(
        activity: Activity,
        listener: AdUnitListener,
    ) = load(
        activity,
        DispatchHolder(listener, 8, this, activity),
    )

    /**
     * Suspends while the config loads. The result is false when the config is null or has no unit
     * matching adUnits.
     */
    suspend fun isEnabled(): Boolean =
        (appServices.persistenceService as SuspendingConfigRepository)
            .loadConfig()
            ?.findAdUnit(adUnits) != null
}
