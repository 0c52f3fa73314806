/*
 * Holds process-wide SDK state in a lazily created singleton and turns server init responses and
 * stored consent signals into runtime configuration. The companion sets up logging, creates the
 * instance with double-checked locking, and starts activity-lifecycle observation and analytics at
 * most once per process. applyInitResponse copies endpoint, event, session, token and cache
 * settings from an InitResponse into shared holders, then maps the server restriction mode and
 * hands the rest to an Initializer. buildPrivacySettings merges publisher settings with IAB values
 * from SharedPreferences into restrictions and per-group restriction values, and
 * getRestrictionSettings calls it with the mode saved in preferences. notifyInitializationFinished
 * sets the init flags, posts each registered callback to the UI thread and then empties the set.
 */
package io.bidmachine

import android.app.Application
import android.content.Context
import android.os.SystemClock
import cache.CacheSettings
import events.EventConfigHolder
import extensions.optInt
import extensions.optLong
import extensions.optStringOrNull
import extensions.saveLong
import io.bidmachine.analytics.BidMachineAnalytics
import io.bidmachine.protobuf.AdExtension
import io.bidmachine.protobuf.InitResponse
import io.bidmachine.protobuf.sdk.RestrictionMode
import logging.MessageSupplier
import app.touch.MraidUtils
import network.NetworkConfig
import privacy.BmifvHolder
import app.privacy.ByteXorEncoder
import app.privacy.PlatformPrivacySettings
import app.privacy.PrivacyConfig
import app.privacy.PrivacyData
import app.privacy.PrivacyGroupRestrictions
import app.privacy.PrivacyRestriction
import app.privacy.PublisherPrivacySettings
import app.privacy.RestrictionLevel
import app.privacy.RestrictionValue
import storage.BidStorage
import tasks.Initializer
import ads.render.RenderHolder
import utils.DialogContextFinder
import utils.Log
import java.util.EnumMap
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

public class BidMachineSdk {

    public companion object {

        /**
         * Volatile so that the unlocked first read in getInstance sees an instance fully published
         * by another thread.
         */
        @JvmField
        @Volatile
        public var instance: BidMachineSdk? = null

        /**
         * Guards initializeAnalytics: only the first caller does any work, and nothing shown here
         * resets it.
         */
        @JvmField
        public val initStarted: AtomicBoolean = AtomicBoolean(false)

        /**
         * Runs when the companion is first initialized, so the log prefix and logging state are
         * set before any instance is created.
         */
        init {
            Log.prefixProducer = PrefixProducer(22)
            Log.enableLogging(Log.loggingEnabled)
        }

        /**
         * Double-checked locking: the fast path reads without a lock, and the second check under
         * the class lock makes concurrent first callers share one instance.
         */
        @JvmStatic
        public fun getInstance(): BidMachineSdk =
            this.instance ?: synchronized(BidMachineSdk::class.java) {
                this.instance ?: BidMachineSdk().also { this.instance = it }
            }

        @JvmStatic
        public fun initializeAnalytics(context: Context) {
            // Later calls return at once, even if the first attempt's steps threw.
            if (initStarted.compareAndSet(false, true)) {
                try {
                    // A second flag, held by AttachActivityObserver, keeps the lifecycle observer
                    // from being registered more than once.
                    if (AttachActivityObserver.started.compareAndSet(false, true)) {
                        try {
                            val applicationContext = context.applicationContext
                            // Lifecycle callbacks can only be registered on an Application; for
                            // any other context type registration is silently skipped.
                            if (applicationContext is Application) {
                                applicationContext.registerActivityLifecycleCallbacks(ActivityLifecycleObserver())
                            }
                        } catch (e: Throwable) {
                            Log.log(e)
                        }
                    }
                } catch (ignored: Throwable) {
                }
                // Analytics initialization still runs when observer registration failed, because
                // that block catches every Throwable.
                try {
                    BidMachineAnalytics.initialize(context)
                } catch (ignored: Throwable) {
                }
            }
        }
    }

    @JvmField
    public var configHolder: ConfigHolder? = null

    @JvmField
    public var context: Context? = null

    @JvmField
    public var sessionToken: String? = null

    @JvmField
    public var publisher: Publisher? = null

    @JvmField
    public var sdkEnabled: Boolean = false

