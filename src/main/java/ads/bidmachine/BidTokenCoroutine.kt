/*
 * Suspends until BidMachine delivers a bid token for the given ad format, building a placement
 * config for that format and resuming through BidTokenContinuation with whatever value that
 * callback receives.
 */
package ads.bidmachine

import android.content.Context
import io.bidmachine.AdPlacementConfig
import io.bidmachine.AdsFormat
import io.bidmachine.BidMachine
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun getBidToken(appContext: Context, adsFormat: AdsFormat): Any? =
    suspendCancellableCoroutine { continuation ->
        val config = AdPlacementConfig.Builder(adsFormat).build()
        BidMachine.getBidToken(appContext, config, BidTokenContinuation(continuation))
    }
