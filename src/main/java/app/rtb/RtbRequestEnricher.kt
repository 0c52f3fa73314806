/*
 * Fills an RTB bid request, held in the target of a ListenerAdapter, with top-level settings, then
 * device, app, extension, impression, regulation, user and source sections, and finally passes the
 * same request to each post-processor in list order. Each fill step reads from the
 * BidRequestParams config, the Android Context and the RtbAdapterPayload and writes one section,
 * so post-processors see, and may overwrite, everything written here. Two steps use runBlocking to
 * read suspend values (media cache and country code), which blocks the calling thread while
 * fillRequest runs. A companion helper turns a winning bid and its targeting map into a string
 * map.
 */
package app.rtb

import display.ProxyFactory
import privacy.ConsentStatus
import privacy.PrivacyRegulation
import app.receiver.AdSize2
import app.flow2.PreferencesUtils
import ads.model.AdType2
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestImpressionTypes
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Banner
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BannerFormat
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Impression
import com.ixtenix.felis.core.rtb.dto.RtbResponseBodyData as RtbResponseBody
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Video
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import io.bidmachine.ListenerAdapter
import util.AdapterImpl3
import kotlinx.coroutines.runBlocking
import bidding.O7hbExtension
import auction.AuctionType
import providers.countryCode
import providers.loadMediaCache
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.webkit.WebSettings

/**
 * [RequestEnricher] implementation for RTB requests
 *
 * Adds information about the device and the app to the RTB request
 * Runs extra RequestEnrichers afterwards to add other data
 */