    /**
     * Copy-on-write lets callbacks be added while notifyInitializationFinished iterates, and set
     * semantics drop duplicate registrations.
     */
    @JvmField
    public val initCallbacks: CopyOnWriteArraySet<InitializationCallback?> = CopyOnWriteArraySet<InitializationCallback?>()

    @JvmField
    public val initializing: AtomicBoolean = AtomicBoolean(false)

    /**
     * Set to true, together with initializing set to false, only in notifyInitializationFinished
     * among the shown methods.
     */
    @JvmField
    public val initialized: AtomicBoolean = AtomicBoolean(false)

    @JvmField
    public val eventConfigHolder: EventConfigHolder = EventConfigHolder(null)

    @JvmField
    public val eventTracker: RenderHolder = RenderHolder(this.eventConfigHolder)

    /**
     * Starts with an empty PublisherPrivacySettings so buildPrivacySettings always has publisher
     * settings to read.
     */
    @JvmField
    public val privacyData: PrivacyData = PrivacyData().apply {
        publisherSettings = PublisherPrivacySettings()
    }

    @JvmField
    public val priceFloorParams: PriceFloorParams = PriceFloorParams()
        .addPriceFloor(UUID.randomUUID().toString(), 0.01)

    @JvmField
    public val appParams: AppParams = AppParams(AppInfoProvider())

    @JvmField
    public val deviceParams: DeviceParams = DeviceParams(DeviceConnectionParams())

    @JvmField
    public val sessionParams: SessionParams = SessionParams()

    @JvmField
    public val networkParams: ConsentManager = ConsentManager(1)

    /**
     * Cleared and refilled on every applyInitResponse.
     */
    @JvmField
    public val trackEventTypes: EnumMap<TrackEventType, Boolean?> =
        EnumMap(TrackEventType::class.java)

    @JvmField
    public val lifecycleListeners: CopyOnWriteArrayList<Any> = CopyOnWriteArrayList()

    @JvmField
    public val bidStorage: BidStorage = BidStorage()

    @JvmField
    public val bmifvHolder: BmifvHolder = BmifvHolder()

    @JvmField
    public val adcomCache: com.explorestack.protobuf.adcom.d_2 = com.explorestack.protobuf.adcom.d_2()

    @JvmField
    public val assetCacheInitializer: BidMachineAssetCacheInitializer =
        BidMachineAssetCacheInitializer()

    @JvmField
    public val installInfoProvider: InstallInfoProvider = InstallInfoProvider()

    @JvmField
    public var targetingParams: TargetingParams = TargetingParams()

    init {
        CustomParams()
    }

    @JvmField
    public var adRequestTmax: Int = 0

    @JvmField
    public var adNetworksLoadingTimeout: Int = 0

    @JvmField
    public var lastSessionStart: Long = 0L

    /**
     * Zero means not yet computed; getLastBootupTime fills it once and returns it afterwards.
     */
    @JvmField
    public var lastBootupTime: Long = 0L

    @JvmField
    public val tokenRefresher: TokenRefresher = TokenRefresher(this, 0)

