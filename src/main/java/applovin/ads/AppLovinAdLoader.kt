package applovin.ads

import adapter.init.SingleFlight
import ads.mediation.AdSize2
import ads.mediation.AnchoredAdaptiveSize
import ads.mediation.InlineAdaptiveSize
import ads.mediation.LargeBannerSize
import ads.mediation.StandardBannerSize
import ads.mediation.MediationLoadHint
import android.content.Context
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxAdViewConfiguration
import app.ads6.AppLovinInitializer
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkUtils
import com.elvelin.sirius.adapters.applovin.placements.AppLovinPlacementData
import debug.AdDebugFlags
import kotlinx.coroutines.withTimeoutOrNull
import logging.AppLovinLoggers as Logging
import applovin.ads.SdkInitConfig
import kotlin.math.min
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Initializes the AppLovin MAX SDK and loads banner, interstitial and rewarded ads.
 */
internal object AppLovinAdLoader {

    /**
     * Keyed by sdk key in initializeSdk, so overlapping calls with the same key share one
     * initialization and its result.
     */
    private val initLock = SingleFlight()

    internal fun logInternal(message: String) = RewardedLogger.logInternal(message)

    // Zone ids whose placement has caching turned off.
    private val activeZoneIds = LinkedHashSet<String>()

    // Timeout for one SDK initialization attempt.
    private val initTimeoutMs: Duration = 25.seconds


    /**
     * Rewarded loads for a zone wait here until a shown ad for that zone finishes;
     * GatedRewardedAdListener registers and completes each show.
     */
    internal val rewardedShowGate = RewardedLoadTracker()

    // Rewarded ads currently held per zone id.
    private val rewardedAds = HashMap<String, RewardedAdHolder>()

    /**
     * Removes [zoneId] from `activeZoneIds` when [caching] is on and adds it otherwise;
     * the updated list is reported only when the set actually changed.
     */
    internal fun updateActiveZone(context: Context, zoneId: String, caching: Boolean) {
        // The set is mutated and logged under one lock, so the logged list always reflects this
        // change; LinkedHashSet keeps ids in insertion order.
        synchronized(activeZoneIds) {
            // remove and add return false for an absent or duplicate id, so a repeated call with
            // the same caching flag logs nothing.
            val changed = if (caching) {
                activeZoneIds.remove(zoneId)
            } else {
                activeZoneIds.add(zoneId)
            }
            if (changed) {
                RewardedLogger.logInternal(
                    "Applovin zone ids updated: ${activeZoneIds.joinToString(", ")}",
                    context,
                )
            }
        }
    }

    /**
     * Test device advertising ids are only resolved in test mode; an id that
     * can't be resolved yields an empty list.
     */
    internal fun resolveTestDeviceAdvertisingIds(config: SdkInitConfig): List<String> {
        // Either flag enables test mode; with both off, no advertising id lookup is made.
        if (!config.debugMode && !AdDebugFlags.forceTestMode) {
            return emptyList()
        }
        val result = AppLovinInitializer.fetchTestDeviceAdvertisingId(config.context)
        val error = result.exceptionOrNull()
        if (error == null) {
            Logging.logger().debug("Resolved test device advertising id")
        } else {
            Logging.logger().error(error)
        }
        // A failed lookup adds no element, so the list holds zero or one id.
        return listOfNotNull(result.getOrNull())
    }

    /**
     * Forwards each entry of the `applovin` sub-map of the publisher params
     * through [forward], skipping null keys.
     */
    internal fun forwardPublisherParams(
        params: Map<String, Any?>?,
        label: String,
        forward: (String, Any?) -> Unit,
    ) {
        (params?.get("applovin") as? Map<*, *>)
            ?.forEach { (key, value) ->
                if (key != null) {
                    // Non-string keys are forwarded through toString, e.g. the key 5 is sent as
                    // "5".
                    val name = key.toString()
                    RewardedLogger.logInternal("$label publisher custom param: $name=$value")
                    forward(name, value)
                }
            }
    }

