/*
 * Fills the RtbRequest held in a builder's target with the request id, device, app, extension, one
 * impression, regulations, user and optional source sections. The values come from the Android
 * Context, the RtbConfig, the adapter payload and default shared preferences. Several values are
 * looked up through blocking coroutine calls on the calling thread. Once its own sections are set,
 * the filler passes the same builder to each extra enricher in list order. A companion helper
 * turns a winning bid into a flat string map of auction metadata.
 */
package app.rtb3

import ads.consent.ComplianceHelper
import ads.rtb2.BidMetadataMap
import ads.rtb2.SdkInitParams
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.webkit.WebSettings
import androidx.preference.PreferenceManager
import app.ads.AdType
import app.ads4.AdSize
import app.buildinfo.AppInfoProvider
import app.extras.AdapterExtras
import app.legislation.JurisdictionZone
import app.legislation.ValidationResult
import app.request.RtbRequestBuilder
import app.util2.AppUtils
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestImpressionTypes
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Banner
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BannerFormat
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Impression
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import com.ixtenix.felis.core.rtb.dto.RtbResponseBodyData as RtbResponseBody
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Video
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import kotlinx.coroutines.runBlocking

/**
 * The identifier becomes the request id, and the handlers run after this filler's own fields are
 * set, so they can overwrite any of them.
 */