    public fun buildPrivacySettings(restrictionMode: RestrictionLevel?): PrivacyConfig {
        val privacyManager = privacyData
        val sessionId = SessionManager.get().sessionId
        val publisherSettings = privacyManager.publisherSettings
        val privacyPreferences = privacyManager.privacyPreferences
        // Without stored preferences an error is logged and default platform settings are used, so
        // every platform signal is absent.
        val platformSettings = if (privacyPreferences == null) {
            Log.logger.e("PrivacyManager", MessageSupplier(29))
            PlatformPrivacySettings()
        } else {
            val preferences = privacyPreferences.preferences
            val consentString = preferences.optStringOrNull("IABConsent_ConsentString")
            // True only for the exact string "1"; any other stored string gives false and a
            // missing key gives null.
            val subjectToGdpr = preferences.optStringOrNull("IABConsent_SubjectToGDPR")?.let { it == "1" }
            val tcString = preferences.optStringOrNull("IABTCF_TCString")
            // The flag may be stored as Int or Long; any other type, a missing key or an exception
            // while reading yields null.
            val gdprAppliesValue: Int? = try {
                if (preferences.contains("IABTCF_gdprApplies")) {
                    when (val value = preferences.all["IABTCF_gdprApplies"]) {
                        is Int -> value
                        is Long -> value.toInt()
                        else -> null
                    }
                } else {
                    null
                }
            } catch (ignored: Throwable) {
                null
            }
            // Only 0 and 1 are accepted as values of the flag
            val gdprApplies = gdprAppliesValue?.takeIf { it == 0 || it == 1 }?.let { it == 1 }
            val usPrivacyString = preferences.optStringOrNull("IABUSPrivacy_String")
            val gppString = preferences.optStringOrNull("IABGPP_HDR_GppString")
            // The section list is split on underscores and non-numeric parts are dropped, so
            // "2_7_x" becomes [2, 7].
            val gppSectionIds = preferences.optStringOrNull("IABGPP_GppSID")
                ?.split("_")
                ?.takeIf { it.isNotEmpty() }
                ?.mapNotNull { it.toIntOrNull() }
            PlatformPrivacySettings(
                consentString,
                subjectToGdpr,
                tcString,
                gdprApplies,
                usPrivacyString,
                gppString,
                gppSectionIds
            )
        }
        // Each rule yields one restriction by its type: 0 is CCPA, 1 COPPA, 2 GDPR, and any other
        // type non-personalized ads.
        val privacyEntries = PrivacyData.rules
        val restrictions = privacyEntries.map { privacyEntry ->
            when (privacyEntry.type) {
                0 -> {
                    // A publisher value overrides the platform one. With "1YYN" the third
                    // character is 'Y', giving CCPA_OPT_OUT; "1YN-" or a string not of length 4
                    // gives NONE.
                    val usPrivacyString = publisherSettings.usPrivacyString ?: platformSettings.usPrivacyString
                    when {
                        usPrivacyString == null -> PrivacyRestriction.NONE
                        usPrivacyString.length != 4 -> PrivacyRestriction.NONE
                        usPrivacyString[2].equals(
                            'Y',
                            ignoreCase = true
                        ) -> PrivacyRestriction.CCPA_OPT_OUT
                        else -> PrivacyRestriction.NONE
                    }
                }
                1 -> {
                    when {
                        publisherSettings.coppa == true -> PrivacyRestriction.COPPA
                        else -> PrivacyRestriction.NONE
                    }
                }
                2 -> {
                    val gdprApplies =
                        publisherSettings.gdprApplies ?: platformSettings.gdprApplies
                    if (gdprApplies == true) {
                        // An explicit publisher consent decides on its own; the platform TCF
                        // consent is consulted only when the publisher left it null.
                        val consentGiven = publisherSettings.hasConsent
                        if (consentGiven != null) {
                            if (!consentGiven) {
                                PrivacyRestriction.GDPR_NO_CONSENT
                            } else {
                                PrivacyRestriction.NONE
                            }
                        } else {
                            val platformConsent = platformSettings.tcfConsent
                            // A null platform consent counts as no restriction; otherwise a
                            // missing consent or an objection means GDPR_NO_CONSENT.
                            if (platformConsent != null && (!platformConsent.isConsentGiven || platformConsent.isObjected)) {
                                PrivacyRestriction.GDPR_NO_CONSENT
                            } else {
                                PrivacyRestriction.NONE
                            }
                        }
                    } else {
                        PrivacyRestriction.NONE
                    }
                }
                else -> {
                    when {
                        publisherSettings.nonPersonalizedAds == true -> PrivacyRestriction.NON_PERSONALIZED
                        else -> PrivacyRestriction.NONE
                    }
                }
            }
        }.distinct().let {
            (it - PrivacyRestriction.NONE).takeIf(Collection<*>::isNotEmpty) ?: it
        }

        // A null mode, as from an unknown stored or server value, is treated as STRICT.
        val finalRestrictionMode = restrictionMode ?: RestrictionLevel.STRICT
        // With no rules the list is empty, so it is replaced by [NONE] to give the mapping below
        // at least one entry.
        val restrictionsPerMode = restrictions.takeIf(Collection<*>::isNotEmpty)
            ?: listOf(PrivacyRestriction.NONE)

        // Branches follow the declaration order of PrivacyRestriction
        val groups = restrictionsPerMode.map { restriction ->
            when (restriction.ordinal) {
                // STRICT takes the constructor defaults, MODERATE masks all five groups, OPEN
                // passes them all.
                0 -> when (finalRestrictionMode) {
                    RestrictionLevel.STRICT -> PrivacyGroupRestrictions()
                    RestrictionLevel.MODERATE -> PrivacyGroupRestrictions(
                        RestrictionValue.MASK,
                        RestrictionValue.MASK,
                        RestrictionValue.MASK,
                        RestrictionValue.MASK,
                        RestrictionValue.MASK
                    )
                    RestrictionLevel.OPEN -> PrivacyGroupRestrictions.allPass()
                }
                // Positional order is advertisingId, deviceInfo, appInfo, userInfo, location:
                // STRICT passes only device, app and user info, while MODERATE passes those three
                // and masks advertising id and location.
                1, 2 -> when (finalRestrictionMode) {
                    RestrictionLevel.STRICT -> PrivacyGroupRestrictions(
                        deviceInfo = RestrictionValue.PASS,
                        appInfo = RestrictionValue.PASS,
                        userInfo = RestrictionValue.PASS
                    )
                    RestrictionLevel.MODERATE -> PrivacyGroupRestrictions(
                        RestrictionValue.MASK,
                        RestrictionValue.PASS,
                        RestrictionValue.PASS,
                        RestrictionValue.PASS,
                        RestrictionValue.MASK
                    )
                    RestrictionLevel.OPEN -> PrivacyGroupRestrictions.allPass()
                }
                // These restrictions leave every group passing.
                3, 4 -> PrivacyGroupRestrictions.allPass()
                else -> throw NoWhenBranchMatchedException()
            }
        }

        // Starting from all-pass, each group keeps the lower of the two values by RestrictionValue
        // declaration order, so across all restrictions the earliest-declared value wins per
        // group.
        val groupRestrictions = groups.fold(
            PrivacyGroupRestrictions.allPass()
        ) { total, next ->
            PrivacyGroupRestrictions(
                minOf(total.advertisingId, next.advertisingId),
                minOf(total.deviceInfo, next.deviceInfo),
                minOf(total.appInfo, next.appInfo),
                minOf(total.userInfo, next.userInfo),
                minOf(total.location, next.location)
            )
        }

        val dataRestrictions = DataRestrictionsImpl(
            groupRestrictions,
            publisherSettings,
            platformSettings
        )

        // The session id serves both as an identifier and as the key for the ByteXorEncoder.
        return PrivacyConfig(
            sessionId,
            finalRestrictionMode,
            publisherSettings,
            platformSettings,
            restrictions,
            groupRestrictions,
            dataRestrictions,
            ByteXorEncoder(sessionId),
        )
    }

