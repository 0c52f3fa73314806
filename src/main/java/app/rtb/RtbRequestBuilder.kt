/*
 * Assembles RTB request bodies for one ad unit. compose maps the ad unit to a system name and
 * builds one banner or video impression. It turns default regulation, device, app and user objects
 * into maps through the Moshi converter, then overlays any non-null parts of a caller's
 * RtbBodyData. Device fields depend on consent state, the advertising id and the remote country.
 * addExtensions separately writes the remote-config extensions into a body that has already been
 * built, and setObject and setList do the overlaying through the field each type names.
 */
package app.rtb

import dagger.Lazy
import android.content.SharedPreferences
import app.ads.callback.ConsentManager
import environment.EnvironmentInfo
import app.buildinfo.InstalledAppsSource
import app.di.CoreComponentHolder as JsonConverterHolder
import app.network6.MoshiJsonConverter
import app.promo.mapping.MapUtils
import app.remoteconfig.AnalyticsHolder
import app.rtb2.RtbListType
import app.rtb2.RtbObjectType
import com.ixtenix.felis.core.rtb.dto.BannerData
import com.ixtenix.felis.core.rtb.dto.ImpressionData
import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import com.ixtenix.felis.core.rtb.dto.RtbRequestImpressionTypes
import com.ixtenix.felis.core.rtb.dto.VideoData
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import java.util.MissingResourceException
import java.util.UUID
import kotlin.time.Duration.Companion.seconds

