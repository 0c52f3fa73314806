package analytics

import app.ads.callback.ConsentManager
import app.buildinfo.InstalledAppsSource
import config2.ComplianceChecker
import di.CoreComponentImpl
import environment.EnvironmentInfo
import environment.EnvironmentProvider
import startup.FelisCore

/** The core's compliance module and environment, for code that is not handed them. */
object Analytics {
    private val core get() = FelisCore.component as CoreComponentImpl

    private val network by lazy { NetworkComponent(core) }

    @JvmStatic
    fun compliance(): ComplianceChecker = core.complianceCheckerProvider.get()

    /** The app session, with its scenes. */
    @JvmStatic
    fun session(): session.SessionControllerImpl = core.sessionControllerProvider.get()

    /** The numbered sessions (the promo news keep the one that they were shown in). */
    @JvmStatic
    fun getSession(): app.session.SessionManager = core.sessionManagerProvider.get()

    /** The promo news' media cache: whether a page's video is in the promo creatives' cache. */
    @JvmStatic
    fun mediaCache(): appservices.MediaCacheImpl = appservices.MediaCacheImpl(core.context)

    /** Records the media of the promo news pages that were clicked. */
    @JvmStatic
    fun clickTracker(): tracking.ClickTracker = tracking.ClickTracker

    @JvmStatic
    fun environment(): EnvironmentProvider = core.environmentProviderProvider.get()

    @JvmStatic
    fun environmentInfo(): EnvironmentInfo = core.environmentInfoProvider.get()

    @JvmStatic
    fun consentManager(): ConsentManager = core.complianceCheckerProvider.get()

    @JvmStatic
    fun installedApps(): InstalledAppsSource = core.installedAppsProvider.get()

    @JvmStatic
    fun analytics(): app.analytics.Analytics = FelisCore.getAnalytics()

    @JvmStatic
    fun network(): NetworkComponent = network

    /** The core's analytics, which hands each event to its trackers. */
    @JvmStatic
    fun get(): AnalyticsImpl = core.analyticsProvider.get()
}