    /**
     * Every shared setting is written before the Initializer is dispatched at the end, so it runs
     * against the new configuration.
     */
    public fun applyInitResponse(prevToken: String?, response: InitResponse, version: String?) {
        UrlProvider.setAuctionUrlFromInit(response.getEndpoint())

        // Clearing first keeps event types absent from the new response from carrying over.
        trackEventTypes.clear()
        com.google.ads.interactivemedia.v3.impl.e_2.E(trackEventTypes, response.getEventList())

        val eventConfiguration = response.getEventConfiguration()
        // Identity with the default instance means the field was not set, which is stored as null.
        eventConfigHolder.eventConfiguration =
            if (eventConfiguration === AdExtension.EventConfiguration.getDefaultInstance()) null else eventConfiguration

        SessionManager.get().setSessionResetAfter(response.getSessionResetAfter())
        adRequestTmax = response.getAdRequestTmax()
        adNetworksLoadingTimeout = response.getAdNetworksLoadingTimeout()
        NetworkConfig.showWithoutInternet = response.getShowWithoutInternet()

        val tokenConfigurations = response.getTokenConfigurationsList()
        val configurations = TokenConfigStore.configurations
        // Old configurations are dropped; entries whose type name byRemoteName does not recognize
        // are skipped.
        configurations.clear()
        if (tokenConfigurations != null) {
            for (configuration in tokenConfigurations) {
                val format = AdFormat.byRemoteName(configuration.getType()) ?: continue
                configurations[format] = configuration
            }
        }

        // Placement controls are replaced only when the map is non-null; otherwise the previous
        // controls stay.
        val adCachePlacementControlMap = response.getAdCachePlacementControlMap()
        if (adCachePlacementControlMap != null) {
            val placementControls = AdCacheRegistry.placementControls
            placementControls.clear()
            placementControls.putAll(adCachePlacementControlMap)
            // Interstitial and rewarded sizes are summed, a missing entry counting as 0: 4 + 3 = 7
            // updates the cache size, while 2 + 3 = 5 leaves it unchanged.
            var maxCacheSize = adCachePlacementControlMap[AdsType.Interstitial.getName()]?.getMaxCacheSize() ?: 0
            adCachePlacementControlMap[AdsType.Rewarded.getName()]?.let {
                maxCacheSize += it.getMaxCacheSize()
            }
            if (maxCacheSize > 5 && maxCacheSize > 0) {
                CacheSettings.maxCacheSize = maxCacheSize
            }
        }

        val mraidJs = response.getExtras().getInternal().getFieldsMap()["mraid_js"]
        // Only a string value is kept; anything else resets the script to null rather than keeping
        // the previous one.
        MraidUtils.mraidJs = if (mraidJs != null && mraidJs.hasStringValue()) mraidJs.getStringValue() else null

        // Any server mode other than the three listed maps to null.
        val restrictionLevel = when (response.getRestrictionMode()) {
            RestrictionMode.FULL_RESTRICTION -> RestrictionLevel.STRICT
            RestrictionMode.LIMITED_RESTRICTION -> RestrictionLevel.MODERATE
            RestrictionMode.NONE_RESTRICTION -> RestrictionLevel.OPEN
            else -> null
        }
        val onSuccess: Initializer = Initializer(
            this, prevToken, response, version, restrictionLevel, 3
        )
        // The Initializer receives the computed restriction level and runs through runWithContext
        // with this instance's stored context.
        DialogContextFinder.runWithContext(this.context, onSuccess)
    }