internal class RtbRequestBuilder(
    private val environmentInfo: EnvironmentInfo,
    private val config: AnalyticsHolder,
    private val installedAppsProvider: InstalledAppsSource,
    private val compliance: ConsentManager,
    private val sharedPreferences: Lazy<SharedPreferences>
) {
    // Uses the remote config entry of the given ad unit, falling back to the first entry
    suspend fun addExtensions(data: RtbBodyData, systemName: String) {
        // With no remote config, extensions stays null and setObject leaves the body's EXTENSIONS
        // untouched.
        val remoteConfig = config.getRemoteConfig()
        val extensions = (remoteConfig?.entries?.firstOrNull { it.adUnit == systemName }
            ?: remoteConfig?.entries?.firstOrNull())?.extensions
        // Each extension model becomes model id mapped to its entries' inner values; if two models
        // share an id, toMap keeps the later one.
        data.setObject(RtbObjectType.EXTENSIONS, extensions?.values
            ?.map { (model, entries) ->
                Pair(
                    model.id, entries.mapValues { entry -> entry.value?.value }
                )
            }
            ?.toMap())
    }
    /**
     * Throws MissingResourceException when adUnit matches no LanviTecAdUnit. The request id is a
     * random UUID unless data supplies one.
     */
    suspend fun compose(data: RtbBodyData? = null, adUnit: String, placement: String? = null) : RtbBodyData {
        // A case-insensitive exact id match wins; otherwise the first id in entry order that
        // contains adUnit is used. No match, or a null systemName, throws.
        val systemName = (LanviTecAdUnit.entries
            .firstOrNull { it.id.equals(adUnit, ignoreCase = true) }
            ?: LanviTecAdUnit.entries
                .firstOrNull { it.id.contains(adUnit, ignoreCase = true) })
            ?.systemName
            ?: throw MissingResourceException("AdUnitId with name '$adUnit' could not be mapped to a systemName.", null, null)

        // Only exact, case-sensitive equality selects video, so a differently cased name that
        // matched above still gets a banner.
        val impressionTypes = if (adUnit == LanviTecAdUnit.REWARDED.id) {
            listOf(RtbRequestImpressionTypes.VIDEO)
        } else {
            listOf(RtbRequestImpressionTypes.BANNER)
        }

        // This is always a single pair, so compose always produces exactly one impression.
        val impressionTypesWithAdUnit = if (impressionTypes.contains(RtbRequestImpressionTypes.BANNER)) {
            listOf(Pair(RtbRequestImpressionTypes.BANNER, systemName))
        } else {
            listOf(Pair(RtbRequestImpressionTypes.VIDEO, systemName))
        }

        // A non-null data.id later replaces this value.
        val requestId =  UUID.randomUUID().toString()
        // Each default object is converted to a mutable map, so caller maps can later be merged
        // over it; a null conversion gives an empty map. The cast throws if the converter is not a
        // MoshiJsonConverter.
        val regulationsData = ((JsonConverterHolder.getComponent().getJsonConverter() as MoshiJsonConverter)
            .toMap(RtbBodyData.ClientRegulations::class.java, getRegulations()) ?: emptyMap()).toMutableMap()
        val deviceData = ((JsonConverterHolder.getComponent().getJsonConverter() as MoshiJsonConverter)
            .toMap(RtbBodyData.ClientDevice::class.java, buildDevice(placement)) ?: emptyMap()).toMutableMap()
        val appData = ((JsonConverterHolder.getComponent().getJsonConverter() as MoshiJsonConverter)
            .toMap(RtbBodyData.ClientApp::class.java, getClientApp()) ?: emptyMap()).toMutableMap()
        val userData = ((JsonConverterHolder.getComponent().getJsonConverter() as MoshiJsonConverter)
            .toMap(RtbBodyData.ClientUser::class.java, getClientUser()) ?: emptyMap()).toMutableMap()

        // ext holds only the o7xp map built from installed apps, uid and version.
        val extObject = mutableMapOf("o7xp" to buildO7XpExtData())
        val impressions = buildImpressions(impressionTypesWithAdUnit)

        val clientApp = RtbBodyData(
            id = requestId,
            test = getIsTestData(),
            app = appData,
            device = deviceData,
            ext = extObject,
            imp = impressions,
            user = userData,
            regs = regulationsData
        )

        //if data is passed, overwrite what was previously set in the request app
        data?.id?.let { clientApp.id = it }
        // Scalar fields are replaced only when data carries a non-null value.
        data?.test?.let { clientApp.test = it }
        // tmax is always set, either to data's value or to the default of 1500 ms (1.5 seconds).
        clientApp.tmax = data?.tmax ?: 1.5.seconds.inWholeMilliseconds.toInt()
        data?.at?.let { clientApp.at = it }
        data?.secure?.let { clientApp.secure = it }

        // Object maps are merged key by key, and the caller's keys override the defaults.
        clientApp.setObject(RtbObjectType.APP, data?.app)
        clientApp.setObject(RtbObjectType.DEVICE, data?.device)
        clientApp.setObject(RtbObjectType.USER, data?.user)
        clientApp.setObject(RtbObjectType.SITE, data?.site)
        clientApp.setObject(RtbObjectType.SOURCE, data?.source)
        clientApp.setObject(RtbObjectType.REGULATIONS, data?.regs)

        // Lists are replaced whole rather than merged.
        clientApp.setList(RtbListType.W_SEAT, data?.wseat)
        clientApp.setList(RtbListType.B_SEAT, data?.bseat)
        clientApp.setList(RtbListType.CUR, data?.cur)
        clientApp.setList(RtbListType.W_LANG, data?.wlang)
        clientApp.setList(RtbListType.B_CAT, data?.bcat)
        clientApp.setList(RtbListType.B_ADV, data?.badv)
        clientApp.setList(RtbListType.B_APP, data?.bapp)
        //Merge the imps
        data?.imp?.firstOrNull()?.extMap()?.let { extensions ->
            clientApp.imp?.firstOrNull()?.extMap()?.let { thisExtensions ->
                clientApp.imp?.firstOrNull()?.extensionMap = MapUtils.mergeReduce(thisExtensions, extensions.filter {
                    // Only the first impression on each side is used. Caller ext entries survive
                    // only if their map is non-empty, except "adforce", which is kept even when
                    // empty. The survivors are merged into this impression's own ext.
                    it.value.isNotEmpty() || it.key == "adforce"
                }, transform = { it.value })
            }
        }

        // If any default object failed to convert, the returned body carries whatever caller data
        // filled in.
        return clientApp
    }

    private suspend fun buildDevice(adUnit: String?): RtbBodyData.ClientDevice {
        // The placement is passed as adUnit. lmt is 1 when ad tracking is not allowed, and the
        // same value is sent as dnt.
        val lmt = if (!compliance.getConfig().getAdTrackingState(adUnit).isAllowed) 1 else 0
        // ifa is an empty string without consent, and may be null when no advertising id info
        // exists.
        val adId = (if(compliance.getConfig().getAdvertisingIdState().isAllowed) {
            environmentInfo.deviceInfo.advertisingIdInfo?.id
        } else {
            ""
        })
        // A missing or blank remote country code falls back to environmentInfo.getCountryCode().
        val countryCode = (config.getCountry()?.countryCode?.ifBlank { null }
            ?: environmentInfo.getCountryCode())

        // Only geo country, dnt, lmt and ifa are set; all other device fields keep the
        // ClientDevice defaults.
        return RtbBodyData.ClientDevice(
            geo = RtbBodyData.ClientDevice.Geo(
                country = countryCode
            ),
            dnt = lmt,
            lmt = lmt,
            ifa = adId,
        )
    }

    /**
     * These empty defaults produce the base maps that caller objects are overlaid on.
     */
    private fun getClientUser(): RtbBodyData.ClientUser {
        return RtbBodyData.ClientUser()
    }

    private fun getClientApp(): RtbBodyData.ClientApp {
        return  RtbBodyData.ClientApp()
    }

    private fun getRegulations(): RtbBodyData.ClientRegulations {
        return RtbBodyData.ClientRegulations()
    }

    private fun getO7appId(): String = environmentInfo.getVersionName()

    private fun getUid(): String = environmentInfo.uid

    /**
     * Test mode is sent as 1 or 0, read from a stored boolean that defaults to false. The
     * preferences are resolved on first use through the Lazy.
     */
    private fun getIsTestData() = if (sharedPreferences.get().getBoolean("LanviTec.RtbTestMode", false)) 1 else 0

    private fun buildImpressions(impressionData: List<Pair<RtbRequestImpressionTypes, String?>>): List<ImpressionData> {
        // Each pair yields one impression with a fresh UUID and exactly one of video or banner
        // set. With version "1.2" and systemName "Rewarded", tagId is "1.2_rewarded_Android".
        return impressionData.map { (impressionType, systemName) ->
            ImpressionData(
                id = UUID.randomUUID().toString(),
                video = if (impressionType == RtbRequestImpressionTypes.VIDEO) VideoData() else null,
                banner = if (impressionType == RtbRequestImpressionTypes.BANNER) BannerData() else null,
                tagId = "${getO7appId()}_${systemName?.lowercase()}_Android",
                extensionMap = mapOf("o7xp" to buildO7XpImpData(systemName))
            )
        }
    }

    /**
     * installedapps lists only package names, and lv is a fixed string.
     */
    private suspend fun buildO7XpExtData() = mapOf(
        "installedapps" to installedAppsProvider.getInstalledApps().map { it.packageName },
        "uid" to getUid(),
        "platform" to "Android",
        "lv" to "34.4.0",
        "o7AppId" to getO7appId()
    )

    /**
     * adunit is the upper-cased system name and is null when systemName is null.
     */
    private fun buildO7XpImpData(systemName: String?) = mapOf(
        "adunit" to systemName?.uppercase(),
        "api" to "1.0",
    )
}

/** Sets the object of the request that [type] names: [value]'s members over those set before; a null value keeps them. */
internal fun RtbBodyData.setObject(type: RtbObjectType, value: Map<String, Any?>?) {
    // Because the right-hand side of + wins, value's keys replace existing ones, and a null
    // existing map counts as empty.
    if (value != null) type.field.set(this, type.field.get(this).orEmpty() + value)
}

/** Sets the list of the request that [type] names to [value]; a null value keeps the one set before. */
internal fun RtbBodyData.setList(type: RtbListType, value: List<String>?) {
    // The list is replaced outright, with no merging of entries.
    if (value != null) type.field.set(this, value)
}

/** The impression's ext objects by name, as [ImpressionData.normalizedExtensionMap] gives them. */
@Suppress("UNCHECKED_CAST")
internal fun ImpressionData.extMap() = normalizedExtensionMap() as Map<String, Map<Any?, Any?>>