class RtbRequestEnricher(private val test: Boolean,
                         private val config: BidRequestParams,
                         private val context: Context,
                         private val adapterPayload: RtbAdapterPayload,
                         private val adSize: AdSize2,
                         private val adType: AdType2,
                         private val postProcessors: List<RequestEnricher>,
                         private val extra: String,
                         auctionType: AuctionType) : RequestEnricher {

    /**
     * Mutates and returns the same request object. The test flag is written only when test is true
     * and is otherwise left as it was, and post-processors run last so their values win over any
     * field set here.
     */
    @Throws(InterruptedException::class)
    override fun fillRequest(request: ListenerAdapter, auctionHash: Long?): ListenerAdapter {
        if (test) {
            request.target.test = 1
        }
        request.target.maxExchangeTimeMillis = config.timeoutMs
        request.target.id = config.agentString

        fillDevice(request)
        fillApp(request)
        fillExt(request, auctionHash)
        fillImpressions(request)
        fillRegs(request)
        fillUser(request)
        fillSource(request)

        postProcessors.forEach { processor ->
            processor.fillRequest(request, auctionHash)
        }

        return request

    }

    @Throws(InterruptedException::class)
    private fun fillExt(request: ListenerAdapter, auctionHash: Long?) {
        // runBlocking holds this thread until loadMediaCache returns, and it throws
        // InterruptedException if the thread is interrupted, which is why the exception is
        // declared here and on fillRequest.
        val loadMediaCache = runBlocking { config.timeouts.loadMediaCache() }
        val userId = config.adConfig.userId

        //Obtain data from all bidders
        val bidderBiddingKeys = config.collectBidderNetworks(PrivacyRegulation.GDPR, adapterPayload.bidders)
        // Both lists come from the same payload bidders, queried with different regulation
        // arguments, and go into O7hbExtension as two separate arguments.
        val inactiveBidderNetworks = config.collectBidderNetworks(PrivacyRegulation.LGPD, adapterPayload.bidders)

        val o7hbExt = O7hbExtension(loadMediaCache,
            userId,
            config.additionalData,
            config.clock.isTimeSynced,
            config.clock.isTimeAutomatic,
            config.adConfig.sessionTracker.sessionTime.value.toInt(),
            context.packageName,
            config.platform,
            config.sdkVersion,
            bidderBiddingKeys,
            inactiveBidderNetworks,
            auctionHash,
            config.floorsByNetwork,
            config.bidsByNetwork)

        // Replaces the whole extension map with a single "o7hb" entry, so any earlier extension
        // keys are dropped and further keys must be added after this step.
        request.target.extension = hashMapOf<String, Any>("o7hb" to o7hbExt)

    }

    private fun fillApp(request: ListenerAdapter) {
        val packageName = context.packageName
        // Reverses the package segments, e.g. "com.example.game" becomes "game.example.com".
        val domain = packageName.split(".")
            .reversed()
            .joinToString(".")

        // A nonzero labelRes is resolved through getString for a localized name; otherwise the raw
        // nonLocalizedLabel is used.
        val appName = with(context.applicationInfo) {
            if (labelRes == 0) nonLocalizedLabel.toString() else context.getString(labelRes)
        }

        val appVersion = BidRequestParams.getAppVersion(context)

        val app = AdapterImpl3()
        app["id"] = packageName
        app["bundle"] = packageName
        app["domain"] = domain
        app["name"] = appName

        val publisher = AdapterImpl3()
        // Publisher name and domain are fixed constants and do not depend on the app being run.
        publisher["name"] = "Examplesoft"
        publisher["domain"] = "examplesoft.example"


        app["publisher"] = publisher
        app["ver"] = appVersion

        request.target.app = app
    }

    private fun fillDevice(request: ListenerAdapter) {

        // Any screen size bucket of large or above counts as a tablet; small and normal count as a
        // phone.
        val deviceType = if ((context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            5 //tablet
        } else {
            4 //phone
        }

        // Gives 0 only when config.restricted is true and the consent for appId is allowed; e.g.
        // restricted false gives 1 whatever the consent is.
        val lmt = if (config.bidderRegistry.getUserConsent(config.appId).let { config.restricted && it.allowed }) {
            0
        } else 1

        val dnt = if (config.bidderRegistry.getUserConsent(config.appId).let { config.restricted && it.allowed }) {
            0
        } else 1

        val physicalHeight = ProxyFactory.getScreenSize(context).height
        val physicalWidth = ProxyFactory.getScreenSize(context).width
        // xdpi is truncated, e.g. 403.7 becomes 403.
        val ppi = context.resources.displayMetrics.xdpi.toInt()

        val hwv = Build.HARDWARE
        // The advertising id is sent only when appId is non-null and advertising id settings are
        // enabled; otherwise ifa is an empty string, and it is null when no advertisingIdInfo
        // exists.
        val advId = if (config.appId != null && config.bidderRegistry.configProvider.getConfig().getAdvertisingIdSettings().enabled) {
            config.adConfig.deviceInfo.advertisingIdInfo?.id
        } else ""
        val js = config.adapterVersion
        val language = config.language
        val manufacturer = Build.MANUFACTURER
        val modelDevice = Build.MODEL
        val osv = Build.VERSION.RELEASE
        // getDefaultUserAgent can throw, and any failure falls back to "unknown".
        val userAgent = runCatching { WebSettings.getDefaultUserAgent(context) }.getOrDefault("unknown")
        val pxratio = context.resources.displayMetrics.density

        // 3 for cellular, 2 for wifi, 0 otherwise
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Cellular is checked first, so a network reporting both cellular and wifi gives 3; no
        // active network or no capabilities gives 0.
        val connectionType = connectivityManager.activeNetwork?.let { network ->
            connectivityManager.getNetworkCapabilities(network)?.let { capabilities ->
                when {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 3
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 2
                    else -> 0
                }
            }
        } ?: 0

        val networkConfig = config.networkConfig
        // Blocks until the country code is available; it becomes geo.country below.
        val analyticsInstance = runBlocking { networkConfig.countryCode() }

        val device = AdapterImpl3()
        device["os"] = "Android"
        device["ifa"] = advId
        device["hwv"] = hwv
        device["h"] = physicalHeight
        device["w"] = physicalWidth
        device["ppi"] = ppi
        device["js"] = js
        device["connectiontype"] = connectionType
        device["language"] = language

        // settings
        device["dnt"] = dnt
        device["lmt"] = lmt
        device["ua"] = userAgent
        device["devicetype"] = deviceType

        // geo
        val geo = AdapterImpl3()
        geo["country"] = analyticsInstance

        device["geo"] = geo

        device["osv"] = osv
        device["model"] = modelDevice
        device["make"] = manufacturer
        device["pxratio"] = pxratio

        request.target.device = device
    }

    private fun fillImpressions(request: ListenerAdapter) {
        // Both interstitial types give 1, which becomes the impression's instl value and makes the
        // banner non-expandable; every other type gives 0.
        val adTypeKey = when (adType) {
            AdType2.INTERSTITIAL, AdType2.INTERSTITIAL_VIDEO -> {
                1
            }
            else -> {
                0
            }
        }

        val bidFloor = config.bidFloor

        // E.g. package "com.example.app", REWARDED and platform "android" give
        // "com.example.app_rewarded_android".
        val tagId = context.packageName + "_" + adType.name.lowercase() + "_" + config.platform
        val supportedMimeTypes = config.supportedMimeTypes
        val supportedProtocols = config.protocols
        val maxDuration = config.maxDuration

        // Starts as {3, 5, 6} and gains 7 only when isOmEnabled is exactly true; null counts as
        // not enabled.
        val bannerPositions = mutableSetOf(3, 5, 6).apply {
            if (adapterPayload.isOmEnabled == true) {
                add(7)
            }
        }.toIntArray()
        val minBidCount = config.minBidCount

        val videoProtocols = mutableSetOf(3, 5, 6).apply {
            if (adapterPayload.isOmEnabled == true) {
                add(7)
            }
        }.toIntArray()

        val extension = config.extensionMap
        // False only for REWARDED, where video skip is sent as null; for every other type it is 1.
        val isVideoAllowed = adType != AdType2.REWARDED
        // A non-null list from the payload wins; otherwise REWARDED requests video only and every
        // other type banner only. An empty list from the payload yields neither video nor banner.
        val impressionTypes = adapterPayload.requestImpressionTypes ?: when (adType) {
            AdType2.REWARDED -> {
                listOf(RtbRequestImpressionTypes.VIDEO)
            }
            else -> {
                listOf(RtbRequestImpressionTypes.BANNER)
            }
        }

        val video = if (RtbRequestImpressionTypes.VIDEO in impressionTypes) {
            Video(
                mimes = supportedMimeTypes,
                protocols = supportedProtocols,
                formatWidth = adSize.width,
                formatHeight = adSize.height,
                apis = videoProtocols,
                maxDuration = maxDuration,
                skip = if (isVideoAllowed) {
                    1
                } else {
                    null
                })
        } else {
            null
        }
        val banner = if (RtbRequestImpressionTypes.BANNER in impressionTypes) {
            // The single banner format repeats the ad size given as width and height.
            Banner(
                formats = mutableListOf(BannerFormat(
                    formatWidth = adSize.width,
                    formatHeight = adSize.height)
                ),
                width = adSize.width,
                height = adSize.height,
                position = bannerPositions,
                minCount = minBidCount,
                expandable = adTypeKey != 1)
        } else {
            null
        }
        // Always exactly one impression, whose id comes from config.impressionId.
        val imp = mutableListOf(Impression( // imp
            id = config.impressionId,
            banner = banner,
            video = video,
            tagId = tagId,
            instl = adTypeKey,
            bidFloor = bidFloor,
            extension = extension))

        request.target.impressions = imp
    }

    private fun fillSource(request: ListenerAdapter) {
        // The source section is set only when OM is enabled; otherwise the request's source is
        // left untouched.
        if (adapterPayload.isOmEnabled != true) {
            return
        }

        val appVersion = BidRequestParams.getAppVersion(context)
        val ext = hashMapOf<String, Any>(
            "omidpn" to "Examplesoft",
            "omidpv" to appVersion
        )

        request.target.source = hashMapOf<String, Any>("ext" to ext)
    }

    private fun fillUser(request: ListenerAdapter) {
        // Both yob and gender require isDataSharingAllowed to be exactly true plus the same
        // consent check used for lmt and dnt; a year of birth of zero or below becomes null.
        val yob = if (adapterPayload.isDataSharingAllowed == true && config.bidderRegistry.getUserConsent(config.appId).let { config.restricted && it.allowed }) {
            config.bidderRegistry.getUserProfile(config.appId).yearOfBirth.takeIf { it > 0 }
        } else {
            null
        }

        // The profile gender is cast to String before uppercasing, so a non-String value throws
        // ClassCastException here.
        val gender = if (adapterPayload.isDataSharingAllowed == true && config.bidderRegistry.getUserConsent(config.appId).let { config.restricted && it.allowed }) {
            (config.bidderRegistry.getUserProfile(config.appId).gender as String).uppercase()
        } else {
            null
        }

        // The TCF string is read from default shared preferences; ext gets "consent" only when it
        // is stored, but ext is attached to the user even when empty.
        val tcfString = PreferencesUtils.getDefaultPreferences(context).getString("IABTCF_TCString", null)
        val ext = hashMapOf<String, Any>().apply {
            if (tcfString != null) {
                put("consent", tcfString)
            }
        }

        val user = AdapterImpl3()
        user["yob"] = yob
        user["gender"] = gender
        user["ext"] = ext

        request.target.user = user
    }

    private fun fillRegs(request: ListenerAdapter) {
        val regulation = config.bidderRegistry.jurisdiction
        val consentStatus = config.bidderRegistry.consentStatus
        // coppa is sent as 0 only when consentStatus is PASSED and as 1 for every other status.
        val googleConsent = consentStatus == ConsentStatus.PASSED

        val usPrivacyConsent = PreferencesUtils.getDefaultPreferences(context).getString("IABUSPrivacy_String", null)

        val ext = hashMapOf<String, Any>()

        // GDPR adds gdpr=1, LGPD adds lgpd=1, and any other jurisdiction adds neither key.
        when (regulation) {
            PrivacyRegulation.GDPR -> ext["gdpr".lowercase()] = 1
            PrivacyRegulation.LGPD -> ext["lgpd".lowercase()] = 1
            else -> {}
        }

        val regs = hashMapOf<String, Any>("coppa".lowercase() to if (googleConsent) 0 else 1).apply {

            if (usPrivacyConsent != null) {
                ext.put("us_privacy", usPrivacyConsent)
            }
            // ext is attached only when non-empty, e.g. no matching regulation and no stored US
            // privacy string give regs holding only coppa.
            if (ext.isNotEmpty()) {
                put("ext", ext)
            }
        }

        request.target.regulations = regs
    }

    companion object {
        /**
         * A null auctionId becomes "" and the price is stringified, so price 1.25 with no
         * auctionId and no "hb_bidder" gives {auctionId="", winningBid="1.25"}; revenuePartner
         * appears only when targeting has an "hb_bidder" key.
         */
        @JvmStatic
        fun buildWinningBidData(targeting: Map<String, String>, bid: RtbResponseBody.SeatBid.Bid, auctionId: String?): HashMap<String, String?> {
            val data = HashMap<String, String?>()
            data["auctionId"] = auctionId ?: ""
            data["winningBid"] = bid.price.toString()
            if (targeting.containsKey("hb_bidder")) {
                data["revenuePartner"] = targeting["hb_bidder"]
            }
            return data
        }
    }

}
