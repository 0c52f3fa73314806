package adview

import clicks.AdClickEvent
import valvabex.BrokenCreativeEvent
import valvabex.PrivacySheetParams

/** An ad whose events go to its [listener] on the main thread. */
class AdController {
    var listener: Listener? = null

    interface Listener {
        fun onAdClicked(ad: AdController, event: AdClickEvent)
        fun onBrokenCreativeEvent(ad: AdController, event: BrokenCreativeEvent)
        fun onOpenPrivacySheet(ad: AdController, params: PrivacySheetParams)
    }
}
