package ads.consent

import app.buildinfo.InstalledAppsSource

/** The app context service that AppServices hands to the ad adapters as flagService. */
interface ServiceDependencies {
    val identity: Identity

    /** Null when the app gives the ad core no list of installed apps. */
    val installedApps: InstalledAppsSource?

    interface Identity {
        val userId: String?
    }
}