    /**
     * A missing key reads as -1, and it or any id not matching a RestrictionLevel gives a null
     * mode, which buildPrivacySettings treats as STRICT.
     */
    public fun getRestrictionSettings(context: Context): PrivacyConfig =
        SharedPreferencesHolder.getPreferences(context).optInt(
            "restriction_mode", -1
        ).let { id ->
            val mode = RestrictionLevel.values().find { it.id == id }
            buildPrivacySettings(mode)
        }

    /**
     * A null or empty cached value triggers a load through the preferences helper, using the
     * holder's lock, and the result is cached in the holder.
     */
    public fun getBmifv(context: Context): String {
        val holder = this.bmifvHolder
        val cached = holder.bmifv?.takeIf { it.isNotEmpty() }
        if (cached == null) {
            val obtained = BidMachineSharedPreferenceKt.obtainBMIFV(context, holder.lock)
            holder.bmifv = obtained
            return obtained
        }
        return cached
    }

    public fun getLastBootupTime(context: Context): Long {
        val cachedBootupTime = this.lastBootupTime
        // A nonzero cached value is returned without touching preferences.
        if (cachedBootupTime != 0L) {
            return cachedBootupTime
        }
        val pref = SharedPreferencesHolder.getPreferences(context)
        var savedBootupTime = pref.optLong("last_bootup_time", 0L)
        // Wall-clock time minus time since boot gives the boot moment: 1,000,000 ms now with
        // 400,000 ms elapsed gives 600,000.
        val newBootupTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        // The saved value is kept when within 3 seconds, so small drift between calls does not
        // rewrite it; a larger gap, as after a reboot or clock change, stores the new value.
        if (abs(savedBootupTime - newBootupTime) > 3000L) {
            pref.saveLong("last_bootup_time", newBootupTime)
            savedBootupTime = newBootupTime
        }
        this.lastBootupTime = savedBootupTime
        return savedBootupTime
    }

    /**
     * Flags change before callbacks are posted, so a callback sees initialization as finished.
     */
    public fun notifyInitializationFinished() {
        Log.d("Notify initialization finished")
        this.initialized.set(true)
        this.initializing.set(false)
        this.initCallbacks.run {
            forEach { listener ->
                listener?.let {
                    DialogContextFinder.runOnUiThread(CallbackTask(it, 4))
                }
            }
            // Emptying the set makes each registered callback fire only once per notification.
            clear()
        }
    }
}
