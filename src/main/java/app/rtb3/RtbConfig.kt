/*
 * Gathers fixed request parameters, service dependencies taken from AppServices and per-bidder
 * lookup maps used to build real-time bidding requests. Kotlin runs the property initializers and
 * both init blocks in source order: the dependency fields first, then the constants, then the user
 * agent, the lazy maps and the grouped bidder maps. The two lazy maps are built by AutoNewsAd on
 * first access, which reading targeting triggers. mapBidderNetworks reads consent and per-network
 * status through the config state cast to ComplianceHelper.
 */
package app.rtb3

import ads.AppServices
import ads.consent.ComplianceHelper
import ads.consent.ConfigState
import ads.consent.PersistenceService
import dramerex.H7_2
import android.content.Context
import app.bidding.AdCapabilities
import environment.EnvironmentInfo
import app.buildinfo.InstalledAppsSource
import app.iap.AdsSettings
import app.legislation.ConsentType
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import java.util.LinkedHashMap
import java.util.Locale

open class RtbConfig(
    appServices: AppServices,
    val appId: String,
    val debugEnabled: Boolean,
    val bidderPayloads: List<AdCapabilities>?,
    val bidFloor: Double?,
    params: List<AdCapabilities>?
) {
    val networkRegistry: ConfigState = appServices.configState
    val persistenceService: PersistenceService = appServices.persistenceService

    val deviceInfo: EnvironmentInfo
    val timeoutConfig: InstalledAppsSource
    val adSettings: AdsSettings

    init {
        val serviceDeps = appServices.serviceDependencies
        deviceInfo = serviceDeps.environmentInfo
        timeoutConfig = serviceDeps.installedAppsSource
        adSettings = serviceDeps.adsSettings
    }

    val protocolVersion: String = "1"
    val platform: String = "Android"
    val apiMajorVersion: Int = 1
    val apiMinorVersion: Int = 1
    val maxImpressions: Int = 7
    val timeoutMillis: Int = 1500
    val language: String = Locale.getDefault().getLanguage()
    val userAgent: String
    val sdkVersion: String
    val supportedMimeTypes: List<String>
    val supportedFormatIds: IntArray
    val lazyNetworkMap: Lazy<Map<String, Any>>
    val lazyPlacementMap: Lazy<Map<String, Any>>
    open val targeting: Map<String, Any> get() = lazyNetworkMap.value

    val bidderNetworks: LinkedHashMap<String, Any>?
    val bidderPayloadIds: LinkedHashMap<String, Any>?

    open fun getSupportedFormats(): IntArray = supportedFormatIds

    companion object {
        @JvmStatic
        fun getAppVersion(context: Context): String? {
            // Any failure while reading package info yields null instead of an exception.
            return try {
                val pkg = context.packageManager.getPackageInfo(context.packageName, 0)
                pkg?.versionName
            } catch (ignored: Throwable) {
                null
            }
        }
    }

    init {
        userAgent = H7_2.j("toString(...)")

        sdkVersion = "9.5.2"
        supportedMimeTypes = listOf("video/mp4")

        supportedFormatIds = intArrayOf(
            1, 4, 2, 5, 3, 6, 7, 8, 11, 12, 13, 14
        )

        // Selectors 0 and 1 choose which map AutoNewsAd builds, and neither is built until its
        // value is first read.
        lazyNetworkMap = lazy(AutoNewsAd(this, 0))
        lazyPlacementMap = lazy(AutoNewsAd(this, 1))

        // Groups the entries by name and merges their values without duplicates
        if (params != null) {
            // Example: entries named x with networks [1, 2] and [2, 3], plus y with [4], give
            // {x=[1, 2, 3], y=[4]}. LinkedHashMap and toSet keep the first-seen order of names and
            // values.
            bidderNetworks = params
                .groupBy({ session: AdCapabilities -> session.name }, { session -> session.networks })
                .mapValuesTo(LinkedHashMap<String, Any>()) { entry -> entry.value.flatten().toSet().toList() }
        } else {
            bidderNetworks = null
        }

        if (params != null) {
            // Same grouping as above, applied to payload IDs.
            val m = params.groupBy({ session: AdCapabilities -> session.name }, { session -> session.payloadIds })
            bidderPayloadIds = m.mapValuesTo(LinkedHashMap<String, Any>()) { entry -> entry.value.flatten().toSet().toList() }
        } else {
            bidderPayloadIds = null
        }
    }

    fun mapBidderNetworks(
        consentType: ConsentType,
        bidderParams: Map<String, RtbBidderPayload>
    ): Map<String, Any>? {
        // The cast throws ClassCastException if the config state is not a ComplianceHelper.
        val complianceHelper = networkRegistry as ComplianceHelper

        // A consent type other than the current one yields null; a match with no bidder params
        // yields an empty map.
        if (complianceHelper.currentConsentType() == consentType) {
            // Bidders without a network ID are dropped. When several bidders share an ID, the last
            // pair wins in toMap.
            val networks = bidderParams.entries.mapNotNull { (_, v) ->
                val networkId = v.getNetworkId()
                if (networkId != null) {
                    val status = complianceHelper.getNetworkStatus(networkId)
                    // The value is 1 only when debugEnabled and the network status are both true,
                    // otherwise 0.
                    val enabled = if (debugEnabled && status.enabled) 1 else 0
                    networkId to enabled
                } else null
            }

            return networks.toMap()
        }
        return null
    }
}
