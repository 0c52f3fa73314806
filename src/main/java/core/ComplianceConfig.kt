package core

import compliance.bridge.FallbackServiceAdapter

/** Where the compliance module takes the advertising id from. */
enum class AdvertisingIdProvider { DISABLE, AUTO, GOOGLE, AMAZON, HUAWEI }

/** The store group the app is distributed in. */
enum class DistributionGroup { UNDEFINED, CHINA, GAMELOFT }

/**
 * The compliance module's settings, as the facade builds them from the app's platform config:
 * the user's ids, the app's language, the advertising id source, the store group, and whether the
 * module's own settings (and its log) are on.
 */
internal class ComplianceConfig(
    val publisherId: String,
    val contentMaturityUserId: String?,
    val contentMaturityServerId: String?,
    val appLanguage: String,
    val demandSource: AdvertisingIdProvider,
    val enabled: Boolean,
    val storeGroup: DistributionGroup,
    val debugMode: Boolean,
    val fallbackService: FallbackServiceAdapter?,
)
