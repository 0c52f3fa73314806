/*
 * Keeps an in-memory RemoteConfig built from a JSON string that AdFill returns from its cache, and
 * exposes it through suspend accessors. A refresh first goes to RefreshStateHolder on the main
 * dispatcher. The load and parse then run on the default dispatcher, and afterwards the holder may
 * replay a queued reason through refresh. When a parsed config carries a uid that differs from the
 * stored one, the run updates UidManager and schedules a ForceRefresh instead of recording its
 * reason. Lifecycle resume subscribes to connectivity and refreshes, pause unsubscribes, and each
 * regained connection refreshes again. awaitConfig and awaitRefreshTag first join a one-time cache
 * load.
 */
package app.remoteconfig

import app.ads.config.AnalyticsEvent
import app.analytics.AnalyticsTracker
import environment.EnvironmentInfo
import app.cache.ApplicationState
import app.util.RefreshStateHolder
import app.concurrent.TimedExecutor
import rg.ConnectivityListener
import app.network2.ConnectivityObserver
import app.injection2.LazyProvider
import app.network6.JsonParser
import app.logging2.LoggerFactory2
import app.remoteconfig.model.AdUnit
import app.remoteconfig.model.AnrWatchDog
import app.remoteconfig.model.AnrWatchDogType
import app.remoteconfig.model.AntiAddictionUser
import app.remoteconfig.model.AppFilterRule
import app.remoteconfig.model.AppVersion
import app.remoteconfig.model.BidRequest
import app.remoteconfig.model.ConnectivityTest
import app.remoteconfig.model.LanviTec
import app.remoteconfig.model.DebugGrid
import app.remoteconfig.model.DisplayObstruction
import app.remoteconfig.model.DisplayObstructions
import app.remoteconfig.model.DisplayObstructionsInfo
import app.remoteconfig.model.FelisConfigResponse
import app.remoteconfig.model.FrequencyConfig
import app.remoteconfig.model.Hub
import app.remoteconfig.model.Icons
import app.remoteconfig.model.ObstructionMode
import app.remoteconfig.model.OfferConfig
import app.remoteconfig.model.PrivacyConfig
import app.remoteconfig.model.PrivacyConfiguration
import app.remoteconfig.model.PrivacyConfigurationHolder
import app.remoteconfig.model.PrivacyPolicy
import app.remoteconfig.model.PrivacyPolicyBanner
import app.remoteconfig.model.RefreshReason
import app.remoteconfig.model.RemoteConfig
import app.remoteconfig.model.RenderingControl
import app.remoteconfig.model.ResolvedUrl
import app.remoteconfig.model.UserConfig
import app.remoteconfig.model.UserSupport
import app.remoteconfig.model.WelcomeScreen
import app.remoteconfig.model.WelcomeScreenIcon
import app.uid.UidManager
import config3.ConfigFlags
import app.util.mapProvidersRefreshInterval

import com.google.ads.interactivemedia.v3.impl.e_2
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.AgeGroupType
import com.ixtenix.felis.core.config.domain.AntiAddiction
import com.ixtenix.felis.core.config.domain.AntiAddictionMode
import com.ixtenix.felis.core.config.domain.ConnectedApp
import com.ixtenix.felis.core.config.domain.GameTimeRule
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig
import com.ixtenix.felis.core.config.domain.Interstitial
import com.ixtenix.felis.core.config.domain.LayoutItem
import com.ixtenix.felis.core.config.domain.LayoutSetting
import com.ixtenix.felis.core.config.domain.LayoutUnitType
import com.ixtenix.felis.core.config.domain.Offer
import com.ixtenix.felis.core.config.domain.PlayInterval
import com.ixtenix.felis.core.config.domain.PriorityPlan
import com.ixtenix.felis.core.config.domain.Rewarded
import com.ixtenix.felis.core.config.domain.Splash
import com.ixtenix.felis.core.config.dto.RemoteConfigData
import com.ixtenix.felis.core.rtb.dto.ImpressionData

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * An app-scoped repository manages Remote Config.
 */
