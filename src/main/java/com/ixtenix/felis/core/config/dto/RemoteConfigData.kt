package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

/**
 * The remote config as the config server sends it, with its parts; RemoteConfigDataJsonAdapter
 * names the key of each field. Every field may be absent.
 */
@JsonClass(generateAdapter = true)
internal data class RemoteConfigData(
    val backendOverriddenGrid: String? = null,
    val gts: Long? = null,
    val externalApps: List<ExternalAppData>? = null,
    val serviceDiscovery: ServiceDiscoveryData? = null,
    val generatedUid: String? = null,
    val clientCountryCode: String? = null,
    val userSupport: UserSupportData? = null,
    val deviceInfo: DeviceInfoData? = null,
    val nativePrivacyPolicyBanner: NativePrivacyPolicyBannerData? = null,
    val updateUrl: String? = null,
    val updateTitle: String? = null,
    val updateAction: String? = null,
    val ad: Ad? = null,
    val activeEventGroups: List<String>? = null,
    val reportingId: String? = null,
    val firstInstall: Boolean? = null,
    val userData: UserData? = null,
    val h: Boolean? = null,
    val vGU: String? = null,
    val ext: Ext? = null,
    val connectivityTest: ConnectivityTestData? = null,
    val debugGridConfig: DebugGridConfigData? = null,
    val antiAddiction: AntiAddictionData? = null,
    val privacyConfiguration: PrivacyConfigurationData? = null,
    val promoData: PromoData? = null,
    val config7: Config7Data? = null,
    val lanviTec: LanviTecData? = null,
)
