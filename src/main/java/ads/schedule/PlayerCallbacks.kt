package ads.schedule

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent

/**
 * Bundles all event callbacks so they can be passed together
 * instead of as four separate constructor parameters.
 *
 * @property onAdEvent Invoked for ad events received from the IMA SDK.
 * @property onAdError Invoked when the IMA SDK reports an ad error.
 * @property onPostRollFinished Invoked when a post-roll ad finishes.
 * @property onAdPlayingChanged Invoked when the ad playing state changes.
 */
data class Callbacks(
    val onAdEvent: (adEvent: AdEvent) -> Unit,
    val onAdError: (adError: AdErrorEvent) -> Unit,
    val onPostRollFinished: () -> Unit,
    val onAdPlayingChanged: () -> Unit,
)
