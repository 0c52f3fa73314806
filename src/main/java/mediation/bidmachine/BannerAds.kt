/*
 * Turns a mediation banner configuration into a BidMachine banner ad. The requested size is
 * matched to the closest of three standard sizes, that size is mapped to a BidMachine size, and a
 * placement config is built with the server's placement_id. A size that cannot be mapped is
 * reported to the callback and returned as a failure Result.
 */
package mediation.bidmachine

import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MediationUtils
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import io.bidmachine.AdPlacementConfig
import io.bidmachine.BannerAdSize

fun toBannerAdSize(
    context: Context?,
    size: AdSize?,
    isAdaptive: Boolean,
    mediationUtils: IMediationUtils
): BannerAdSize? {
    val mediationSize: AdSize? = MediationUtils.findClosestSize(
        context,
        size,
        listOf(AdSize.BANNER, AdSize.MEDIUM_RECTANGLE, AdSize.LEADERBOARD)
    )
    // For example, a request closest to MEDIUM_RECTANGLE gives MediumRectangle. With no close
    // match, adaptive requests fall back to Banner and all others give null.
    return when {
        mediationSize == AdSize.BANNER -> BannerAdSize.Banner
        mediationSize == AdSize.MEDIUM_RECTANGLE -> BannerAdSize.MediumRectangle
        mediationSize == AdSize.LEADERBOARD -> BannerAdSize.Leaderboard
        isAdaptive -> BannerAdSize.Banner
        else -> null
    }
}

fun createBannerAd(
    config: MediationBannerAdConfiguration,
    callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
    isAdaptive: Boolean,
    mediationUtils: IMediationUtils
): Result<BidMachineBannerAd> {
    val size: AdSize = config.getAdSize()
    val welvaTia: String = config.getBidResponse()
    val watermark: String = config.getWatermark()

    val parameters = config.getServerParameters()
    // The id may be null and is passed to withPlacementId unchanged.
    val placementId: String? = parameters.getString("placement_id")

    val context: Context = config.getContext()
    val bannerAdSize: BannerAdSize? = toBannerAdSize(context, size, isAdaptive, mediationUtils)
    if (bannerAdSize == null) {
        val error = AdError(
            103,
            "Requested ad size could not be mapped to bidmachine.BannerSize",
            "com.google.ads.mediation.bidmachine"
        )
        // The callback gets the error first, and then a failure Result with the same message is
        // returned.
        callback.onFailure(error)
        return Result.failure(NoSuchElementException(error.message))
    }

    val bannerAdRequest: AdPlacementConfig = AdPlacementConfig.bannerBuilder(bannerAdSize).withPlacementId(placementId)
        .build()

    return Result.success(
        BidMachineBannerAd(
            callback,
            welvaTia, watermark, bannerAdRequest
        )
    )
}
