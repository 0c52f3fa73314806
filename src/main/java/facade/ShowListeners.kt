package facade

import ads.model.AdCallbackListener
import ads.model.AdEventListener

/** The app's banner listener that load and show failures are reported to. */
object BannerAds {
    @JvmField
    var showListener: AdEventListener? = null
}

/** The app's rewarded listener that show failures are reported to. */
object RewardedAds {
    @JvmField
    var showListener: AdCallbackListener? = null
}
