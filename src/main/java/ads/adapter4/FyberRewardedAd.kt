package ads.adapter4

import ads.model.CreativeApi as AdCapabilities
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController

/**
 * The Fyber rewarded ad of this factory set: it renders a bid's creative as [FyberInterstitialAd]
 * does, and its video content controller reports the reward when the video plays to its end.
 */
class FyberRewardedAd(creativeApi: AdCapabilities, placements: Map<String, Any>) : FyberInterstitialAd(creativeApi, placements) {
    override val videoController = lazy { InneractiveFullscreenVideoContentController() }
    override val format = "rewarded"
}
