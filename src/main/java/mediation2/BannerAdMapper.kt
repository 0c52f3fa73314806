/*
 * Maps an AdMob mediation banner request onto a BidMachine banner placement. createBannerAd gets
 * the closest of three supported sizes from findBannerSize. If no size maps, it reports the load
 * failure to the callback and returns a failed Result. Otherwise it builds a placement config with
 * the server-supplied placement id and wraps it, together with the bid response and watermark, in
 * a BidMachineBannerAd.
 */
package mediation2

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
import java.util.NoSuchElementException

internal object BannerAdMapper {
    fun findBannerSize(
        context: Context,
        size: AdSize,
        fallbackToBanner: Boolean,
        mediationUtils: MediationUtilsWrapper
    ): BannerAdSize? {
        val banner = AdSize.BANNER
        val mediumRectangle = AdSize.MEDIUM_RECTANGLE
        val leaderboard = AdSize.LEADERBOARD
        // If the requested size is close to none of the three candidates, the result matches no
        // branch, and fallbackToBanner then decides between a plain banner and null.
        return when (val closest = MediationUtils.findClosestSize(
            context,
            size,
            listOf(banner, mediumRectangle, leaderboard)
        )) {
            banner -> BannerAdSize.Banner
            mediumRectangle -> BannerAdSize.MediumRectangle
            leaderboard -> BannerAdSize.Leaderboard
            else -> {
                if (fallbackToBanner) {
                    BannerAdSize.Banner
                } else {
                    null
                }
            }
        }
    }

    fun createBannerAd(
        configuration: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
        fallbackToBanner: Boolean,
        mediationUtils: MediationUtilsWrapper
    ): Result<BidMachineBannerAd> {
        val size = configuration.adSize
        val adResponse = configuration.bidResponse
        val watermark = configuration.watermark
        // Bundle.getString yields null when the server parameters lack placement_id, and that null
        // is passed on to withPlacementId unchanged.
        val placementId = configuration.serverParameters.getString("placement_id")
        val context = configuration.context
        val bannerSize = findBannerSize(context, size, fallbackToBanner, mediationUtils)
        // On a null size the failure reaches AdMob through callback.onFailure here, before the
        // caller receives the failed Result.
        return if (bannerSize == null) {
            val adError = AdError(
                103,
                "Requested ad size could not be mapped to bidmachine.BannerSize",
                "com.google.ads.mediation.bidmachine"
            )
            callback.onFailure(adError)
            Result.failure(NoSuchElementException(adError.message))
        } else {
            val adConfig = AdPlacementConfig.bannerBuilder(bannerSize)
                .withPlacementId(placementId)
                .build()
            Result.success(BidMachineBannerAd(callback, adResponse, watermark, adConfig))
        }
    }
}
