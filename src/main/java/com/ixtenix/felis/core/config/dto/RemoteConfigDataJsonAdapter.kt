/*
 * Converts RemoteConfigData to and from a JSON object with 27 keys, most of them abbreviated.
 * fromJson reads the object once. It matches each key by its index in the options table, decodes
 * the value with a delegate adapter for that type, and clears that index's bit in a mask. The mask
 * then picks one of two constructors: the plain one when every key was present, or a synthetic one
 * found by reflection, which fills in the parameters that were absent. toJson writes all 27 keys
 * in table order. The delegate adapters are fetched once per adapter instance, and the reflective
 * constructor is cached after its first lookup.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Moshi adapter that reads and writes [RemoteConfigData] under its short JSON keys.
 */
internal class RemoteConfigDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RemoteConfigData>() {
    /**
     * The position of a key here is the index that selectName returns, the branch that fromJson
     * takes, and the bit (1 shl index) that mask0 clears. Reordering entries without renumbering
     * those branches and masks would route values into the wrong fields. Matching is exact, so
     * "pC" (index 23) and "pc" (index 24) are separate keys.
     */
    private val options =
        JsonReader.Options.of(
            "THIS_IS_A_BACKEND_OVERRIDDEN_GRID",
            "gts",
            "eAs",
            "sDL",
            "generatedUid",
            "clientCountryCode",
            "uSD",
            "dI",
            "nUB",
            "updateUrl",
            "updateTitle",
            "updateAction",
            "ad",
            "activeEventGroups",
            "reportingId",
            "firstInstall",
            "uD",
            "h",
            "vGU",
            "ext",
            "cT",
            "dGC",
            "aAGC",
            "pC",
            "pc",
            "c7",
            "xp",
        )
    /**
     * This one adapter serves every String? field, at indexes 0, 4, 5, 9, 10, 11, 14 and 18, in
     * both directions.
     */
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "backendOverriddenGrid")
    /**
     * It asks for the boxed java.lang.Long class, whose Moshi adapter accepts a JSON null and
     * yields a null gts instead of failing as the primitive long adapter would.
     */
    private val nullableLongAdapter = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "gts")
    /**
     * The element type is built with Types.newParameterizedType, so Moshi decodes each element as
     * ExternalAppData rather than as an untyped map.
     */
    private val nullableListOfExternalAppDataAdapter =
        moshi.adapter<List<ExternalAppData>?>(
            Types.newParameterizedType(List::class.java, ExternalAppData::class.java),
            emptySet(),
            "externalApps",
        )
    private val nullableServiceDiscoveryDataAdapter =
        moshi.adapter<ServiceDiscoveryData?>(ServiceDiscoveryData::class.java, emptySet(), "serviceDiscovery")
    private val nullableUserSupportDataAdapter =
        moshi.adapter<UserSupportData?>(
            UserSupportData::class.java,
            emptySet(),
            "userSupport",
        )
    private val nullableDeviceInfoDataAdapter =
        moshi.adapter<DeviceInfoData?>(
            DeviceInfoData::class.java,
            emptySet(),
            "deviceInfo",
        )
    private val nullableNativePrivacyPolicyBannerDataAdapter =
        moshi.adapter<NativePrivacyPolicyBannerData?>(
            NativePrivacyPolicyBannerData::class.java,
            emptySet(),
            "nativePrivacyPolicyBanner",
        )
    private val nullableAdDataAdapter = moshi.adapter<Ad?>(Ad::class.java, emptySet(), "ad")
    private val nullableListOfStringAdapter =
        moshi.adapter<List<String>?>(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "activeEventGroups",
        )
    /**
     * The boxed Boolean adapter is shared by firstInstall (index 15) and h (index 17), so both can
     * be null.
     */
    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "firstInstall")
    private val nullableUserDataAdapter = moshi.adapter<UserData?>(UserData::class.java, emptySet(), "userData")
    private val nullableExtAdapter = moshi.adapter<Ext?>(Ext::class.java, emptySet(), "ext")
    private val nullableConnectivityTestDataAdapter =
        moshi.adapter<ConnectivityTestData?>(
            ConnectivityTestData::class.java,
            emptySet(),
            "connectivityTest",
        )
    private val nullableDebugGridConfigDataAdapter =
        moshi.adapter<DebugGridConfigData?>(
            DebugGridConfigData::class.java,
            emptySet(),
            "debugGridConfig",
        )
    private val nullableAntiAddictionDataAdapter =
        moshi.adapter<AntiAddictionData?>(AntiAddictionData::class.java, emptySet(), "antiAddiction")
    private val nullablePrivacyConfigurationDataAdapter =
        moshi.adapter<PrivacyConfigurationData?>(
            PrivacyConfigurationData::class.java,
            emptySet(),
            "privacyConfiguration",
        )
    private val nullablePromoDataAdapter = moshi.adapter<PromoData?>(PromoData::class.java, emptySet(), "promoData")
    private val nullableConfig7DataAdapter =
        moshi.adapter<Config7Data?>(
            Config7Data::class.java,
            emptySet(),
            "config7",
        )
    private val nullableLanviTecDataAdapter =
        moshi.adapter<LanviTecData?>(
            LanviTecData::class.java,
            emptySet(),
            "lanviTec",
        )

    @Volatile
    private var constructorRef: Constructor<RemoteConfigData>? = null

    /**
     * Unknown keys are skipped. Each known key's value goes into a local and clears its bit. A
     * repeated key overwrites the earlier value. A key given an explicit JSON null still clears
     * its bit, so the null is passed on and does not trigger a default. If a value has the wrong
     * JSON type, its delegate adapter throws and the read stops there.
     */
    override fun fromJson(reader: JsonReader): RemoteConfigData {
        var backendOverriddenGrid: String? = null
        var gts: Long? = null
        var externalApps: List<ExternalAppData>? = null
        var serviceDiscovery: ServiceDiscoveryData? = null
        var generatedUid: String? = null
        var clientCountryCode: String? = null
        var userSupport: UserSupportData? = null
        var deviceInfo: DeviceInfoData? = null
        var nativePrivacyPolicyBanner: NativePrivacyPolicyBannerData? = null
        var updateUrl: String? = null
        var updateTitle: String? = null
        var updateAction: String? = null
        var ad: Ad? = null
        var activeEventGroups: List<String>? = null
        var reportingId: String? = null
        var firstInstall: Boolean? = null
        var userData: UserData? = null
        var h: Boolean? = null
        var vGU: String? = null
        var ext: Ext? = null
        var connectivityTest: ConnectivityTestData? = null
        var debugGridConfig: DebugGridConfigData? = null
        var antiAddiction: AntiAddictionData? = null
        var privacyConfiguration: PrivacyConfigurationData? = null
        var promoData: PromoData? = null
        var config7: Config7Data? = null
        var lanviTec: LanviTecData? = null
        // All 32 bits start set. Bits 0..26 are cleared as keys 0..26 arrive, and bits 27..31
        // always stay set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // No key matched (selectName returned -1) and the name is still unread, so the
                    // name and its whole value, nested objects and arrays included, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    backendOverriddenGrid = stringAdapter.fromJson(reader)
                    // 1.inv() clears bit 0 to mark backendOverriddenGrid as supplied. Each later
                    // branch clears bit n with 2^n, up to 67108864 = 2^26 for index 26.
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    gts = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                // A JSON null here gives a null list, not an empty one; the same holds for
                // activeEventGroups.
                2 -> {
                    externalApps = nullableListOfExternalAppDataAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    serviceDiscovery = nullableServiceDiscoveryDataAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    generatedUid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    clientCountryCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }

                6 -> {
                    userSupport = nullableUserSupportDataAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }

                7 -> {
                    deviceInfo = nullableDeviceInfoDataAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }

                8 -> {
                    nativePrivacyPolicyBanner = nullableNativePrivacyPolicyBannerDataAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }

                9 -> {
                    updateUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }

                10 -> {
                    updateTitle = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }

                11 -> {
                    updateAction = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }

                12 -> {
                    ad = nullableAdDataAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }

                13 -> {
                    activeEventGroups = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }

                14 -> {
                    reportingId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 16384.inv()
                }

                15 -> {
                    firstInstall = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 32768.inv()
                }

                16 -> {
                    userData = nullableUserDataAdapter.fromJson(reader)
                    mask0 = mask0 and 65536.inv()
                }

                17 -> {
                    h = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 131072.inv()
                }

                18 -> {
                    vGU = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 262144.inv()
                }

                19 -> {
                    ext = nullableExtAdapter.fromJson(reader)
                    mask0 = mask0 and 524288.inv()
                }

                20 -> {
                    connectivityTest = nullableConnectivityTestDataAdapter.fromJson(reader)
                    mask0 = mask0 and 1048576.inv()
                }

                21 -> {
                    debugGridConfig = nullableDebugGridConfigDataAdapter.fromJson(reader)
                    mask0 = mask0 and 2097152.inv()
                }

                22 -> {
                    antiAddiction = nullableAntiAddictionDataAdapter.fromJson(reader)
                    mask0 = mask0 and 4194304.inv()
                }

                23 -> {
                    privacyConfiguration = nullablePrivacyConfigurationDataAdapter.fromJson(reader)
                    mask0 = mask0 and 8388608.inv()
                }

                24 -> {
                    promoData = nullablePromoDataAdapter.fromJson(reader)
                    mask0 = mask0 and 16777216.inv()
                }

                25 -> {
                    config7 = nullableConfig7DataAdapter.fromJson(reader)
                    mask0 = mask0 and 33554432.inv()
                }

                26 -> {
                    lanviTec = nullableLanviTecDataAdapter.fromJson(reader)
                    mask0 = mask0 and 67108864.inv()
                }
            }
        }
        // Consumes the closing brace, leaving the reader just past this object for whoever reads
        // the enclosing JSON.
        reader.endObject()
        // 0xF8000000 is a Long literal, and toInt() turns it into -134217728. That is mask0 with
        // bits 0..26 all cleared, meaning each of the 27 keys appeared at least once, so every
        // argument is known and the ordinary constructor can be called directly.
        if (mask0 == (0xF8000000).toInt()) {
            return RemoteConfigData(
                backendOverriddenGrid = backendOverriddenGrid,
                gts = gts,
                externalApps = externalApps,
                serviceDiscovery = serviceDiscovery,
                generatedUid = generatedUid,
                clientCountryCode = clientCountryCode,
                userSupport = userSupport,
                deviceInfo = deviceInfo,
                nativePrivacyPolicyBanner = nativePrivacyPolicyBanner,
                updateUrl = updateUrl,
                updateTitle = updateTitle,
                updateAction = updateAction,
                ad = ad,
                activeEventGroups = activeEventGroups,
                reportingId = reportingId,
                firstInstall = firstInstall,
                userData = userData,
                h = h,
                vGU = vGU,
                ext = ext,
                connectivityTest = connectivityTest,
                debugGridConfig = debugGridConfig,
                antiAddiction = antiAddiction,
                privacyConfiguration = privacyConfiguration,
                promoData = promoData,
                config7 = config7,
                lanviTec = lanviTec,
            )
        } else {
            // At least one key was absent. Kotlin's defaults constructor takes the 27 arguments
            // plus an Int mask and a DefaultConstructorMarker, and it uses a parameter's declared
            // default wherever its bit is set. For example, JSON with every key except "gts"
            // leaves mask0 = 0xF8000002, so only gts takes its default. These parameter types must
            // match the data class constructor exactly and in order, or getDeclaredConstructor
            // throws NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructor =
                constructorRef ?: RemoteConfigData::class.java.getDeclaredConstructor(
                    String::class.java,
                    Long::class.javaObjectType,
                    List::class.java,
                    ServiceDiscoveryData::class.java,
                    String::class.java,
                    String::class.java,
                    UserSupportData::class.java,
                    DeviceInfoData::class.java,
                    NativePrivacyPolicyBannerData::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Ad::class.java,
                    List::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    UserData::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    Ext::class.java,
                    ConnectivityTestData::class.java,
                    DebugGridConfigData::class.java,
                    AntiAddictionData::class.java,
                    PrivacyConfigurationData::class.java,
                    PromoData::class.java,
                    Config7Data::class.java,
                    LanviTecData::class.java,
                    Int::class.javaPrimitiveType,
                    DefaultConstructorMarker::class.java,
                ).also { constructorRef = it }
            // The arguments go in constructor order, followed by mask0 and then null for the
            // marker, which exists only to give this constructor a distinct signature. An
            // exception thrown inside the constructor arrives wrapped in
            // InvocationTargetException.
            return localConstructor.newInstance(
                backendOverriddenGrid,
                gts,
                externalApps,
                serviceDiscovery,
                generatedUid,
                clientCountryCode,
                userSupport,
                deviceInfo,
                nativePrivacyPolicyBanner,
                updateUrl,
                updateTitle,
                updateAction,
                ad,
                activeEventGroups,
                reportingId,
                firstInstall,
                userData,
                h,
                vGU,
                ext,
                connectivityTest,
                debugGridConfig,
                antiAddiction,
                privacyConfiguration,
                promoData,
                config7,
                lanviTec,
                mask0,
                null,
            )
        }
    }

    /**
     * Keys are written in the same order and spelling as options, so fromJson reads the output
     * back into the same fields. A null field is written as a JSON null by its adapter, and
     * whether its key then appears depends on the writer's serializeNulls setting.
     */
    override fun toJson(
        writer: JsonWriter,
        value: RemoteConfigData?,
    ) {
        // The adapter handles only a non-null RemoteConfigData. A null value is rejected before
        // anything is written, so the writer is left untouched.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name() call must be followed by exactly one value, written by the matching delegate
        // adapter, to keep the writer's name/value sequence valid.
        writer.name("THIS_IS_A_BACKEND_OVERRIDDEN_GRID")
        stringAdapter.toJson(writer, value.backendOverriddenGrid)
        writer.name("gts")
        nullableLongAdapter.toJson(writer, value.gts)
        writer.name("eAs")
        nullableListOfExternalAppDataAdapter.toJson(writer, value.externalApps)
        writer.name("sDL")
        nullableServiceDiscoveryDataAdapter.toJson(writer, value.serviceDiscovery)
        writer.name("generatedUid")
        stringAdapter.toJson(writer, value.generatedUid)
        writer.name("clientCountryCode")
        stringAdapter.toJson(writer, value.clientCountryCode)
        writer.name("uSD")
        nullableUserSupportDataAdapter.toJson(writer, value.userSupport)
        writer.name("dI")
        nullableDeviceInfoDataAdapter.toJson(writer, value.deviceInfo)
        writer.name("nUB")
        nullableNativePrivacyPolicyBannerDataAdapter.toJson(writer, value.nativePrivacyPolicyBanner)
        writer.name("updateUrl")
        stringAdapter.toJson(writer, value.updateUrl)
        writer.name("updateTitle")
        stringAdapter.toJson(writer, value.updateTitle)
        writer.name("updateAction")
        stringAdapter.toJson(writer, value.updateAction)
        writer.name("ad")
        nullableAdDataAdapter.toJson(writer, value.ad)
        writer.name("activeEventGroups")
        nullableListOfStringAdapter.toJson(writer, value.activeEventGroups)
        writer.name("reportingId")
        stringAdapter.toJson(writer, value.reportingId)
        writer.name("firstInstall")
        nullableBooleanAdapter.toJson(writer, value.firstInstall)
        writer.name("uD")
        nullableUserDataAdapter.toJson(writer, value.userData)
        writer.name("h")
        nullableBooleanAdapter.toJson(writer, value.h)
        writer.name("vGU")
        stringAdapter.toJson(writer, value.vGU)
        writer.name("ext")
        nullableExtAdapter.toJson(writer, value.ext)
        writer.name("cT")
        nullableConnectivityTestDataAdapter.toJson(writer, value.connectivityTest)
        writer.name("dGC")
        nullableDebugGridConfigDataAdapter.toJson(writer, value.debugGridConfig)
        writer.name("aAGC")
        nullableAntiAddictionDataAdapter.toJson(writer, value.antiAddiction)
        writer.name("pC")
        nullablePrivacyConfigurationDataAdapter.toJson(writer, value.privacyConfiguration)
        writer.name("pc")
        nullablePromoDataAdapter.toJson(writer, value.promoData)
        writer.name("c7")
        nullableConfig7DataAdapter.toJson(writer, value.config7)
        writer.name("xp")
        nullableLanviTecDataAdapter.toJson(writer, value.lanviTec)
        writer.endObject()
    }

    /**
     * Identifies this adapter by its target class when it is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(RemoteConfigData)"
}
