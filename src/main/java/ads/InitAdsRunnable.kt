package ads

import app.ads.AdManager

/** Starts the activity's ad inventory with the user's state as the binding read it. */
class InitAdsRunnable(
    val adManager: AdManager,
    val bannerVisible: Boolean,
    val adFree: Boolean,
    val isPaidUser: Boolean,
    val adProviderProxyFactories: List<Any>,
) : Runnable {
    override fun run() = adManager.initInventory(bannerVisible, adFree, isPaidUser, adProviderProxyFactories)
}