    /**
     * Sets the per-ad extra params shared by interstitial and rewarded ads:
     * `disable_auto_retries` when the placement turns auto-retry off, then the
     * publisher params, then the floor price of [load] when it has one.
     */
    internal fun applyExtraParams(
        label: String,
        load: MediationLoadHint?,
        placement: AppLovinPlacementData,
        publisherParams: Map<String, Any?>?,
        setExtra: (key: String, value: String) -> Unit,
        setPublisherParam: (key: String, value: Any?) -> Unit,
    ) {
        // Nothing is set while auto-retry is on, so the SDK keeps its own retry behaviour.
        if (!placement.isAutoRetryEnabled) {
            RewardedLogger.logInternal("$label extra param: disable_auto_retries=true")
            setExtra("disable_auto_retries", "true")
        }

        // Publisher custom targeting
        forwardPublisherParams(publisherParams, label, setPublisherParam)

        // Sent as a decimal string, e.g. a floor of 2 becomes "2.0"; with no hint or no floor
        // price the key is not set.
        load?.floorPrice?.toDouble()?.let {
            RewardedLogger.logInternal("Floor price: $it")
            setExtra("jC7Fp", it.toString())
        }
    }

    /**
     * Applies the logging settings, then initializes the SDK through [initLock] so
     * overlapping calls for the same sdk key share one initialization.
     * Returns false when initialization did not complete.
     */
    internal suspend fun initializeSdk(config: SdkInitConfig): Boolean {
        // Settings are applied before initialization.
        AppLovinSdk.getInstance(config.context).settings.also {

            // Verbose logging is on if either the global config or this init config asks for it.
            it.setVerboseLogging(AdDebugFlags.verboseLogging || config.verboseLogging)
            it.setCreativeDebuggerEnabled(AdDebugFlags.creativeDebuggerEnabled)
        }

        // A second call with the same sdk key while one is running awaits that run instead of
        // starting another.
        val success = initLock.runSingleFlight(config.sdkKey) {
            initializeSdkCoroutine(config)
        }

        if (!success) RewardedLogger.logInternal("Applovin max sdk initialization timed out; will retry on the next load")

        return success
    }

    private suspend inline fun initializeSdkCoroutine(config: SdkInitConfig): Boolean {
        // withTimeoutOrNull yields null on timeout, which the comparison turns into false;
        // resolving test device ids also counts against this timeout.
        return withTimeoutOrNull(initTimeoutMs) {
            val sdk: AppLovinSdk = AppLovinSdk.getInstance(config.context)
            val testIds = resolveTestDeviceAdvertisingIds(config)
            suspendCancellableCoroutine<Unit> { cont ->
                sdk.initialize(config.toAppLovinAdSdkConfiguration(testIds)) { if (cont.isActive) cont.resume(Unit) }
            }
        } != null
    }

    fun loadInterstitial(
        context: Context,
        load: MediationLoadHint?,
        placement: AppLovinPlacementData,
        listener: MaxAdListener,
        revenue: (MaxAd) -> Unit,
        publisherParams: Map<String, Any?>? = null,
    ): MaxInterstitialAd {
        // The zone's caching state is recorded on every load, before the ad is created.
        updateActiveZone(context, placement.zoneId, placement.caching)
        return MaxInterstitialAd(placement.zoneId, context).also { ad ->
            ad.setListener(listener)
            ad.setRevenueListener { revenue(it) }
            applyExtraParams(
                "Interstitial",
                load,
                placement,
                publisherParams,
                setExtra = ad::setExtraParameter,
                setPublisherParam = ad::setLocalExtraParameter
            )
            // Listener, revenue callback and extra params are all set first so this load sees
            // them.
            ad.loadAd()
        }
    }

