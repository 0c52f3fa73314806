package com.ixtenix.inventory.navidad.core.units

import adsapi.O7AdsShowCallback
import android.app.Activity
import app.ads.manager.AdUnitListener
import app.iap.IapOfferNone
import app.iap.IapOfferState
import app.iap.IapOfferUnavailable
import banner.DefaultBannerManager

/**
 * An ad unit of the inventory as O7AdsNavidad drives it (each format's Default...Ad): loads
 * through the unit's mediation and shows what loaded.
 */
class DefaultAdUnitAd(
    val adUnit: NavidadAdUnit,
    val displayController: DisplayController,
    private val enabled: () -> Boolean = { true },
) {
    /** The unit while it holds a loaded ad, else null. */
    val loadedUnit: NavidadAdUnit? get() = adUnit.takeIf { it.adStorage.get(null) != null }

    val bannerManager = DefaultBannerManager()

    /** Banners show at the standard size; no setting asks for large ones. */
    val largeBanners = false

    /** [IapOfferUnavailable] when an ad loaded, [IapOfferNone] when none did. */
    suspend fun loader(activity: Activity): IapOfferState =
        if (adUnit.load(activity)) IapOfferUnavailable else IapOfferNone

    suspend fun loader(activity: Activity, loadCallback: AdUnitListener) {
        // The listener's second call is the failed load.
        if (adUnit.load(activity)) loadCallback.onAdUnitLoaded(adUnit.adUnits) else loadCallback.onAdUnitShown(adUnit.adUnits)
    }

    fun show(activity: Activity, callback: O7AdsShowCallback) = displayController.show(activity, callback)

    suspend fun isEnabled(): Boolean = enabled()

    /** No unit config asks for a load in the first session. */
    suspend fun isLoadOnFirstSession(): Boolean = false
}
