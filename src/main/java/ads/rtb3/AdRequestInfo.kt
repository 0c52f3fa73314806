package ads.rtb3

import android.content.Context
import android.content.res.Configuration
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import ads.identity.AppContext
import ads.model.Jurisdiction
import ads.model.VendorId
import privacy.PrivacyService
import adapter.registry.EnvironmentHolder
import adapter.registry.SignalProvider
import app.util3.SdkHelpers.Companion.getScreenSizePixels
import app.sdk.init.AppServices
import app.signals.PublisherSignals as PublisherSignalsContext
import java.util.Locale
import java.util.UUID

/**
 * Device, app and consent values for an RTB ad request, each read from the
 * SDK services at construction or [buildBidderConsents] time.
 *
 * @param appServices    Container providing the SDK services read here.
 * @param adNetworkName  Name of the ad network.
 * @param extras         Optional key-value pairs; empty map when absent.
 * @param priceFloor     Price floor of the request.
 * @param idGroups       Optional keyed value lists, merged per key.
 * @param context        Source of the display info; without it there is none.
 */
public open class AdRequestInfo(
    appServices: AppServices,
    adNetworkName: String,
    extras: Map<String, String>?,
    priceFloor: Double?,
    idGroups: List<Pair<String, List<String>>>?,
    context: Context? = null,
) {
    /**
     * Null without a context. A masked screen size of LARGE or XLARGE gives 5; SMALL, NORMAL or
     * undefined gives 4.
     */
    public val displayInfo: DeviceDisplay? = context?.let { ctx ->
        val deviceType = if ((ctx.resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        ) 5 else 4
        val screenSize = getScreenSizePixels(ctx)
        val screenSize2 = getScreenSizePixels(ctx)
        // xdpi is truncated, not rounded: 440.9 becomes 440.
        val ppi = ctx.resources.displayMetrics.xdpi.toInt()
        val density = ctx.resources.displayMetrics.density
        DeviceDisplay(
            deviceType = deviceType,
            screenHeightPx = screenSize.height,
            screenWidthPx = screenSize2.width,
            ppi = ppi,
            density = density,
        )
    }
    public val sdkName: String = "sampleads"
    public val sdkDomain: String = "sampleads.example"
    /**
     * The services below are read once at construction. Only the consent state is read again, in
     * buildBidderConsents.
     */
    public val sessionInfo: SignalProvider =
            appServices.persistenceService
    public val connectionInfo: AppContext =
        (appServices.appContextService as EnvironmentHolder).environmentInfo
    public val telemetry: PublisherSignalsContext =
        appServices.publisherProvidedSignalsContext
    public val adState: PrivacyService =
            appServices.privacyService
    public val apiVersion: String = "1"
    public val platform: String = "android"
    public val adFormat: Int = 1
    public val adCount: Int = 1
    public val protocolVersion: Int = 7
    public val priceFloor: Double? = priceFloor
    public val extras: Map<String, String> = extras ?: emptyMap()
    public val timeoutMs: Int = 1500
    /**
     * Language code only, taken at construction: a default locale of en_US gives "en".
     */
    public val language: String = Locale.getDefault().language
    /**
     * A new random UUID for each instance, so no two request infos share a token.
     */
    public val deviceToken: String = UUID.randomUUID().toString()
    public val sdkVersion: String = "3.3.0"
    public val adapterVersion: String = "0.9.8"
    public val supportedMimeTypes: List<String> = listOf("video/mp4")
    public val supportedApis: IntArray = intArrayOf(1, 4, 2, 5, 3, 6, 7, 8, 11, 12, 13, 14)

    /**
     * Distinct values per key of [idGroups]; null without groups.
     */
    public val groupedValues: LinkedHashMap<String, List<String>>? = idGroups?.let { groups ->
        val grouped = groups.groupBy({ it.first }, { it.second })
        // Key order follows first appearance, and values keep first occurrence. [("a",["1","2"]),
        // ("b",["3"]), ("a",["2","4"])] gives {a=[1,2,4], b=[3]}. An empty list gives an empty
        // map, not null.
        grouped.mapValuesTo(LinkedHashMap(grouped.size)) { (_, values) -> values.flatten().distinct() }
    }

    /**
     * Distinct values per key of [idGroups]; null without groups.
     */
    public val optionalGroups: LinkedHashMap<String, List<String>>? = idGroups?.let { groups ->
        val grouped = groups.groupBy({ it.first }, { it.second })
        // Built the same way as groupedValues but as its own map, so changing one does not affect
        // the other.
        grouped.mapValuesTo(LinkedHashMap(grouped.size)) { (_, values) -> values.flatten().distinct() }
    }

    /**
     * Builds per-bidder consent entries for [forJurisdiction].
     *
     * Each bidder whose network has a stored consent value maps to 1 when
     * consent was given and 0 when it was refused; others are left out.
     *
     * @param forJurisdiction  Jurisdiction the stored consent has to belong to.
     * @param bidderRegistry   Bidder slug → bidder payload map.
     * @return Bidder-slug → value map, or `null` when there is no consent
     *         record for [forJurisdiction].
     */
    public fun buildBidderConsents(forJurisdiction: Jurisdiction, bidderRegistry: Map<String, RtbBidderPayload>): Map<String, Int>? {
        // The current flow value is read on each call, not cached.
        val userConsent = adState.userConsent.value
        // There is also no result when the stored consent belongs to another jurisdiction.
        if (userConsent == null || userConsent.jurisdiction != forJurisdiction) {
            return null
        }
        // A bidder is dropped if it lacks a networkId or a stored consent for that network. The
        // result can be empty rather than null.
        return bidderRegistry.entries.mapNotNull { entry ->
            val networkId = entry.value.networkId ?: return@mapNotNull null
            val consent = userConsent.consents[VendorId(networkId)] ?: return@mapNotNull null
            entry.key to (if (consent) 1 else 0)
        }.toMap()
    }

    public companion object {
        /** Version name of the app, or null when it can't be read. */
        @JvmStatic
        public fun getAppVersionName(context: Context): String? = runCatching {
            // A lookup failure becomes null, and versionName itself may also be null.
            context.packageManager.getPackageInfo(context.packageName, 0)?.versionName
        }.getOrNull()
    }
}
