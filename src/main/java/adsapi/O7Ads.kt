package adsapi

import adtypes.BannerPosition
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.iap.AdsSettings
import app.iap.IapOfferState as AdLoadResult
import app.iap.ViewState
import com.ixtenix.inventory.api.core.AdIconData
import inventory.InventoryRenderer
import inventory.InventorySize

/**
 * The app's ad inventory: each format loads (suspending, [app.iap.IapOfferUnavailable] when an ad
 * loaded, [app.iap.IapOfferNone] when none did) and shows what loaded, telling [O7AdsShowCallback].
 */
interface O7Ads : ViewState {
    suspend fun startBanners(activity: Activity, group: ViewGroup, callback: O7AdsShowCallback)

    fun bannerPositionChanged(to: BannerPosition)

    fun bannerMaxHeight(): Int

    suspend fun init(context: Context, config: AdsSettings)

    fun showSplash(activity: Activity, o7AdsShowCallback: O7AdsShowCallback)

    suspend fun loadSplash(activity: Activity): AdLoadResult

    fun showInterstitial(activity: Activity, o7AdsShowCallback: O7AdsShowCallback)

    suspend fun loadInterstitial(activity: Activity): AdLoadResult

    fun showRewarded(activity: Activity, o7AdsShowCallback: O7AdsShowCallback)

    suspend fun loadRewarded(activity: Activity): AdLoadResult

    override fun closeMrec()

    suspend fun loadNative(activity: Activity): AdLoadResult

    fun closeDreamBubble()

    fun showDreamBubble(activity: Activity, container: ViewGroup, o7AdsShowCallback: O7AdsShowCallback)

    suspend fun loadDreamBubble(activity: Activity): AdLoadResult

    override fun showMrec(activity: Activity, container: ViewGroup, o7AdsShowCallback: O7AdsShowCallback)

    override suspend fun loadMrec(activity: Activity): AdLoadResult

    /** The renderer for a placement of [size]; null when the inventory has none to hand out. */
    fun createInventoryRenderer(size: InventorySize): InventoryRenderer?

    fun getIxbeNiaGridIconData(): List<AdIconData>?

    fun showIxbeNiaGrid(activity: Activity, o7AdsShowCallback: O7AdsShowCallback)

    suspend fun loadIxbeNiaGrid(activity: Activity): AdLoadResult

    fun getTalbeVioIconPath(): String?

    fun showTalbeVio(activity: Activity, o7AdsShowCallback: O7AdsShowCallback)

    suspend fun loadTalbeVio(activity: Activity): AdLoadResult

    suspend fun talbeVioEnabled(): Boolean

    fun showAutoNews(activity: Activity, o7AdsShowCallback: O7AdsShowCallback)

    suspend fun loadAutoNews(activity: Activity): AdLoadResult

    suspend fun autoNewsEnabled(): Boolean

    suspend fun isLoadOnFirstSession(): Boolean

    /** Runs [applier] on the settings in place. */
    suspend fun updateSettings(applier: (AdsSettings) -> Unit)

    fun getExternalDangerousPermissions(context: Context): List<String>

    fun destroy()
}