class RtbRequestFiller(
    private val testMode: Boolean,
    private val config: RtbConfig,
    private val context: Context,
    private val payload: RtbAdapterPayload,
    private val adSizes: List<AdSize>,
    private val adType: AdType,
    private val handlers: List<RtbRequestEnricher>,
    private val identifier: String,
    extras: AdapterExtras
) : RtbRequestEnricher {

    override fun enrich(builder: RtbRequestBuilder, timeMillis: Long?): RtbRequestBuilder {
        // The test flag is set only in test mode; otherwise the request's default is left alone.
        if (testMode) {
            (builder.target as RtbRequest).setTest(1)
        }

        (builder.target as RtbRequest).setMaxExchangeTimeMillis(config.timeoutMillis)
        val id = identifier
        (builder.target as RtbRequest).setId(id)

        // Because the check uses >=, both large and xlarge screen sizes give 5, and normal or
        // small screens give 4.
        val deviceTypeValue =
            if ((context.resources.configuration.screenLayout and
                        Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE
            ) 5 else 4

        // dnt is 0 only when debugging is enabled and the compliance result for the app id is
        // registered; every other case, including debugEnabled false, gives 1.
        var g1 = 1
        val complianceResult =
            (config.networkRegistry as ComplianceHelper).buildComplianceResult(config.appId)
        if (!(config.debugEnabled && complianceResult.registered)) {
            g1 = 1
        } else {
            g1 = 0
        }

        // lmt follows the same rule as dnt but from a second compliance lookup, so the two values
        // match unless the lookups disagree.
        var h = 1
        val complianceResult2 =
            (config.networkRegistry as ComplianceHelper).buildComplianceResult(config.appId)
        if (!(config.debugEnabled && complianceResult2.registered)) {
            h = 1
        } else {
            h = 0
        }

        val s1 = AppUtils.getScreenSize(context)
        val a2 = s1.height
        val b2 = s1.width

        // ppi is the horizontal dpi truncated to an int, for example 403.4 becomes 403, while
        // pxratio below keeps the float density.
        val pxratio = context.resources.displayMetrics.xdpi.toInt()

        // ifa is an empty string when the app id is null or ad tracking is disabled; otherwise it
        // is the advertising id, which may itself be null.
        val ifa =
            if (config.appId != null && (config.networkRegistry as ComplianceHelper).configProvider
                    .getCompliance().getAdTracking().enabled
            ) (config.appInfo as AppInfoProvider).deviceData.advertisingInfo?.id else ""

        val y = config.jsSupport

        val language = config.language

        // Getting the WebView user agent can throw, and in that case the literal "unknown" is sent
        // instead.
        val userAgent = runCatching { WebSettings.getDefaultUserAgent(context) }.getOrDefault("unknown")

        val is1 = context.getSystemService("connectivity") as ConnectivityManager
        // connectionType stays 0 when there is no active network or no capabilities, and cellular
        // wins when both transports are reported.
        var connectionType = 0
        val activeNetwork = is1.activeNetwork
        if (activeNetwork != null) {
            val networkCapabilities = is1.getNetworkCapabilities(activeNetwork)
            if (networkCapabilities != null) {
                connectionType =
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        3
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        2
                    } else {
                        0
                    }
            }
        }

        // Blocks the current thread until the country code lookup finishes.
        val country: String = runBlocking { config.deviceInfo.getCountryCode() }

        val pxratio2 = context.resources.displayMetrics.density

        val hardware = Build.HARDWARE

        val releaseString = Build.VERSION.RELEASE

        val model = Build.MODEL

        val manufacturerString = Build.MANUFACTURER

        (builder.target as RtbRequest).setDevice(BidMetadataMap().apply {
            put("os", "Android")
            put("ifa", ifa)
            put("hwv", hardware)
            put("h", a2)
            put("w", b2)
            put("ppi", pxratio)
            put("js", y)
            put("connectiontype", connectionType)
            put("language", language)
            put("dnt", g1)
            put("lmt", h)
            put("ua", userAgent)
            put("devicetype", deviceTypeValue)
            put("geo", BidMetadataMap().apply {
                put("country", country)
            })
            put("osv", releaseString)
            put("model", model)
            put("make", manufacturerString)
            put("pxratio", pxratio2)
        })

        val packageName = context.packageName
        // As an example, the package com.example.app gives the domain app.example.com.
        val packageName2 = context.packageName
        // The package name with its segments reversed serves as the app domain
        val packageJoinReversed = packageName2.split(".").reversed()
            .joinToString(separator = ".")
        val applicationInfo = context.applicationInfo
        // A labelRes of 0 means the label has no string resource, so the non-localized label is
        // used instead.
        val packageName3 =
            if (applicationInfo.labelRes == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(
                applicationInfo.labelRes
            )
        val appVersion = config.getAppVersion(context)

        (builder.target as RtbRequest).setApp(
            BidMetadataMap().apply {
                put("id", packageName)
                put("bundle", packageName)
                put("domain", packageJoinReversed)
                put("name", packageName3)
                put("publisher", BidMetadataMap().apply {
                    put("name", "ExampleStudio")
                    put("domain", "examplestudio.example")
                })
                put("ver", appVersion)
            }
        )

        // This call also blocks the calling thread, here until the installed package list is
        // loaded.
        val listOfStringPackageNames: List<String> =
            runBlocking { config.installedAppsSource.loadInstalledPackages() }

        val advertisingId =
            (config.appInfo as AppInfoProvider).getUid()

        val packageName4 = context.packageName

        val bidderPayloadIds = config.bidderPayloadIds

        // These are the config's GDPR and LGPD bidder maps for the payload's bidders, and both go
        // into the extension.
        val map = config.getJurisdictionBidders(JurisdictionZone.GDPR, payload.getBidders())
        val map2 = config.getJurisdictionBidders(JurisdictionZone.LGPD, payload.getBidders())

        val platform = config.platform

        val bidderPayloads = config.bidderPayloads

        val bidderNetworks = config.bidderNetworks

        val limited = config.privacySettings.limited

        val restricted = config.privacySettings.restricted

        val sessionCount: Int =
            (config.appInfo as AppInfoProvider).sessionStore.sessionCount.value

        val mutableMap = config.lazyPlacementMap.value

        // The extension holds one "o7hb" entry that bundles installed packages, uid, placement
        // map, privacy flags, session count and the jurisdiction bidder maps; timeMillis may be
        // null.
        val map5 = HashMap<String, Any>()
        map5["o7hb"] = SdkInitParams(
            listOfStringPackageNames,
            advertisingId,
            mutableMap,
            limited,
            restricted,
            sessionCount,
            packageName4,
            platform,
            bidderPayloadIds,
            map,
            map2,
            timeMillis,
            bidderPayloads,
            bidderNetworks
        )
        (builder.target as RtbRequest).setExtension(map5)

        val tmax = config.protocolVersion
        val adsizes = adSizes
        val adtype = adType

        // instl is 1 for interstitial and rewarded ads and 0 for every other ad type.
        val d5 = adtype == AdType.INTERSTITIAL || adtype == AdType.REWARDED
        val instl = if (d5) 1 else 0
        val packageName5 = context.packageName
        val adString = adType.name

        val lowercase = adString.lowercase()

        // For example, package com.example.app with INTERSTITIAL and platform android gives
        // com.example.app_interstitial_android.
        val bannerId = "${packageName5}_${lowercase}_${config.platform}"
        val equals = java.lang.Boolean.TRUE == payload.isOmEnabled()

        // API frameworks: 3, 5 and 6 for MRAID 1 to 3, 7 for OMID 1
        val bannerApi = listOfNotNull(3, 5, 6, if (equals) 7 else null).toIntArray()
        val maxImps = config.maxImpressions
        val videoMimeTypes = config.videoMimeTypes
        val videoProtocols = config.getVideoProtocols()
        val videoPlacement = config.videoPlacement
        // The video API list is built by the same rule as the banner list, with 7 added only when
        // OM is enabled.
        val equals1 = java.lang.Boolean.TRUE == payload.isOmEnabled()
        val videoApi = listOfNotNull(3, 5, 6, if (equals1) 7 else null).toIntArray()
        val targetingMap = config.getImpressionExtension()
        val bidFloorValue = config.bidFloor
        // The last Video argument is 1 for every ad type except rewarded, which gets null.
        val d1 = adType != AdType.REWARDED

        // The payload's own impression types take priority; without them, rewarded asks for video
        // only and every other type asks for banner only.
        val requestImpressionTypes = payload.getRequestImpressionTypes() ?: (if (adType == AdType.REWARDED) {
            listOf(RtbRequestImpressionTypes.VIDEO)
        } else {
            listOf(RtbRequestImpressionTypes.BANNER)
        })

        // Video takes its width and height from the first ad size, so adSizes must not be empty
        // whenever video is requested.
        val video: Video? = if (requestImpressionTypes.contains(RtbRequestImpressionTypes.VIDEO)) {
            Video(
                videoMimeTypes,
                videoProtocols,
                adsizes[0].width,
                adsizes[0].height,
                videoApi,
                videoPlacement,
                if (d1) 1 else null
            )
        } else {
            null
        }

        // The banner lists every ad size as a format, and its last flag is true only when instl is
        // 0; if the types contain neither banner nor video, both stay null.
        val banner: Banner? = if (requestImpressionTypes.contains(RtbRequestImpressionTypes.BANNER)) {
            Banner.makeFrom(adsizes.map { adSize ->
                BannerFormat(
                    adSize.width,
                    adSize.height
                )
            }, adSizes, bannerApi, maxImps, instl != 1)
        } else {
            null
        }

        // The request always carries exactly one impression, which holds whichever of banner and
        // video were built.
        val element = Impression(
            tmax,
            banner,
            video,
            bannerId,
            instl,
            bidFloorValue,
            targetingMap,
        )

        (builder.target as RtbRequest).setImpressions(mutableListOf<Impression>(element))

        val h1: JurisdictionZone = (config.networkRegistry as ComplianceHelper).getJurisdiction()
        val equals2 = (config.networkRegistry as ComplianceHelper).getStatus() ==
                ValidationResult.PASSED
        val string = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("IABUSPrivacy_String", null)
        val map6 = HashMap<String, Any>()
        val hashMap = HashMap<String, Any>()
        // Only GDPR and LGPD add a lowercase flag set to 1; any other zone adds nothing.
        when (h1) {
            JurisdictionZone.GDPR -> hashMap["GDPR".lowercase()] = 1
            JurisdictionZone.LGPD -> hashMap["LGPD".lowercase()] = 1
            else -> {}
        }

        // coppa is 0 only when the compliance status is PASSED and 1 otherwise.
        map6["COPPA".lowercase()] = if (equals2) 0 else 1
        if (string != null) {
            hashMap["us_privacy"] = string
        }

        // The regulations ext is added only when a jurisdiction flag or a US privacy string is
        // present.
        if (hashMap.isNotEmpty()) {
            map6["ext"] = hashMap
        }
        (builder.target as RtbRequest).setRegulations(map6)

        // Year of birth and gender are sent only when data sharing is explicitly TRUE, debugging
        // is on and the app is registered; otherwise they are null.
        val h2 =
            if ((java.lang.Boolean.TRUE == payload.isDataSharingAllowed()) && config.debugEnabled &&
                (config.networkRegistry as ComplianceHelper).buildComplianceResult(config.appId).registered)
                (config.networkRegistry as ComplianceHelper).getSubjectInfo(config.appId).yearOfBirth
            else null
        val a3 =
            if ((java.lang.Boolean.TRUE == payload.isDataSharingAllowed()) && config.debugEnabled &&
                (config.networkRegistry as ComplianceHelper).buildComplianceResult(config.appId).registered)
                (config.networkRegistry as ComplianceHelper).getSubjectInfo(config.appId).gender?.code?.uppercase()
            else null
        val string2 = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("IABTCF_TCString", null)

        // The TCF consent string goes into user.ext only when the preference exists, but ext
        // itself is always added, even when empty.
        val map12 = HashMap<String, Any>()

        if (string2 != null) {
            map12["consent"] = string2
        }

        // yob and gender are put even when null, so the map holds their keys either way.
        val map11 = BidMetadataMap().apply {
            put("yob", h2)
            put("gender", a3)
            put("ext", map12)
        }

        (builder.target as RtbRequest).setUser(map11)

        val omEnabled = java.lang.Boolean.TRUE == payload.isOmEnabled()
        val omVersion = config.getAppVersion(context)
        // The source section with the OM partner name and version exists only when the payload
        // reports OM enabled, and it reuses the app version.
        if (omEnabled) {
            (builder.target as RtbRequest).setSource(
                HashMap<String, Any>().apply {
                    put("ext", mapOf("omidpn" to "ExampleStudio", "omidpv" to omVersion))
                }
            )
        }
        // Each handler gets the same builder and timeMillis after all fields above are set, in
        // list order.
        handlers.forEach {
            it.enrich(builder, timeMillis)
        }
        return builder
    }

    companion object {
        /**
         * A null auction id becomes an empty string, and the price is stored as its string form.
         */
        @JvmStatic
        fun buildBidMetadata(map: Map<*, *>, bid: RtbResponseBody.SeatBid.Bid, auctionId: String?): HashMap<String, String?> {
            val map2 = HashMap<String, String?>()
            map2["auctionId"] = auctionId ?: ""
            map2["winningBid"] = bid.getPrice().toString()
            // revenuePartner is added only when the hb_bidder key exists, and its value may be
            // null; both paths return the same map.
            if (map.containsKey("hb_bidder")) {
                map2["revenuePartner"] = map["hb_bidder"] as String?
                return map2
            }
            return map2
        }
    }
}
