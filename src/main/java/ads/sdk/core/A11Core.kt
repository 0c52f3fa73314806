package ads.sdk.core

import ad.mediation.AdUnitRegistry
import ads.model.UserConsent
import android.app.Application
import android.content.Context
import app.hosts.HostUrls
import app.logging2.ApiEndpoints.client
import app.logging2.LogForwarder
import app.sdk.init.AppServices
import app.sdk.init.SdkInitializer
import app.tree.Tree
import app.tree.TreeRegistry
import contracts.AdContract
import privacy.PrivacyServiceImpl

/**
 * State of the A11 ad core. Callers hold [lock] while they check [isInitialized] and read or fill
 * the per-format ad maps, so one ad object is made per ad unit id and format.
 */
class A11Core {
    val lock: Any = Any()

    /** The core's init, which builds the ad services (A11AdsImpl) and starts their networks and telemetry. */
    internal val initializer = SdkInitializer()

    /** Set once [dependencies] are in place; ad getters refuse to run before that. */
    @Volatile
    var isInitialized: Boolean = false

    lateinit var dependencies: Dependencies

    val interstitialAds: MutableMap<String, AdContract> = HashMap()
    val rewardedAds: MutableMap<String, AdContract> = HashMap()
    val bannerAds: MutableMap<String, AdContract> = HashMap()

    /** The app's log receivers (taken under this core's monitor); [loggingTree] hands them client lines. */
    val loggers: MutableList<(Int, String) -> Unit> = ArrayList()

    val loggingTree: Lazy<Tree> = lazy {
        LogForwarder { priority, message -> synchronized(this) { loggers.toList() }.forEach { it(priority, message) } }
    }

    val profile: Profile = Profile()

    /** The privacy calls; they share this core's lock and initialized state. */
    val privacy: Privacy = Privacy(this)

    /** Privacy settings given before init, for the privacy service once it exists. */
    val pendingSettings: PendingSettings = PendingSettings()

    val privacyService: PrivacyServiceImpl
        get() = dependencies.appServices.privacyService as PrivacyServiceImpl

    /** The app key of the first init() call. */
    @Volatile
    var appKey: String? = null

    /**
     * Keeps the app key and runs the core's init; [dependencies] then hold the ad services that it
     * built, and [isInitialized] lets ad loads through once it has ended.
     */
    fun start(context: Context, appKey: String) {
        this.appKey = appKey
        val application = context.applicationContext as Application
        initializer.finishInit(application, appKey)
        val ads = initializer.a11Ads
        dependencies = Dependencies(application, ads.adUnitRegistry, ads.appServices)
        isInitialized = initializer.initialized
    }

    fun log(message: String) = Companion.log(message)

    /** What the ad objects are built from. */
    class Dependencies(
        val context: Context,
        val adUnitRegistry: AdUnitRegistry,
        val appServices: AppServices
    )

    class Profile {
        @Volatile
        var userId: String? = null
            private set

        @Volatile
        var installedApps: List<String> = emptyList()
            private set

        fun setUserId(userId: String) {
            log("setUserId($userId)")
            this.userId = userId
        }

        fun setInstalledApps(packages: List<String>) {
            log("setInstalledApps(${packages.size} apps)")
            installedApps = packages
        }
    }

    class Privacy(val core: A11Core)

    class PendingSettings {
        var userConsent: UserConsent? = null
        var doNotSell: Boolean? = null
        var isChildDirected: Boolean? = null
    }

    companion object {
        /** The application the core runs in; set by [attach]. */
        @Volatile
        var context: Context? = null
            private set

        fun attach(context: Context) {
            this.context = context.applicationContext
        }

        fun setHostUrls(urls: List<String>) {
            HostUrls.urls = urls
        }

        fun debug(message: String) {
            client(TreeRegistry.nullTree, "api").debug(message)
        }

        /** Logs a public API call, e.g. "getInterstitialAd(adUnitId=...)". */
        fun log(message: String) {
            client(TreeRegistry.nullTree, "api").info(message)
        }
    }
}