    /**
     * Waits until a rewarded ad shown for the same zone has finished, then loads
     * a new one, destroying any ad still held for that zone.
     * Returns null when [isAlive] reports that the caller is gone.
     */
    suspend fun loadRewarded(
        context: Context,
        load: MediationLoadHint?,
        placement: AppLovinPlacementData,
        listener: MaxRewardedAdListener,
        revenue: (MaxAd) -> Unit,
        publisherParams: Map<String, Any?>? = null,
        owner: Any,
        isAlive: () -> Boolean,
    ): MaxRewardedAd? {
        val zoneId = placement.zoneId
        // Waiting before taking the lock means a new load never replaces an ad that is still on
        // screen for this zone.
        rewardedShowGate.awaitShowFinish(zoneId)

        // Check, replace and register under one lock so the zone holds a single ad.
        return synchronized(rewardedAds) {
            // Checked after the wait because the caller can be cleaned up while suspended; a
            // dropped load leaves rewardedAds untouched.
            if (!isAlive()) {
                RewardedLogger.logInternal("Rewarded load for $zoneId dropped: adapter cleaned up while waiting")
                return@synchronized null
            }
            updateActiveZone(context, zoneId, placement.caching)

            // Any earlier ad for the zone is destroyed whichever owner registered it, so each zone
            // holds at most one ad.
            rewardedAds.remove(zoneId)?.let { displaced ->
                RewardedLogger.logInternal("Rewarded load for $zoneId takes the zone over from an earlier load")
                displaced.rewardedAd.destroy() // force release old ad
            }

            val rewardedAd = MaxRewardedAd.getInstance(zoneId, context)
            rewardedAds[zoneId] = RewardedAdHolder(owner, rewardedAd)
            // The wrapper feeds display and hide events into the gate that later loads wait on.
            rewardedAd.setListener(GatedRewardedAdListener(listener, zoneId, rewardedShowGate))
            rewardedAd.setRevenueListener { revenue(it) }

            applyExtraParams(
                "Rewarded",
                load,
                placement,
                publisherParams,
                setExtra = rewardedAd::setExtraParameter,
                setPublisherParam = rewardedAd::setLocalExtraParameter,
            )

            // Loading inside the lock keeps register-and-load atomic against other loads of the
            // same zone.
            rewardedAd.loadAd()
            rewardedAd
        }
    }

    /**
     * Builds a [MaxAdView] for [bannerSize], sizes its layout params in pixels,
     * sets the extra params, stops auto refresh and starts loading.
     */
    fun loadBanner(
        load: MediationLoadHint?,
        placement: AppLovinPlacementData,
        bannerSize: AdSize2,
        activityWidthDp: Int?,
        listener: MaxAdViewAdListener,
        revenue: (MaxAd) -> Unit,
        publisherParams: Map<String, Any?>? = null,
        displayContext: Context,
    ): MaxAdView {
        // A positive width is capped at the screen width when that is known.
        val sw = displayContext.resources.configuration.screenWidthDp
        // Null or non-positive widths become null; otherwise capped, e.g. 400 on a 360 dp screen
        // gives 360, and with screen width 0 the 400 is kept.
        val activityWidthDp = activityWidthDp?.takeIf { it > 0 }?.let {
            if (sw > 0) min(it, sw) else it
        }

        // An adaptive size constructed without an explicit width adopts the
        // activity's available width (activityWidthDp) when the caller supplies
        // one, so the ad is sized to the real container; an explicit width is
        // left as a fixed size regardless.
        val resolved = if (activityWidthDp != null && bannerSize != StandardBannerSize) when (bannerSize) {
            // Needed only to make the when exhaustive; the outer condition already excludes
            // Standard.
            StandardBannerSize, LargeBannerSize -> bannerSize
            is AnchoredAdaptiveSize -> if (bannerSize.width != null) bannerSize else AnchoredAdaptiveSize(width = activityWidthDp)
            is InlineAdaptiveSize -> if (bannerSize.width != null) bannerSize else bannerSize.copy(width = activityWidthDp)
        } else bannerSize

        val zoneId = placement.zoneId

        // Map the resolved size onto the adaptive type of the view configuration; -1 leaves a value unset.
        val configuration = MaxAdViewConfiguration.builder()
        when (resolved) {
            StandardBannerSize, LargeBannerSize -> configuration.setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.NONE)

            is AnchoredAdaptiveSize -> {
                configuration.setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED)
                configuration.setAdaptiveWidth(resolved.width ?: -1)
            }

