package banner

import adsapi.O7AdsShowCallback
import ads.state.BannerAdapter
import android.app.Activity
import android.view.ViewGroup
import com.ixtenix.inventory.navidad.core.units.DefaultAdUnitAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the banner unit's ad through mediation and shows it in the banner container. */
class DefaultBannerManager {
    val presenter = AnchoredBannerPresenter()

    /**
     * Loads a banner (the unit's networks in the config's order) and shows the first that loads in
     * [group]; [callback] hears of the shown banner and its clicks. Nothing shows when none loads.
     */
    suspend fun startBanners(banner: DefaultAdUnitAd, activity: Activity, group: ViewGroup, callback: O7AdsShowCallback) {
        val unit = banner.adUnit
        if (!unit.load(activity)) return
        val entry = unit.adStorage.get(null) ?: return
        unit.adStorage.remove(entry)
        val state = entry.adapter
        withContext(Dispatchers.Main) {
            val view = (state.adapter as BannerAdapter).show() ?: return@withContext
            state.showing(callback)
            presenter.present(group, view)
        }
    }
}
