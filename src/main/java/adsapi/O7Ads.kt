package adsapi

import adtypes.BannerPosition
import android.app.Activity
import android.view.ViewGroup

/** The ads of the app as the banner host drives them. */
interface O7Ads {
    suspend fun startBanners(activity: Activity, group: ViewGroup, callback: O7AdsShowCallback)

    fun bannerPositionChanged(to: BannerPosition)

    fun bannerMaxHeight(): Int
}