            is InlineAdaptiveSize -> {
                configuration.setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.INLINE)
                configuration.setAdaptiveWidth(resolved.width ?: -1)
                configuration.setInlineMaximumHeight(resolved.height ?: -1)
            }
        }

        // The served SDK (13.1.0) has no MaxAdView(zone, configuration): the view is built with the
        // context and takes the configuration as its extra parameters.
        val ad = MaxAdView(zoneId, displayContext).also { configuration.build().applyTo(it) }

        // FrameLayout.LayoutParams takes pixels; the width comes from the requested size,
        // and without a width the view matches its parent (-1).
        val intrinsicWidthDp = when (bannerSize) {
            // Uses the requested size, not the resolved one, so an Anchored size without a width
            // gets config width 360 from the activity but layout width -1.
            StandardBannerSize, LargeBannerSize -> 320
            is AnchoredAdaptiveSize -> bannerSize.width
            is InlineAdaptiveSize -> bannerSize.width
        }

        // dpToPx scales by density, e.g. 320 dp at density 2 gives 640 px.
        val widthPx = intrinsicWidthDp?.let { AppLovinSdkUtils.dpToPx(displayContext, it) } ?: -1

        // Height: AppLovin's adaptive size for the width, else the adaptive size
        // for the screen, else the standard banner format size.
        val heightDp = when (resolved) {
            // Together with the 320 dp width this gives the fixed 320x50 standard banner.
            StandardBannerSize -> 50
            LargeBannerSize -> 250
            is AnchoredAdaptiveSize ->
                (resolved.width?.let { widthDp -> MaxAdFormat.BANNER.getAdaptiveSize(widthDp, displayContext) }
                    ?: MaxAdFormat.BANNER.getAdaptiveSize(displayContext)
                    ?: MaxAdFormat.BANNER.size).height

            is InlineAdaptiveSize -> // An explicit maximum height wins over the adaptive height.
                resolved.height ?: (resolved.width?.let { widthDp ->
                    MaxAdFormat.BANNER.getAdaptiveSize(widthDp, displayContext)
                }
                    ?: MaxAdFormat.BANNER.getAdaptiveSize(displayContext)
                    ?: MaxAdFormat.BANNER.size).height
        }

        // The height is always a fixed pixel value, even when the width matches the parent.
        val heightPx = AppLovinSdkUtils.dpToPx(displayContext, heightDp)

        ad.layoutParams = FrameLayout.LayoutParams(widthPx, heightPx)

        ad.setListener(listener)
        ad.setRevenueListener { revenue(it) }

        // A placement without caching disables precaching for the banner.
        if(!placement.caching) {
            RewardedLogger.logInternal("Banner extra param: disable_precache=true")
            ad.setExtraParameter("disable_precache", "true")
        }

        if(!placement.isAutoRetryEnabled) {
            RewardedLogger.logInternal("Banner extra param: disable_auto_retries=true")
            ad.setExtraParameter("disable_auto_retries", "true")
        }

        // Publisher custom params, forwarded the same way as for interstitial/rewarded.
        forwardPublisherParams(publisherParams, "Banner") { name, value -> ad.setLocalExtraParameter(name, value) }

        load?.floorPrice?.toDouble()?.let {
            RewardedLogger.logInternal("Floor price: $it")
            ad.setExtraParameter("jC7Fp", it.toString())
        }

        // Set before stopAutoRefresh and loadAd, so both the stop and the first load see it.
        ad.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
        ad.stopAutoRefresh()
        RewardedLogger.logInternal("Banner extra param: allow_pause_auto_refresh_immediately=true, auto refresh stopped")

        ad.loadAd()

        return ad
    }
}
