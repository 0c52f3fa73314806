/*
 * Banner ad unit loader that also answers two questions from the config loaded through the
 * persistence service: whether its ad units are present, and whether their placement is enabled.
 * load wraps the listener together with this loader and the activity, then passes it to the base
 * class's two-argument load. Both queries cast persistenceService to SuspendingConfigRepository,
 * so any other repository type throws.
 */
package adcheck

import adconfig.Config
import valvabex.EventDispatcher
import adnetwork.NetworkStateProvider
import adui.AdUiController
import adunits.AdUnitRegistry
import android.app.Activity
import android.support.v4.media.session.r_2
import app.ads.manager.AdUnitListener
import ads.AppServices
import app.selector.GardeRex
import app.selector.AdUnitLoader
import com.ixtenix.inventory.api.core.AdUnits
import configrepo.SuspendingConfigRepository

class BannerEnabledChecker(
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
        r_2(listener, 8, this, activity ),
    )

    /**
     * True only when a config loads and findAdUnit matches adUnits. A null config gives false.
     */
    suspend fun isEnabled(): Boolean =
        (appServices.persistenceService as SuspendingConfigRepository)
            .loadConfig()
            ?.findAdUnit(adUnits) != null

    /**
     * Returns the matched unit's placementEnabled flag, not an id. The result is null when there
     * is no config or no matching unit.
     */
    suspend fun getPlacementId(): Boolean? {
        val config = (appServices.persistenceService as SuspendingConfigRepository).loadConfig()
        return config?.findAdUnit(adUnits)?.placementEnabled
    }
}
