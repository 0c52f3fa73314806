/*
 * Combines ValvaBex and AdLifecycleEvents, and makes onAdName a no-op by default.
 */
package banner2

import app.ads.suspend.ValvaBex
import app.ads.suspend.AdLifecycleEvents

interface BannerAdListener2 : ValvaBex, AdLifecycleEvents {

    override fun onAdName(name: String)  = Unit

}
