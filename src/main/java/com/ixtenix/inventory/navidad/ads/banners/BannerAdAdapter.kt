/*
 * Banner ad adapter contract: it builds the banner view, loads or reloads it with an activity, and
 * reports the refresh interval and load timeout.
 */
package com.ixtenix.inventory.navidad.ads.banners

import android.app.Activity
import android.view.View
import ads.AdViewContext
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import rtb.BannerInfo

interface BannerAdAdapter : AdAdapter {
    fun createBannerView(context: AdViewContext): View
    fun loadBanner(activity: Activity): BannerInfo
    fun reloadBanner(activity: Activity): BannerInfo
    fun getRefreshInterval(): Long

    fun getLoadTimeout(): Long
}
