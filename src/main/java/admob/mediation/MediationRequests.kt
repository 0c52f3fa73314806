package admob.mediation

import ads.mediation.AdapterParameters
import admob.AdsInitializer
import android.content.Context
import app.ads.suspend.AdRequest2
import banner2.AdSize2
import banner2.BannerAdRequest
import com.elvelin.sirius.adapters.admob.placements.AdMobPlacementData

/** The full-screen request of [placement] under the load's privacy; [placementReqId] marks a hybrid setup. */
internal fun buildRequest(
    context: Context,
    params: AdapterParameters,
    placement: AdMobPlacementData,
    placementReqId: String?,
    adType: String,
): AdRequest2 = AdsInitializer.fullscreenAdRequest(context, placement.placement, params.privacy, placementReqId)

/** The banner request of [placement] in [adSize]; [placementReqId] marks a hybrid setup. */
internal fun buildBannerRequest(
    context: Context,
    params: AdapterParameters,
    placement: AdMobPlacementData,
    adSize: AdSize2,
    placementReqId: String?,
): BannerAdRequest = AdsInitializer.bannerAdRequest(context, placement.placement, adSize, params.privacy, placementReqId)
