package ads.sdk.core

import ad.mediation.AdUnitRegistry
import android.content.Context
import app.logging2.ApiEndpoints.client
import app.sdk.init.AppServices
import app.tree.TreeRegistry
import contracts.AdContract

/**
 * State of the A11 ad core. Callers hold [lock] while they check [isInitialized] and read or fill
 * the per-format ad maps, so one ad object is made per ad unit id and format.
 */
class A11Core {
    val lock: Any = Any()

    /** Set once [dependencies] are in place; ad getters refuse to run before that. */
    @Volatile
    var isInitialized: Boolean = false

    lateinit var dependencies: Dependencies

    val interstitialAds: MutableMap<String, AdContract> = HashMap()
    val rewardedAds: MutableMap<String, AdContract> = HashMap()
    val bannerAds: MutableMap<String, AdContract> = HashMap()

    /** What the ad objects are built from. */
    class Dependencies(
        val context: Context,
        val adUnitRegistry: AdUnitRegistry,
        val appServices: AppServices
    )

    companion object {
        /** Logs a public API call, e.g. "getInterstitialAd(adUnitId=...)". */
        fun log(message: String) {
            client(TreeRegistry.nullTree, "api").info(message)
        }
    }
}
