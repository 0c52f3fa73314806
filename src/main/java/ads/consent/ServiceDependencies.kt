package ads.consent

import app.ads.manager.AdsSettings
import app.buildinfo.InstalledAppsSource

/** The app context service that AppServices hands to the ad adapters as flagService. */
interface ServiceDependencies {
    val identity: Identity

    /** Null when the app gives the ad core no list of installed apps. */
    val installedApps: InstalledAppsSource?

    /** The game's ad settings (smart and adaptive banner switches) that the banner adapters read. */
    val settings: AdsSettings

    interface Identity {
        val userId: String?
    }
}
