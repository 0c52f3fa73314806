package facade

import ads.model.AdCallbackListener
import ads.model.AdEventListener
import reporting.LoadFailureReason

/** The app's banner listener that load and show failures are reported to. */
object BannerAds {
    @JvmField
    var showListener: AdEventListener? = null
}

/** The app's rewarded listeners that show and load failures are reported to. */
object RewardedAds {
    @JvmField
    var showListener: AdCallbackListener? = null

    @JvmField
    var loadListener: ((LoadFailureReason) -> Unit)? = null
}
