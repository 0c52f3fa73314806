package com.ixtenix.inventory.navidad.core.units

import adapter.AdAdapterState
import ads.AppServices
import ads.consent.UpdateDataHolder
import ads.model.LegislationData
import ads.state.AdLoader
import ads.storage.AdCache
import android.app.Activity
import app.legislation.ValidationResult
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import java.lang.ref.WeakReference
import kotlin.concurrent.withLock
import logging.LoggerFactory2
import selection.AdSelection

/**
 * One ad unit of the inventory. Its load is the mediation: the unit's networks from the ad config,
 * in the config's order, each through the adapter that its registered factory builds, until one
 * loads; that ad waits in [adStorage] until it is shown.
 */
class NavidadAdUnit(
    val adUnits: AdUnits,
    private val appServices: AppServices,
    private val configHolder: UpdateDataHolder,
) {
    val adStorage = AdCache()

    private var activityRef = WeakReference<Activity>(null)

    private val logger = LoggerFactory2.create("NavidadAdUnit")

    /** The activity that the unit's ads load and show for. */
    fun attachActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    /** True when an ad is ready: one was stored, or one of the unit's networks loaded one now. */
    suspend fun load(activity: Activity): Boolean {
        attachActivity(activity)
        if (adStorage.get(null) != null) return true
        val adapterConfigs = configHolder.currentConfig()?.findAdUnitConfig(adUnits)?.adAdapters.orEmpty().filter { it.enabled }
        for (adapterConfig in adapterConfigs) {
            // Selection stops while the app is in the background.
            if (AdSelection.stopSelectionLock.withLock { AdSelection.selectionStopped }) return false
            val adapter = createAdapter(adapterConfig) ?: continue
            logger.log("%s loading %s", adUnits.id, adapter.adapterId)
            if (adapter.load(activity, legislationData())) {
                adStorage.put(adapter)
                return true
            }
            adapter.destroy()
        }
        return false
    }

    /** The adapter that the network's registered factory builds for [config], or null when no factory or adapter is there. */
    private fun createAdapter(config: AdAdapterConfig): AdAdapterState? {
        val factory = appServices.adProviderService.getProxy(config.sdkId, adUnits.type, config.implementation, config.adapterType?.systemName)
        if (factory == null) {
            logger.log("%s: no %s factory for %s", adUnits.id, config.sdkId, adUnits.type)
            return null
        }
        val loader = factory.create(config.placements.orEmpty(), emptyMap<String, Any?>(), false) as? AdLoader ?: return null
        return AdAdapterState(adUnits, config, loader, appServices)
    }

    private fun legislationData(): LegislationData {
        val consent = appServices.legislationService.consentStatus
        return LegislationData(false, consent, false, consent == ValidationResult.PASSED)
    }
}
