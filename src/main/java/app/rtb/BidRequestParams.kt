/*
 * Gathers the fixed and derived values that go into a real-time bid request: services taken from
 * AppServices, constant protocol settings, the caller's custom data split into extension and
 * remaining entries, and per-network lists built from the given bids. The constructor derives
 * everything once, so the fields are read-only snapshots. collectBidderNetworks pairs each
 * bidder's network with a consent flag, but only when the legislation service's current regulation
 * matches the one passed in.
 */
package app.rtb

import ads.model.CreativeApi
import android.content.Context
import app.ads.manager.AdsSettings
import ads.AppServices
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import config.EnvironmentInfo
import config.MediaCacheProvider
import lambdas.IndexedLambda
import network.retry.ConfigSource
import network.retry.ConsentState
import ads.consent.ComplianceApi
import privacy.PrivacyRegulation
import util.StringProvider
import java.util.Locale

open class BidRequestParams(
    appServices: AppServices,
    val appId: String?,
    val restricted: Boolean,
    customData: Map<*, *>?,
    val bidFloor: Double?,
    bids: List<CreativeApi>?,
) {
    val bidderRegistry: ComplianceApi = appServices.legislationService
    val networkConfig: ConfigSource = appServices.configSource
    val adConfig: EnvironmentInfo
    val timeouts: MediaCacheProvider
    val clock: AdsSettings
    val apiVersion: String = "1"
    val platform: String = "Android"
    val adapterVersion: Int = 1
    val minBidCount: Int = 1
    val maxDuration: Int = 7
    val timeoutMs: Int = 1500
    val language: String = Locale.getDefault().language
    val agentString: String = StringProvider.get("toString(...)")
    val sdkVersion: String = "8.7.1"
    val supportedMimeTypes: List<String> =
        listOf("video/mp4")

    private val protocols: IntArray =
        intArrayOf(1, 4, 2, 5, 3, 6, 7, 8, 11, 12, 13, 14)

    private val extensionMap: Map<*, *>
    val customData: Map<*, *>?

    val bidsByNetwork: LinkedHashMap<String, Any?>?
    val floorsByNetwork: LinkedHashMap<String, Any?>?

    init {
        val environment = appServices.adEnvironment; adConfig = environment.environmentInfo
        timeouts = environment.mediaCacheProvider
        clock = environment.adsSettings
        // The lazy value is read at once, so it is computed here a single time and cached for both
        // reads. Both casts below throw if IndexedLambda does not yield a Pair of maps.
        val splitData = lazy(IndexedLambda(17, customData))
        extensionMap =
            (splitData.value as Pair<*, *>).second as Map<*, *>
        val remainingData = (splitData.value as Pair<*, *>).first as Map<*, *>
        // An empty remainder is stored as null, so customData is either null or non-empty.
        if (remainingData.isEmpty()) {
            this.customData = null
        } else {
            this.customData = remainingData
        }
        // Per network: the distinct values collected from all of its bids
        if (bids != null) {
            // Example: bid A on network n1 with bannerApi [3,5] and bid B on n1 with [5,7] give n1
            // -> [3,5,7]. Linked maps and the set keep first-seen order.
            val groups = linkedMapOf<String, MutableList<Iterable<Any?>>>()
            for (bid in bids) {
                val networkId = bid.networkId
                (groups.getOrPut(networkId) { ArrayList() }).add(bid.bannerApi)
            }
            val mapped = LinkedHashMap<String, Any?>(groups.size)
            for (entry in groups) {
                mapped[entry.key] = entry.value.flatten().toSet().toList()
            }
            this.bidsByNetwork = mapped
        } else
            this.bidsByNetwork = null
        if (bids != null) {
            // Same grouping as above, but over each bid's videoApi values instead of bannerApi.
            val groups = linkedMapOf<String, MutableList<Iterable<Any?>>>()
            for (bid in bids) {
                val networkId = bid.networkId
                (groups.getOrPut(networkId) { ArrayList() }).add(bid.videoApi)
            }
            val mapped = LinkedHashMap<String, Any?>(groups.size)
            for (entry in groups) {
                mapped[entry.key] = entry.value.flatten().toSet().toList()
            }
            this.floorsByNetwork = mapped
        } else
            this.floorsByNetwork = null
    }

    open fun getExtensionMap(): Map<*, *> = extensionMap

    open fun getProtocols(): IntArray = protocols

    fun collectBidderNetworks(
        regulation: PrivacyRegulation?,
        bidders: Map<String, RtbBidderPayload>,
    ): Map<String, Int>? {
        // This is a reference comparison. If both regulations are null the check passes; any other
        // mismatch returns null rather than an empty map.
        if ((bidderRegistry as ConsentState).currentRegulation() !== regulation) {
            return null
        }
        val entries = bidders.entries
        val list = ArrayList<Pair<String, Int>>()
        for (entry in entries) {
            val id = entry.value.networkId
            // Bidders without a network id are skipped. For duplicate ids the last pair wins,
            // because toMap overwrites earlier keys.
            val pair = if (id != null) {
                val settings = bidderRegistry.networkSettings(id)
                // The flag is 1 only when the params are restricted and the network requires
                // consent; for example, restricted=true with consentRequired=false gives 0.
                val consentValue = if (restricted && settings.consentRequired) 1 else 0
                Pair(id, consentValue)
            } else {
                null
            }
            if (pair != null) {
                list.add(pair)
            }
        }
        return list.toMap()
    }

    companion object {
        fun getAppVersion(context: Context): String? {
            // Any failure looking up the package info yields null instead of throwing.
            val result = runCatching {
                context.packageManager
                    .getPackageInfo(context.packageName, 0)
                    ?.versionName
            }
            return result.getOrNull()
        }
    }
}
