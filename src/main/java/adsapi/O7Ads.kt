package adsapi

import adtypes.BannerPosition
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.iap.AdsSettings
import com.ixtenix.inventory.api.core.AdIconData
import inventory.InventoryRenderer
import inventory.InventorySize

/** The ads of the app as the banner host drives them. */
interface O7Ads {
    suspend fun startBanners(activity: Activity, group: ViewGroup, callback: O7AdsShowCallback)

    fun bannerPositionChanged(to: BannerPosition)

    fun bannerMaxHeight(): Int

    suspend fun init(context: Context, config: AdsSettings)

    fun createInventoryRenderer(size: InventorySize): InventoryRenderer

    fun getIxbeNiaGridIconData(): List<AdIconData>?

    /** Runs [applier] on the settings in place. */
    suspend fun updateSettings(applier: (AdsSettings) -> Unit)

    fun destroy()
}
