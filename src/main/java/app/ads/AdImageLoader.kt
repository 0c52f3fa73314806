/*
 * Picks a bundled banner image in rotation, decodes it, builds its view on the host's main
 * dispatcher and wraps it as a BannerAd2 sized in dp from the bitmap. Each load advances the
 * shared BannerAdController.counter and may raise the shared BannerPriorities.priority.
 */
package app.ads

import app.ads.adapter.BannerPriorities
import android.app.Activity
import android.graphics.BitmapFactory
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.withContext
import app.ads.manager.AdsSettings
import ads.model.AdSize2
import ads.model.BannerAd2
import app.media.util.AppUtils
import kotlin.time.Duration.Companion.seconds

class AdImageLoader(
    private val config: AdsSettings,
    private val activity: Activity,
    private val holder: BannerAdHost,
    private val session: android.support.v4.media.session.r_2,
    private val adUnits: AdUnits
) {
    suspend fun load(): BannerAd2? {
        // Returning null here also keeps the modulo below from dividing by zero.
        if (config.offlineBannerResources.isEmpty()) {
            return null
        }

        val resources = activity.resources
        // Post-increment uses the old counter, e.g. counter 5 with three resources gives index 2,
        // then counter 6.
        val index = BannerAdController.counter++ % config.offlineBannerResources.size
        val drawableId = config.offlineBannerResources[index]
        // decodeResource yields null when decoding fails, hence the null checks below.
        val bitmap = BitmapFactory.decodeResource(resources, drawableId)
        
        val imageView = withContext(holder.mainDispatcher) {
            loadImageView(activity, bitmap, session, adUnits)
        }

        if (bitmap != null) {
            val heightDp = AppUtils.pxToDp(bitmap.height)
            // For example, height 60 dp over priority 50 sets priority to 60 plus baseDelay.
            if (heightDp > BannerPriorities.priority) {
                BannerPriorities.priority = heightDp + BannerPriorities.baseDelay
            }
        }

        val predictedTimeMs = 0.seconds
        val timeoutMs = 0.seconds
        val size = AdSize2.SMART

        if (bitmap != null) {
            size.width = AppUtils.pxToDp(bitmap.width)
        }
        if (bitmap != null) {
            size.height = AppUtils.pxToDp(bitmap.height)
        }

        return BannerAd2(imageView, predictedTimeMs, timeoutMs, size)
    }
}