internal class RemoteConfigManager(
    private val applicationState: ApplicationState,
    private val network: NetworkClient,
    private val metadata: AppMetadata,
    private val mapper: ConfigFlags,
    private val jsonParser: JsonParser,
    private val connectivityObserver: ConnectivityObserver,
    private val cache: AdFill,
    private val uidRetriever: LazyProvider<UidManager>,
    private val environmentInfo: EnvironmentInfo,
    private val serviceDiscovery: LazyProvider<ServiceDiscovery?>,
    private val analytics: LazyProvider<AnalyticsTracker?>,
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
) : RemoteConfigRefreshable, DefaultLifecycleObserver, ConnectivityListener {
    /**
     * Gates refresh runs. requestRefresh is handed the block that launches the load, and
     * onRefreshCompleted may hand back a reason that is fed into refresh again.
     */
    private val stateHolder = RefreshStateHolder()
    /**
     * Set by initCache at most once. While it is non-null, every later caller of initCache joins
     * the same job instead of starting another load.
     */
    private var cacheJob: Job? = null
    /**
     * Becomes true only after loadConfig has parsed a cached string, so an empty cache leaves it
     * false.
     */
    private var initialized: Boolean = false
    /**
     * The last successfully parsed config. It stays null until the cache yields a string, and a
     * parse that throws leaves the previous value in place.
     */
    private var config: RemoteConfig? = null
    /**
     * Name of the reason of the last refresh that finished without a uid change. It is reset to
     * null when the app counts as a fresh install.
     */
    private var lastRefreshTag: String? = null
    /**
     * Uses the default reason that the RemoteConfigRefreshable interface declares, because an
     * override cannot declare its own default.
     */
    override fun onNetworkAvailable() {
        refresh()
    }

    /**
     * A lost connection leaves the current config and tag untouched.
     */
    override fun onNetworkLost() {}

    /**
     * Start the refresh procedure.
     */
    override fun refresh(reason: RefreshReason) {
        // The state holder is asked from the main dispatcher, while the actual load below moves to
        // the default dispatcher so parsing stays off the main thread.
        scope.launch(mainDispatcher) {
            stateHolder.requestRefresh(reason) {
                // A separate coroutine is launched, so this block returns right after the load is
                // started rather than after it finishes.
                scope.launch(defaultDispatcher) {
                    try {
                        // With nothing cached, the refresh ends here without saving the reason.
                        val config = loadConfig() ?: return@launch
                        // A config carrying a new uid has already scheduled a forced refresh, so
                        // this run stops before recording its reason.
                        if (handleUidOverride(config)) {
                            return@launch
                        }
                        // isFreshInstall is passed as isReinstall, so on a fresh install the tag
                        // is cleared instead of set.
                        saveRefreshReason(reason, applicationState.isFreshInstall())
                    } finally {
                        // Runs after every outcome, including both early returns and an exception
                        // from parseResponse, so a refresh requested while this one ran is not
                        // dropped.
                        checkPendingRefresh()
                    }
                }
            }
        }
    }

    /**
     * Moves to the default dispatcher and lets the holder end the current run. Any reason it
     * returns starts a new refresh through the same gate.
     */
    private suspend fun checkPendingRefresh() {
        withContext(defaultDispatcher) {
            stateHolder.onRefreshCompleted { refresh(it) }
        }
    }

    /**
     * Returns null when the cache is empty, without touching state. A cached string that the
     * parser cannot read makes parseResponse throw, and config and initialized are then left as
     * they were.
     */
    private suspend fun loadConfig(): RemoteConfig? = withContext(defaultDispatcher) {
        cache.loadConfigFromCache()
            ?.let(::parseResponse)
            ?.also {
                config = it
                initialized = true
            }
    }

    /**
     * Maps the backend DTO onto the domain model field by field. Absent sections either become
     * null or take the defaults written below.
     */
    private fun parseResponse(response: String): RemoteConfig {
        // A null parse result throws, and the full response text is put into the exception
        // message.
        val data: RemoteConfigData = jsonParser.fromJson(RemoteConfigData::class.java, response)
            ?: throw IllegalStateException("Can't parse response from backend: $response")

        // Stays null when externalApps is absent. It becomes an empty list only when the
        // RemoteConfig is built.
        val apps = data.externalApps?.map { AppFilterRule(it.packageName) }
        // The result is never null: a missing serviceDiscovery section gives a FelisConfigResponse
        // whose endpoints are all null.
        val serviceDiscoverFelisConfig = with(data.serviceDiscovery) {
            FelisConfigResponse(
                this?.configEndpoint,
                this?.eventsEndpoint,
                this?.adsEndpoint,
                this?.analyticsEndpoint,
                this?.environment,
                this?.userEndpoint,
                this?.ixbeNiaEndpoint,
                this?.lanviTecEndpoint,
                this?.rewardsEndpoint,
                this?.pushEndpoint,
                this?.purchasesEndpoint,
                this?.supportEndpoint,
                this?.antiAddictionEndpoint,
                this?.privacyEndpoint
            )
        }
        // Null when the userSupport section is absent.
        val userSupportConfig = data.userSupport
            ?.let { UserSupport(it.url, it.faqUrl, it.enabled) }

        // Built only when at least one of mode, obstructions or watchdog is present. Otherwise the
        // whole value is null.
        val displayObstructions = with(data.deviceInfo) {
            if (this?.displayObstructionsMode != null || this?.displayObstructions != null || this?.anrWatchDog != null) {
                DisplayObstructions(
                    obstructionsInfo = this?.displayObstructions?.takeIf { it.orientation == "PORTRAIT" }?.let {
                        // Only a PORTRAIT entry is read. Each rect must be four space-separated
                        // integers: "0 0 100 50" gives x1=0, y1=0, x2=100, y2=50. "0 0 100" fails
                        // the size check, and "a b c d" throws NumberFormatException, so both are
                        // dropped.
                        val obstructions = it.obstructions.mapNotNull { data ->
                            data.rect.split(" ")
                                .takeIf { it.size == 4 }
                                ?.run {
                                    try {
                                        DisplayObstruction(
                                            x1 = get(0).toInt(),
                                            y1 = get(1).toInt(),
                                            x2 = get(2).toInt(),
                                            y2 = get(3).toInt(),
                                            data.visible
                                        )
                                    } catch (e: NumberFormatException) {
                                        null
                                    }
                                }
                        }
                        // When every rect was dropped, obstructionsInfo becomes null rather than
                        // holding an empty list.
                        if (obstructions.isEmpty()) {
                            null
                        } else {
                            DisplayObstructionsInfo(obstructions, it.enabled)
                        }
                    },
                    obstructionsMode = when (this?.displayObstructionsMode) {
                        "ALL" -> ObstructionMode.All
                        "NONE" -> ObstructionMode.None
                        "LOCAL" -> ObstructionMode.Local
                        "REMOTE" -> ObstructionMode.Remote
                        else -> ObstructionMode.None
                    },
                    anrWatchDog = this?.anrWatchDog?.let {
                        // The type string must equal the value of one AnrWatchDogType entry,
                        // otherwise anrWatchDog is null.
                        AnrWatchDogType.entries
                            .find { type -> type.value == it.type }
                            ?.run {
                                // The interval has a floor of 4000: a configured 1500 becomes
                                // 4000, while 6000 is kept.
                                val minInterval =
                                    it.interval.coerceAtLeast(4000L)
                                AnrWatchDog(
                                    interval = minInterval,
                                    type = this,
                                    ignoreList = it.ignoreList
                                )
                            }
                    }
                )
            } else {
                null
            }
        }
        // Null when the banner section is absent.
        val privacyPolicyBanner = data.privacyPolicyBanner
            ?.let { PrivacyPolicyBanner(it.title, it.text, it.url) }
        // A full policy needs both content and url. If either is missing but a version exists,
        // only the version is kept: content "x" with no url and version 3 gives url=null,
        // content=null, version=3.
        val privacyPolicy = when {
            data.privacyPolicyContent != null && data.privacyPolicyUrl != null -> PrivacyPolicy(
                data.privacyPolicyUrl,
                data.privacyPolicyContent,
                data.privacyPolicyVersion
            )

            data.privacyPolicyVersion != null -> PrivacyPolicy(
                url = null,
                content = null,
                data.privacyPolicyVersion
            )

            else -> null
        }
        // Null when there is neither a banner nor a policy, so callers cannot get a PrivacyConfig
        // whose two parts are both null.
        val privacyConfig = if (privacyPolicyBanner != null || privacyPolicy != null) {
            PrivacyConfig(
                banner = privacyPolicyBanner,
                legacyPrivacyPolicy = privacyPolicy
            )
        } else {
            null
        }
        // privacyEnabled counts as true when deviceInfo or the field is missing.
        val pcHolderAllInterval = data.deviceInfo?.privacyEnabled ?: true
        val pcHolderIabVendors = data.iabVendors ?: emptyList()
        // Passed through as is, and may be null.
        val pcHolderUsesLegacy = data.privacyMode
        val pcHolder = PrivacyConfigurationHolder(
            pcHolderUsesLegacy,
            pcHolderIabVendors,
            pcHolderAllInterval
        )
        // The first popup setting whose name matches "Interstitial" in any letter case. Each of
        // its fields that is set overrides the matching value under ads.config.
        val interstitialPopupSettings = data.ext?.popupSettings?.find {
            it.name.equals("Interstitial", ignoreCase = true)
        }
        val adsDelivery = data.ads

        //fcap, timeout
        val intervals = interstitialPopupSettings?.interval ?: adsDelivery?.config?.interval
        // Falls back to 120000 when the chosen interval is absent or mapProvidersRefreshInterval
        // returns null for it.
        val waterfallTimeout =
            mapProvidersRefreshInterval(intervals) ?: 120000L
        // Precedence is popup limit, then ads config limit, then 0.
        val limit = interstitialPopupSettings?.limit ?: adsDelivery?.config?.limit ?: 0
        // breathing times
        val minBreathingTime =
            if (interstitialPopupSettings?.minBreathingTime != null) {
                // A popup value that is present but maps to null gives 0. It does not fall back to
                // ads config.
                mapProvidersRefreshInterval(interstitialPopupSettings.minBreathingTime) ?: 0L
            } else {
                // breathingTimes is used only when it has exactly two entries, and the first entry
                // is the minimum breathing time. A list of one or three entries gives 0.
                adsDelivery?.config?.breathingTimes?.let { if (it.size == 2) it.first() else null }
                    ?.let(::mapProvidersRefreshInterval) ?: 0L
            }
        // Same rule as the breathing time, but it takes the second entry of the two-entry
        // breathingTimes list.
        val lastAdDelay =
            if (interstitialPopupSettings?.lastAdDelay != null) {
                mapProvidersRefreshInterval(interstitialPopupSettings.lastAdDelay) ?: 0L
            } else {
                adsDelivery?.config?.breathingTimes?.let { if (it.size == 2) it.last() else null }
                    ?.let(::mapProvidersRefreshInterval) ?: 0L
            }
        // show and close interval
        val firstShowNotifyThreshold =
            if (interstitialPopupSettings?.firstShowThreshold != null) {
                // A popup threshold that maps to null gives 0, with no fallback to showIntervals.
                mapProvidersRefreshInterval(interstitialPopupSettings.firstShowThreshold) ?: 0L
            } else {
                // showIntervals must have exactly two entries, and the first is the first-show
                // threshold.
                adsDelivery?.config?.showIntervals?.let { if (it.size == 2) it.first() else null }
                    ?.let(::mapProvidersRefreshInterval) ?: 0L
            }

        // The second entry of a two-entry showIntervals list. It is stored as the interstitial's
        // lastShowNotifyThreshold.
        val lastRewardNotifyThreshold =
            if (interstitialPopupSettings?.lastShowThreshold != null) {
                mapProvidersRefreshInterval(interstitialPopupSettings.lastShowThreshold) ?: 0L
            } else {
                // Any other list size, or an entry that maps to null, gives 0.
                adsDelivery?.config?.showIntervals?.let { if (it.size == 2) it.last() else null }
                    ?.let(::mapProvidersRefreshInterval) ?: 0L
            }

        // A non-null popup list wins as a whole, even when it is empty. Ads config transitions are
        // used only when the popup has none.
        val transitions = (interstitialPopupSettings?.transitions ?: adsDelivery?.config?.transitions)
            ?.map { transition ->
                com.ixtenix.felis.core.config.domain.Transition(from = transition.from, to = transition.to)
            } ?: emptyList()

        // Interstitial and rewarded expiry times default to 120000, but the splash expiry has no
        // default and can stay null.
        val adsConfiguration = Ads(
            stateDeliveryUrl = adsDelivery?.stateDeliveryUrl,
            interstitial = Interstitial(
                waterfallTimeout = waterfallTimeout,
                fetchExpireTime = mapProvidersRefreshInterval(adsDelivery?.interstitialExpiry)
                    ?: 120000L,
                firstShowNotifyThreshold = firstShowNotifyThreshold,
                lastShowNotifyThreshold = lastRewardNotifyThreshold,
                minInterstitialBreathingTime = minBreathingTime,
                lastInterstitialAdDelay = lastAdDelay,
                maxInterstitialAdCount = limit,
                transitions = transitions
            ),
            rewarded = Rewarded(
                fetchExpireTime = mapProvidersRefreshInterval(adsDelivery?.rewardedExpiry)
                    ?: 120000L
            ),
            splash = Splash(
                fetchExpireTime = mapProvidersRefreshInterval(adsDelivery?.splashExpiry)
            )
        )
        // useSessionBasedFrequency is false when absent, while frequencyCapping is passed through
        // unchanged.
        val frequencyConfig = FrequencyConfig(
            frequencyCapping = data.frequencyCapping,
            useSessionBasedFrequency = data.useSessionBasedFrequency ?: false
        )
        // The allow flags and savePlayIntervals default to false. loadAdOnBackground comes from
        // privacyConfiguration.enabled and defaults to true.
        val userConfig = UserConfig(
            allowInterstitials = data.user?.allowInterstitials ?: false,
            allowRewardedAdOnFirstSession = data.user?.allowRewardedOnFirstSession
                ?: false,
            savePlayIntervalsToLocalCache = data.savePlayIntervals
                ?: false,
            adRetrieveIntervalSec = data.user?.adRetrieveInterval,
            loadAdOnBackground = data.privacyConfiguration?.enabled ?: true,
            antiAddictionDevice = data.user?.antiAddiction?.let {
                AntiAddictionUser(
                    it.ageGroupId,
                    it.modeId
                )
            }
        )
        // Present only when config7 has an appVersion.
        val promoAppVersion = data.config7
            ?.appVersion
            ?.let { AppVersion(it.versionCode) }
        // True only when config7.ttftv.enabled is exactly true. Any missing step in the chain
        // gives false.
        val dataTask = data.config7
            ?.ttftv
            ?.enabled == true

        // sendAdditionalData carries the ttftv flag computed above.
        val connectionConfig = ResolvedUrl(
            refreshEndpoint = data.refreshEndpoint,
            sendAdditionalData = dataTask
        )
        // True only when debugGridConfig.enabled is exactly true.
        val absoluteDebugGridUsed = data.debugGridConfig?.enabled == true

        val debugGridConfigData = DebugGrid(
            absoluteUrl = data.absoluteUrl,
            setBreakpoint = data.debugGridConfig?.url,
            absoluteDebugGridUsed
        )
        // Null when the connectivityTest section is absent.
        val connectivityCheck = data.connectivityTest
            ?.let { ConnectivityTest(it.urls) }

        // anti addic model begin
        val antiAddictionObj = data.antiAddiction?.let { antiAddictionData ->
            val ageGroupsConfig = antiAddictionData.ageGroups.map {
                AgeGroupType(minAge = it.id, supportedGames = it.minAge, eulaUrl = it.maxAge)
            }
            // A missing modes list gives no profiles. Each play interval's bounds are computed
            // from its rule's date together with the interval's start or end value.
            val profilesConfig = antiAddictionData.modes?.map {
                AntiAddictionMode(
                    id = it.id,
                    matchTimeToServerTimezone = it.lowerLimit,
                    gameStartsReportEnabled = it.upperLimit,
                    sendErrorsToAnalytics = it.priority,
                    scenarios = it.gameTimeRules.map { gameTimeRuleData ->
                        GameTimeRule(
                            limit = gameTimeRuleData.date,
                            interval = gameTimeRuleData.playLimit,
                            playIntervals = gameTimeRuleData.playIntervals.map { playIntervalData ->
                                PlayInterval(
                                    from = e_2.t(gameTimeRuleData.date, e_2.P(playIntervalData.start)),
                                    to = e_2.t(gameTimeRuleData.date, e_2.P(playIntervalData.end))
                                )
                            }
                        )
                    }
                )
            } ?: emptyList()
            // Built whenever the antiAddiction section exists, even when its profile list is
            // empty.
            AntiAddiction(
                ageGroups = ageGroupsConfig,
                profiles = profilesConfig
            )
        }
        // anti addic model end

        val ixbeNiaConfig = if (mapper.ixbeNiaEnabled) {
            // Built only while the mapper's ixbeNia flag is on and a promo section exists. If
            // promo is present but ixbeNia is not, enabled defaults to true and the three lists
            // are null rather than empty.
            data.promo?.run {
                val conf = ixbeNia
                IxbeNiaConfig(
                    enabled = conf?.enabled ?: true,
                    pinnedOffersEnabled = conf?.pinnedOffersEnabled ?: false,
                    offerDeliveryDisabled = conf?.offerDeliveryDisabled ?: false,
                    offers = if (conf != null) {
                        // If ixbeNia is present but offers is not, the list is empty. A null offer
                        // name becomes an empty string.
                        conf.offers?.map {
                            Offer(
                                it.id,
                                it.appId,
                                it.name ?: "",
                                it.iconUrl,
                                it.videoUrl,
                                it.clickUrl,
                                it.impressionUrl,
                                it.priority,
                                it.description,
                                it.buttonText,
                                it.backgroundColor,
                                it.type,
                                it.bundleId,
                                it.storeUrl
                            )
                        } ?: emptyList()
                    } else {
                        null
                    },
                    connectedApps = if (conf != null) {
                        // Connected apps follow the same rule: empty when the field is absent,
                        // null only when ixbeNia itself is missing.
                        conf.connectedApps?.map {
                            ConnectedApp(it.appId, it.name, it.iconUrl, it.installed)
                        } ?: emptyList()
                    } else {
                        null
                    },
                    layoutSettings = if (conf != null) {
                        // A layout whose unitType matches no LayoutUnitType is dropped whole.
                        // Unknown plan names are dropped one at a time, so ["BOGUS", a valid name]
                        // keeps just the valid one.
                        conf.layouts?.mapNotNull {
                            val unitType = runCatching { LayoutUnitType.valueOf(it.unitType) }
                                .getOrNull() ?: return@mapNotNull null
                            LayoutSetting(
                                unitType = unitType,
                                mode = it.priorityPlans.mapNotNull { mode ->
                                    runCatching { PriorityPlan.valueOf(mode) }.getOrNull()
                                },
                                withTransition = it.transition,
                                schedule = it.items.orEmpty().map { sch ->
                                    LayoutItem(plan = sch.plan, at = sch.position)
                                }
                            )
                        } ?: emptyList()
                    } else {
                        null
                    },
                    layoutConfiguration = conf?.layoutEnabled ?: false,
                    viewRenderingLimit = conf?.viewRenderingLimit ?: 0,
                    bulletPointLimit = conf?.bulletPointLimit,
                    bulletPointOrder = conf?.bulletPointOrder,
                    ixbeNiaToastVisibilityMinElapsedTimeSec = conf?.toastMinElapsedTimeSec ?: 0,
                    ixbeNiaMinAudio = conf?.minAudio ?: 0,
                    shouldSetDnd = conf?.setDnd ?: false
                )
            }
        } else {
            null
        }
        // Built from promo alone, even when the ixbeNia flag is off. The logo only sets whether it
        // is visible.
        val hubConfig = data.promo?.let {
            Hub(
                welcomeScreenConfig = it.hub?.welcomeScreen?.let { welcomeScreen ->
                    WelcomeScreen(
                        elements = welcomeScreen.icons?.map { element ->
                            WelcomeScreenIcon(
                                img = element.img,
                                alternativeImg = element.alternativeImg,
                                hdImg = element.hdImg,
                                xxhdImg = element.xxhdImg,
                                amazonImg = element.amazonImg,
                                redirect = element.redirect
                            )
                        } ?: emptyList()
                    )
                },
                isHubLogoVisible = it.hub?.logo != null
            )
        }
        // Present whenever config7 exists. enabled defaults to false when its icons block is
        // missing.
        val icons = data.config7?.let {
            Icons(
                isEnabled = it.icons?.enabled ?: false,
                defaultUrl = it.icons?.url,
                icons = it.icons?.count
            )
        }
        // Null when privacyConfiguration is absent, and loadAdOnBackground above still defaults to
        // true then.
        val privacyConfigurationObj = data.privacyConfiguration
            ?.let { PrivacyConfiguration(it.enabled, it.policyVersion) }

        // projectVersion falls back to 0 and the app filter list to an empty list. Every other
        // field keeps whatever null it received above.
        return RemoteConfig(
            projectVersion = data.projectVersion ?: 0L,
            uid = data.uid,
            appFilterRules = apps ?: emptyList(),
            serviceDiscoveryConfig = serviceDiscoverFelisConfig,
            userSupportConfig = userSupportConfig,
            displayObstructions = displayObstructions,
            privacyConfig = privacyConfig,
            privacyConfigurationHolder = pcHolder,
            adsConfiguration = adsConfiguration,
            frequencyConfig = frequencyConfig,
            userConfig = userConfig,
            promoAppVersion = promoAppVersion,
            connectionConfig = connectionConfig,
            debugGridConfigData = debugGridConfigData,
            connectivityCheck = connectivityCheck,
            antiAddiction = antiAddictionObj,
            ixbeNiaConfig = ixbeNiaConfig,
            hubConfig = hubConfig,
            icons = icons,
            privacyConfiguration = privacyConfigurationObj,
            lanviTec = data.lanviTec?.run {
                // Missing ad units give a LanviTec with an empty list. Rendering control
                // defaults to disabled when enabled is absent.
                LanviTec(adUnits?.map {
                    // Each ad unit keeps its id, priority and weight, along with its trackers. Its
                    // offer config is null when the DTO has none.
                    AdUnit(
                        it.id,
                        it.priority,
                        it.weight,
                        it.offerConfig?.run {
                            OfferConfig(offers)
                        },
                        BidRequest(
                            it.bidRequest.impressions.map {
                                // Each impression is copied one to one into the RTB ImpressionData
                                // type.
                                ImpressionData(
                                    it.id,
                                    it.banner,
                                    it.video,
                                    it.tagId,
                                    it.instl,
                                    it.bidFloor,
                                    it.ext
                                )
                            },
                            it.bidRequest.ext
                        ),
                        it.renderingControl?.run {
                            RenderingControl(
                                enabled ?: false,
                                width,
                                height,
                                offsetX,
                                offsetY
                            )
                        },
                        it.trackers
                    )
                } ?: emptyList())
            }
        )
    }

    /**
     * Returns true only when the config has a uid different from the stored uid, and in that
     * case schedules a ForceRefresh.
     */
    private suspend fun handleUidOverride(config: RemoteConfig): Boolean {
        // A config without a uid returns false without fetching UidManager.
        config.uid?.let { newUid ->
            val uidManager = uidRetriever.get()
            // A null stored uid counts as different from any uid in the config.
            val oldUid = uidManager.getUid()

            if (newUid != oldUid) {
                // The uid is both saved and set before listeners hear of it, so a listener that
                // reads it back sees the new value.
                uidManager.saveUid(newUid)
                uidManager.setUid(newUid)
                // With no previous uid, the event reports an empty string as the old one.
                uidManager.analytics.sendEvent(AnalyticsEvent.UidState(uid = newUid, oldUid = oldUid ?: ""))
                // Listeners are notified on UidManager's own dispatcher, and this call suspends
                // until they return.
                withContext(uidManager.dispatcher.get()) {
                    uidManager.notifyListeners(newUid)
                }

                // Only queues a new request through refresh and returns without waiting. The
                // current run then skips saving its reason.
                refresh(RefreshReason.ForceRefresh)
                return true
            }
        }
        return false
    }

    /**
     * Done on the default dispatcher, like loadConfig's write to config.
     */
    private suspend fun saveRefreshReason(reason: RefreshReason, isReinstall: Boolean) {
        withContext(defaultDispatcher) {
            // The enum name is stored, for example ForceRefresh becomes "ForceRefresh".
            lastRefreshTag = if (isReinstall) null else reason.name
        }
    }

    /**
     * Waits for the first cache load when one is pending, then returns whatever config holds,
     * which can still be null if the cache was empty or could not be parsed.
     */
    internal suspend fun awaitConfig(): RemoteConfig? {
        initCache()
        return config
    }

    /**
     * Returns null until a refresh has finished without a uid change, or when the last one ran on
     * a fresh install.
     */
    suspend fun awaitRefreshTag(): String? {
        initCache()
        return lastRefreshTag
    }

    internal suspend fun initCache() {
        // With no cache job and a config already parsed, nothing is awaited. Otherwise the join
        // is timed under the "RemoteConfig" marker.
        if (cacheJob == null && !initialized) {
            // runCatching swallows the exception from a failed parse, so joining the job never
            // rethrows it and config stays as it was.
            cacheJob = scope.launch(defaultDispatcher) { runCatching { loadConfig() } }
        }
        // A finished job returns from join at once, so later calls cost only the timing wrapper.
        cacheJob?.let { job ->
            TimedExecutor.measure(LoggerFactory2.getMarker("RemoteConfig"), "init cache") { job.join() }
        }
    }

    /**
     * Subscribing before the refresh means a connection that comes back later triggers refresh
     * through onNetworkAvailable.
     */
    override fun onResume(owner: LifecycleOwner) {
        connectivityObserver.addListener(this)
        refresh()
    }

    /**
     * No refresh is requested through connectivity callbacks after this point, until the next
     * resume subscribes again.
     */
    override fun onPause(owner: LifecycleOwner) {
        connectivityObserver.removeListener(this)
    }
}
